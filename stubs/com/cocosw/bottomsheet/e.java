// Stand-in for the cocosw bottom sheet (its obfuscated names e / e.a_2), whose served release has no
// custom content view: a dialog that shows the given view at the bottom of the screen.
package com.cocosw.bottomsheet;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class e extends Dialog {
    e(Activity activity, View view) {
        super(activity);
        setContentView(view);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The builder. */
    public static class a_2 {
        private final Activity activity;
        private View view;

        public a_2(Activity activity) {
            this.activity = activity;
        }

        /** The sheet's content. */
        public a_2 j(View view) {
            this.view = view;
            return this;
        }

        /** A look of the library's sheet; the stand-in has one look. */
        public a_2 l() {
            return this;
        }

        public e f() {
            return new e(activity, view);
        }
    }
}
