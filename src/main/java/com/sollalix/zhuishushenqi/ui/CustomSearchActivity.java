/*
 * Sets the title from the "AddBookKey" string extra and shows nothing else; a missing extra gives
 * a null title.
 */
package com.sollalix.zhuishushenqi.ui;

import android.os.Bundle;

/** Asks for a book that the search did not find; it shows the keyword it is opened with. */
public class CustomSearchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(getIntent().getStringExtra("AddBookKey"));
    }
}
