/*
 * Process-wide holder for scene popups: the rules that govern them and the popups fetched per
 * scene. requestConfig downloads the configuration and swaps it into config only on a successful
 * response, so until then callers see the built-in default. loadScenePopup asks the server for one
 * scene's popup and caches the answer in popupMap, where getPopup later reads it. Both requests
 * deliver callbacks on the main thread, and failures are only logged, so cached state never
 * changes on error.
 */
package com.android.zhuishushenqi.scenepopup;

import android.text.TextUtils;

import com.android.zhuishushenqi.scenepopup.listener.ScenePopupCallback;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.httputils.HttpClient;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.httputils.HttpRequestBody;
import com.sollalix.zhuishushenqi.httputils.HttpRequestMethod;
import com.sollalix.zhuishushenqi.model.scenepopup.ScenePopupBean;
import com.sollalix.zhuishushenqi.model.scenepopup.ScenePopupConfig;
import com.sollalix.zhuishushenqi.model.scenepopup.ScenePopupConfigModel;
import com.sollalix.zhuishushenqi.model.scenepopup.ScenePopupModel;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.Logger;
import common.base.net.http.HttpRequestFactory;

import java.util.HashMap;
import java.util.Map;

public class ScenePopupManager
{
    private static final String TAG = "ScenePopupManager";
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile ScenePopupManager instance;
    /**
     * Starts as the default and is replaced only by the result of a successful config response,
     * which may itself be null.
     */
    private ScenePopupConfigModel.ScenePopupConfigResult config;
    /**
     * Created lazily on the first cached popup and keyed by scene name.
     */
    private Map<String, ScenePopupBean> popupMap;
    
    public ScenePopupManager()
    {
        this.config = ScenePopupConfigModel.ScenePopupConfigResult.DEFAULT;
    }
    
    /**
     * Static so the anonymous callback in loadScenePopup can write into the map. Null or empty
     * scenes are ignored, and a second popup for the same scene overwrites the first.
     */
    static void putPopup(ScenePopupManager manager, String scene, ScenePopupBean popup)
    {
        if (!TextUtils.isEmpty(scene))
        {
            if (manager.popupMap == null) {
                manager.popupMap = new HashMap<>(8);
            }
            manager.popupMap.put(scene, popup);
        }
    }
    
    public static ScenePopupManager getInstance()
    {
        // The first check avoids locking once the instance exists. The second check, under the
        // lock, stops two threads that both saw null from creating two managers.
        if (instance == null) {
            synchronized (ScenePopupManager.class)
            {
                if (instance == null) {
                    instance = new ScenePopupManager();
                }
            }
        }
        return instance;
    }
    
    public ScenePopupBean getPopup(String scene)
    {
        // Returns null both before any popup has been cached and for scenes never loaded.
        Map popups = this.popupMap;
        if (popups != null) {
            return (ScenePopupBean)popups.get(scene);
        }
        return null;
    }
    
    public int getMaxScenesPerDay()
    {
        ScenePopupConfigModel.ScenePopupConfigResult currentConfig = this.config;
        if (currentConfig != null) {
            return currentConfig.getMaxNumScenesEveryDay();
        }
        // -1 is reached only when a successful response carried a null result and replaced config.
        return -1;
    }
    
    public ScenePopupConfig getSceneConfig(String scene)
    {
        // A null scene throws, because a switch on a String dereferences it. Unknown scenes get a
        // new empty config object rather than null.
        switch (scene)
        {
        default: 
            return new ScenePopupConfig();
        case "searchNoAddBook": 
            return this.config.getSearchNoAddBook();
        case "searchListClickNoConversion": 
            return this.config.getSearchListClickNoConversion();
        case "payNoBuy": 
            return this.config.getPayNoBuy();
        case "exitApp": 
            return this.config.getExitApp();
        case "chargeUser": 
            return this.config.getChargeUser();
        case "bookCityFiveNoClick": 
            return this.config.getBookCityFiveNoClick();
        case "bookCityDownNoClick": 
            return this.config.getBookCityDownNoClick();
        }
    }
    
