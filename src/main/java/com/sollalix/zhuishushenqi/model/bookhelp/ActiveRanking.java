/*
 * Adds no fields to Root, so only isOk() is readable here.
 */
package com.sollalix.zhuishushenqi.model.bookhelp;

import com.sollalix.zhuishushenqi.model.Root;

public class ActiveRanking extends Root {
}
