/*
 * Each method builds a call on the inherited mApi and passes it through the inherited
 * transformFull, so all category requests share the base class's handling. getRequestHost tells
 * the base class which host to use.
 */
package com.android.zhuishushenqi.model.http;

import com.android.zhuishushenqi.model.http.api.CategoryApis;
import com.android.zhuishushenqi.net.ApiRequester;
import com.sollalix.zhuishushenqi.model.category.CategoryCatsBean;
import com.sollalix.zhuishushenqi.model.category.CategoryCatsModel;
import com.sollalix.zhuishushenqi.model.category.CategoryDetailModel;
import com.sollalix.zhuishushenqi.model.category.CategoryTagsBean;
import com.sollalix.zhuishushenqi.model.category.CategoryV2StaticsModel;
import com.sollalix.zhuishushenqi.ui.category.params.CategoryQueryParams;
import com.sollalix.zhuishushenqi.ui.category.request.CategoryTagRequest;

import io.reactivex.Flowable;

/**
 * Builds CategoryApis requests; the book lists send every parameter their request object holds.
 */
public class CategoryRetrofitHelper extends ApiRequester<CategoryApis> {
    public Flowable<CategoryCatsModel> getCategoryCatsData(String packageName) {
        return transformFull(mApi.getCategoryCats(packageName));
    }

    /**
     * The three-argument overload asks /category/minors for one gender and type, instead of
     * fetching the full /category/cats index.
     */
    public Flowable<CategoryCatsBean> getCategoryCatsData(String gender, String type, String packageName) {
        return transformFull(mApi.getCategoryMinors(gender, type, packageName));
    }

    public Flowable<CategoryV2StaticsModel> getCategoryV2HomePageData(String packageName, String v2) {
        return transformFull(mApi.getCategoryHomePage(packageName, v2));
    }

    public Flowable<CategoryDetailModel> getCategoryDetailBooksData(CategoryQueryParams params) {
        // toQuery turns the params object into the map sent as query parameters, so any field it
        // adds reaches the server unchanged.
        return transformFull(mApi.getCategoryBooks(params.toQuery()));
    }

    public Flowable<CategoryTagsBean> getCategoryTags(String source) {
        return transformFull(mApi.getCategoryTags(source));
    }

    public Flowable<CategoryDetailModel> getTagDetailBooks(CategoryTagRequest request) {
        return transformFull(mApi.getTagBooks(request.toQuery()));
    }

    @Override
    protected String getRequestHost() {
        return CategoryApis.HOST;
    }
}
