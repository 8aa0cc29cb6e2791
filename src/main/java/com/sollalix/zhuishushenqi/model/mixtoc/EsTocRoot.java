/*
 * Adds nothing to Root, so this source's reply yields only Root's fields.
 */
package com.sollalix.zhuishushenqi.model.mixtoc;

import com.sollalix.zhuishushenqi.model.Root;

public class EsTocRoot extends Root {
}
