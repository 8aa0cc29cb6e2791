package com.sollalix.zhuishushenqi.ui;

/** The recharge centre that a login asked for from it opens: its title only. */
public class NewChargeActivity extends BaseActivity {
}
