// Stand-in for the cocosw bottom sheet (BottomSheet and its Builder), whose served release has no
// custom content view: a dialog that shows the given view at the bottom of the screen.
package com.cocosw.bottomsheet;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class BottomSheet extends Dialog {
    BottomSheet(Activity activity, View view) {
        super(activity);
        setContentView(view);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The builder. */
    public static class Builder {
        private final Activity activity;
        private View view;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** The sheet's content. */
        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /** A look of the library's sheet; the stand-in has one look. */
        public Builder l() {
            return this;
        }

        public BottomSheet build() {
            return new BottomSheet(activity, view);
        }
    }
}
