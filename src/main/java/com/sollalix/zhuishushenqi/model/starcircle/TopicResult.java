/*
 * Adds a message to Root's fields; msg is null when the reply carries none.
 */
package com.sollalix.zhuishushenqi.model.starcircle;

import com.sollalix.zhuishushenqi.model.Root;

/** The answer to a topic action (collect, praise, report, share, follow the author). */
public class TopicResult extends Root {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
