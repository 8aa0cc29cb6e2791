/*
 * A Serializable holder of one int that is only read through its getter; ReaderConfig carries it
 * as intentParam.
 */
package com.sollalix.zhuishushenqi.reader.txtreader.model;

import java.io.Serializable;

/** Where the reader was opened from: 1 or 2 for the two tracked entries, else another place. */
public class ReaderOtherIntentParam implements Serializable {
    private int readerSourceFrom;

    public int getReaderSourceFrom() {
        return readerSourceFrom;
    }
}
