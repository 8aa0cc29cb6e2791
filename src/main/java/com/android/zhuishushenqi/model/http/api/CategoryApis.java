/*
 * Declares the category GETs for Retrofit on one HOST. The two book lists take a QueryMap, so
 * their callers decide every parameter; the other calls fix their keys here.
 */
package com.android.zhuishushenqi.model.http.api;

import com.android.zhuishushenqi.net.ApiHosts;
import com.sollalix.zhuishushenqi.model.category.CategoryCatsBean;
import com.sollalix.zhuishushenqi.model.category.CategoryCatsModel;
import com.sollalix.zhuishushenqi.model.category.CategoryDetailModel;
import com.sollalix.zhuishushenqi.model.category.CategoryTagsBean;
import com.sollalix.zhuishushenqi.model.category.CategoryV2StaticsModel;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The category pages: the home page, the category index, minor categories, tags and their books.
 */
public interface CategoryApis {
    String HOST = ApiHosts.getHost();

    @GET("/category/cats")
    Flowable<CategoryCatsModel> getCategoryCats(@Query("packageName") String packageName);

    @GET("/category/minors")
    Flowable<CategoryCatsBean> getCategoryMinors(@Query("gender") String gender, @Query("type") String type, @Query("packageName") String packageName);

    @GET("/category/home")
    Flowable<CategoryV2StaticsModel> getCategoryHomePage(@Query("packageName") String packageName, @Query("v2") String v2);

    @GET("/category/books")
    Flowable<CategoryDetailModel> getCategoryBooks(@QueryMap Map<String, String> query);

    @GET("/category/tags")
    Flowable<CategoryTagsBean> getCategoryTags(@Query("source") String source);

    @GET("/category/tag-books")
    Flowable<CategoryDetailModel> getTagBooks(@QueryMap Map<String, String> query);
}
