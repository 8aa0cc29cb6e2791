/*
 * A plain AlertDialog whose only setup is the message passed in; title and buttons stay at the
 * platform defaults.
 */
package com.sollalix.zhuishushenqi.reader.chapter;

import android.app.AlertDialog;
import android.content.Context;

/** A message dialog of the reader, such as the one telling that a book's copyright expired. */
public class ReaderDialog extends AlertDialog {
    public ReaderDialog(Context context, String message) {
        super(context);
        setMessage(message);
    }
}
