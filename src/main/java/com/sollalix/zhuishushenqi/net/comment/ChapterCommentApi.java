/*
 * Sends the request for a page of comments through the shared HttpClient and passes the outcome on
 * to a ResultCallback.
 */
package com.sollalix.zhuishushenqi.net.comment;

import com.google.gson.Gson;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.callback.ResultCallback;
import com.sollalix.zhuishushenqi.httputils.HttpClient;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.httputils.HttpRequestMethod;
import com.sollalix.zhuishushenqi.model.ChapterCommentBean;
import com.sollalix.zhuishushenqi.model.ChapterCommentParams;

import common.base.net.http.HttpRequestFactory;

/** The chapter comments (the blog service): one page of a chapter's comments. */
public class ChapterCommentApi {
    public static void fetch(ChapterCommentParams params, final ResultCallback callback) {
        // Gson turns the params object into JSON, which is sent as the body to /blog/bloglist,
        // with ChapterCommentBean as the type the reply is read into.
        HttpClient.getInstance().request(HttpRequestMethod.JSON, HttpRequestFactory.buildUrl(new StringBuilder(), "/blog/bloglist"),
                new Gson().toJson(params), ChapterCommentBean.class, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The result is passed on as a plain Object, so the receiver must cast it;
                        // nothing else is done with it here.
                        callback.onResult(result);
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        callback.onError(error);
                    }
                });
    }
}
