// Stand-in for the yuanju txt reader engine's reader status (the engine is not served): the
// statuses the project's code reads.
package com.yuanju.txtreader.lib.reader;

/** Where the reader engine is: START when it starts showing a page. */
public enum Status {
    START
}
