// Stand-in for the txt reader engine's kinds of page (see TxtReaderView): text and cover.
package com.yuanju.txtreader.lib.settings;

public enum PagerType {
    PAGE_TEXT, PAGE_COVER
}
