package com.sollalix.zhuishushenqi.ui.newuserwelfare;

import com.sollalix.zhuishushenqi.model.NewUserWelfareModel;

/**
 * The new-user welfare of this run, once the server has given it.
 */
public class NewUserWelfareHelper {
    public static NewUserWelfareModel.Data welfareData;
}