    public boolean requestConfig()
    {
        // Returns false without sending anything when logged out. A true result only means the
        // request was sent, not that config changed.
        if (!AppUtils.isLoggedIn()) {
            return false;
        }
        ResponseCallback callback = new ResponseCallback()
        {
            @Override
            public void onFailure(HttpError error)
            {
                Logger.debug(ScenePopupManager.TAG, "getScenePopupConfig onFailure");
            }
            
            @Override
            public void onSuccess(Object result)
            {
                ScenePopupConfigModel configModel = (ScenePopupConfigModel)result;
                Logger.debug(ScenePopupManager.TAG, "getScenePopupConfig onSuccess");
                if ((configModel != null) && (configModel.isSuccess())) {
                    // Assigned on the main thread, as configured for this request below.
                    ScenePopupManager.this.config = configModel.getResult();
                }
            }
        };
        HashMap params = new HashMap(4);
        String token;
        // The login state is checked again, so an empty token is sent if the user logged out after
        // the first check.
        if (AppUtils.isLoggedIn()) {
            token = AppUtils.getToken();
        } else {
            token = "";
        }
        params.put("token", token);
        HttpRequestBody.RequestBuilder builder = new HttpRequestBody.RequestBuilder();
        builder.setMethod(HttpRequestMethod.GET);
        builder.setUrl("https://activityapi.novelreader.example/activity/popup/scenes/init");
        builder.setParams(params);
        builder.setCallback(callback);
        builder.setResponseClass(ScenePopupConfigModel.class);
        builder.setUiThread(HttpRequestBody.HttpUiThread.MAINTHREAD);
        HttpRequestBody body = builder.build();
        HttpClient.getInstance().execute(body);
        return true;
    }
    
    public void requestScenePopup(String type, String searchText, int chapterNum, final ScenePopupCallback<ScenePopupBean> callback)
    {
        String token = AppUtils.getToken();
        ResponseCallback responseCallback = new ResponseCallback()
        {
            @Override
            public void onFailure(HttpError error)
            {
                Logger.debug(ScenePopupManager.TAG, "getScenePopup onFailure");
            }
            
            @Override
            public void onSuccess(Object result)
            {
                ScenePopupModel popupModel = (ScenePopupModel)result;
                Logger.debug(ScenePopupManager.TAG, "getScenePopup onSuccess");
                // The caller's callback runs only for a successful response that contains a popup.
                // Failures and empty results never call it back, so callers cannot tell "no popup"
                // from "error".
                if ((callback != null) && (popupModel != null) && (popupModel.isSuccess()) && (popupModel.getScenePopup() != null)) {
                    callback.onSuccess(popupModel.getScenePopup());
                }
            }
        };
        // chapterNum is sent as text, so the 0 passed by loadScenePopup becomes "0".
        HashMap params = HttpRequestFactory.mapOf(8, "token", token, "searchText", searchText);
        params.put("chapterNum", String.valueOf(chapterNum));
        params.put("packageName", "com.android.sys." + "cts" + "tt" + "xs");
        params.put("type", type);
        params.put("useNewCat", "true");
        // The millisecond timestamp gives every request a distinct query string.
        params.put("t", String.valueOf(System.currentTimeMillis()));
        HttpRequestBody.RequestBuilder builder = new HttpRequestBody.RequestBuilder();
        builder.setMethod(HttpRequestMethod.GET);
        builder.setUrl("https://activityapi.novelreader.example/activity/popup/scenes");
        builder.setParams(params);
        builder.setCallback(responseCallback);
        builder.setResponseClass(ScenePopupModel.class);
        builder.setUiThread(HttpRequestBody.HttpUiThread.MAINTHREAD);
        HttpRequestBody body = builder.build();
        HttpClient.getInstance().execute(body);
    }
    
    public void loadScenePopup(final String scene)
    {
        // The scene doubles as the request type, with an empty search text and chapter 0. The
        // popup that comes back is cached under the same scene name that getPopup uses.
        requestScenePopup(scene, "", 0, new ScenePopupCallback<ScenePopupBean>()
        {
            @Override
            public void onSuccess(ScenePopupBean popup)
            {
                Logger.debug(ScenePopupManager.TAG, "getScenePopup onSuccess");
                ScenePopupManager.putPopup(ScenePopupManager.this, scene, popup);
            }
        });
    }
}
