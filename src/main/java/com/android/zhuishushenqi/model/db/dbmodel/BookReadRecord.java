package com.android.zhuishushenqi.model.db.dbmodel;

import java.util.Date;

/** The reading record of one book. */
public class BookReadRecord {
    private Date updated;

    public Date getUpdated() {
        return updated;
    }
}
