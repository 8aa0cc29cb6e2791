/*
 * Error-recovery function that replaces any failure with a new empty list and discards the
 * throwable, so the stream carries on with no rows.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.presenter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

/** A section whose request failed is left out: it becomes empty. */
class EmptySection<T> implements Function<Throwable, List<T>> {
    @Override
    public List<T> apply(Throwable throwable) {
        return new ArrayList<>();
    }
}
