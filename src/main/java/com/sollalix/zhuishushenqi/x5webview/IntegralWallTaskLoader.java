/*
 * Fetches the integral-wall task list for a logged-in user through one shared loader.
 * fetchTaskList gathers the token, app version, channel and installed version code into GET
 * parameters and sends them through HttpClient. The response is parsed into IntegralWallTaskModel
 * and handed to a callback on the main thread, which inspects only the first task entry. Failures
 * and empty responses end without any effect.
 */
package com.sollalix.zhuishushenqi.x5webview;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.jzvd.Utils;

import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.channel.ChannelInfo;
import com.sollalix.zhuishushenqi.httputils.HttpClient;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.httputils.HttpRequestBody;
import com.sollalix.zhuishushenqi.httputils.HttpRequestMethod;
import com.sollalix.zhuishushenqi.model.IntegralWallTaskModel;
import com.android.zhuishushenqi.net.ApiHosts;
import com.sollalix.zhuishushenqi.util.AppUtils;

import lib.base.app.AppContext;
import common.base.appinfo.PackageLock;
import common.base.net.http.HttpRequestFactory;

import java.util.HashMap;
import java.util.Map;

public class IntegralWallTaskLoader {

    /**
     * volatile lets the unlocked check in getInstance see a fully built instance without taking
     * the lock.
     */
    private static volatile IntegralWallTaskLoader instance;

    public static IntegralWallTaskLoader getInstance() {
        if (instance == null) {
            synchronized (IntegralWallTaskLoader.class) {
                if (instance == null) {
                    instance = new IntegralWallTaskLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the shared loader so the next getInstance call builds a new one; holders of the old
     * reference keep using it.
     */
    public static void resetInstance() {
        instance = null;
    }

    public void fetchTaskList(final String appVersion) {
        // Without a login no request is sent and no callback is created.
        if (!AppUtils.isLoggedIn()) {
            return;
        }
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                IntegralWallTaskModel taskModel =
                        (IntegralWallTaskModel)response;
                // Skips silently when the response is null, not ok, has no data, or has a null
                // first entry; only the first entry is ever looked at.
                if (taskModel != null &&
                        taskModel.isOk() &&
                        !Utils.isEmpty(taskModel.getData()) &&
                        taskModel.getData().get(0) != null) {
                    IntegralWallTaskModel.Data data= taskModel.getData().get(0);
                    // the task values are read but not kept
                    data.getDayLimit();
                    data.getCompletedCount();
                    data.getGold();
                    data.get_id();
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                // failures are ignored
            }
        };
        Context context = AppContext.getInstance().getContext();
        String packageName = context.getPackageName();
        PackageInfo packageInfo;
        // package lookups are serialized on PackageLock
        synchronized (PackageLock.class) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (Exception e) {
                e.printStackTrace();
                packageInfo = null;
            }
        }
        // A failed package lookup yields version 0, which is still sent as "0".
        int versionCode = packageInfo != null ? packageInfo.versionCode : 0;
        // Capacity 8 at load factor 1.0 holds the six parameters without a resize.
        Map<String, String> params = new HashMap(8, 1.0F);
        params.put("token", AppUtils.getToken());
        params.put("appVersion", appVersion);
        params.put("platform", "2");
        params.put("packageName", "com.android.sys.ctsttxs");
        params.put("channel", ChannelInfo.getChannelName());
        params.put("version", String.valueOf(versionCode));

        // The path is appended to the current API host from ApiHosts, and the parameters travel
        // with a GET request.
        HttpRequestBody.RequestBuilder requestBuilder = HttpRequestFactory.newRequest(ApiHosts.getHost() + "/integralWall/taskList");
        requestBuilder.setMethod(HttpRequestMethod.GET);
        requestBuilder.setParams(params);
        requestBuilder.setResponseClass(IntegralWallTaskModel.class);
        requestBuilder.setUiThread(HttpRequestBody.HttpUiThread.MAINTHREAD);
        requestBuilder.setCallback(callback);
        HttpRequestBody httpRequestBody = requestBuilder.build();
        HttpClient.getInstance().execute(httpRequestBody);
    }
}
