/*
 * The screen side of the unreached-book page, called by the presenter with errors, details and a
 * recommendation.
 */
package com.android.zhuishushenqi.module.unreachedbook;

import com.android.base.BaseView;
import com.sollalix.zhuishushenqi.model.unreachbook.OptRecommendBook;
import com.sollalix.zhuishushenqi.model.unreachbook.UnreachableBookDetail;

/** A book outside the library (UnreachedBookPresenter). */
public interface UnreachedBookView extends BaseView {
    void showError(String message);

    void showBookInfo(UnreachableBookDetail.UnreachableBookInfoBean book);

    void showRecommendBook(OptRecommendBook recommend);
}
