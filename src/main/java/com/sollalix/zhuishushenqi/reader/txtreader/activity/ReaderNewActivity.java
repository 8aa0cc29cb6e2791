package com.sollalix.zhuishushenqi.reader.txtreader.activity;

import com.sollalix.zhuishushenqi.ui.BaseActivity;

/**
 * The reader screen, in its plainest form until the reader core is joined.
 */
public class ReaderNewActivity extends BaseActivity {
}
