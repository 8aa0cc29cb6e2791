/*
 * A callback pair for adding a book to the shelf; result and error are untyped objects.
 */
package com.sollalix.zhuishushenqi.util;

/** Told whether a book went onto the shelf. */
public interface AddBookListener {
    void onSuccess(Object result);

    void onFailure(Object error);
}
