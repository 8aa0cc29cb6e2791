package com.sollalix.zhuishushenqi.teenager.activity;

/**
 * The screen opened to turn teen mode off: the same teen-mode settings page.
 */
public class CloseTeenagerModeActivity extends OpenTeenagerModeActivity {
    public static final int FLAG = 0;
}
