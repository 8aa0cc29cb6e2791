/*
 * Adds nothing to Root, so a feed list reply yields only Root's fields here.
 */
package com.sollalix.zhuishushenqi.model.feed;

import com.sollalix.zhuishushenqi.model.Root;

public class FeedListResult extends Root {
}
