/*
 * Shows a list of search hot words fetched from the server, and opens the search screen with a
 * tapped word. onCreate binds the list and spinner, builds two query parameters and hands them to
 * loadHotwords, which sends a GET to the cached host's hotword list path. Its callback builds the
 * adapter that the list's click listener later reads, so clicks only resolve once a response has
 * filled the list. The lifecycle overrides wrap each super call with instrumentation calls.
 */
package com.sollalix.zhuishushenqi.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.githang.statusbar.StatusBarCompat;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sollalix.zhuishushenqi.adapter.HotwordAdapter;
import com.sollalix.zhuishushenqi.api.ApiService;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.httputils.HttpClient;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.httputils.HttpRequestBody;
import com.sollalix.zhuishushenqi.httputils.HttpRequestMethod;
import com.sollalix.zhuishushenqi.model.SearchHotWords;
import com.sollalix.zhuishushenqi.ui.BaseActivity;
import com.sollalix.zhuishushenqi.ui.search.newsearch.activity.SearchMainActivity;
import com.zhuishushenqi.R;

import common.base.net.http.HttpRequestFactory;

import java.util.HashMap;

@NBSInstrumented
public class NewSearchHotwordActivity
  extends BaseActivity
{
  /**
   * Assigned only in onSuccess, so it stays null until a non-null response arrives, and a later
   * successful load replaces it with a fresh adapter.
   */
  private HotwordAdapter adapter;
  private ListView listView;
  private ProgressBar progressBar;
  
  public NewSearchHotwordActivity() {}
  
  @Override
  public void onBackPressed()
  {
    try
    {
      // The try catches and prints any exception from either call, so a failed back press leaves
      // the activity running instead of crashing.
      finish();
      super.onBackPressed();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    // Tracing starts before super.onCreate, and the closing activityCreateEndIns call still runs
    // when setup throws, because the catch below swallows the exception.
    NBSTraceEngine.startTracing(getClass().getName());
    super.onCreate(paramBundle);
    // The layout supplies the list and spinner ids looked up below.
    setContentView(R.layout.my_read_history);
    StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.bg_white_FF));
    try
    {
      initTitle("搜索热词");
      this.listView = ((ListView)findViewById(R.id.read_history_list));
      this.progressBar = ((ProgressBar)findViewById(R.id.pb_loading));
      // The bar shows until the hot words load.
      this.progressBar.setVisibility(View.VISIBLE);
      // Sized for exactly the two parameters sent with the GET request.
      HashMap<String, String> params = new HashMap<>(2);
      params.put("type", "main_free");
      params.put("packageName", "com.android.sys.ctsttxs");
      loadHotwords(params);
      // The listener is attached after the request is issued; it only acts once the list has an
      // adapter with items.
      this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
        {
          NBSActionInstrumentation.onItemClickEnter(paramAnonymousView, paramAnonymousInt, this);
          // The clicked position indexes the adapter's data, and the result is cast to the bean
          // type that setData supplied.
          SearchHotWords.SearchHotWordsBean item = (SearchHotWords.SearchHotWordsBean)NewSearchHotwordActivity.this.adapter.getItem(paramAnonymousInt);
          if (item != null)
          {
            String word = item.getWord();
            // For example, tapping an item whose word is "abc" starts the search screen with extra
            // "keyword" set to "abc".
            Intent intent = SearchMainActivity.createIntent(NewSearchHotwordActivity.this);
            intent.putExtra("keyword", word);
            NewSearchHotwordActivity.this.startActivity(intent);
          }
          // The tracking calls run even when the item is null, so the enter and exit calls always
          // stay paired.
          SensorsDataAutoTrackHelper.trackListView(paramAnonymousAdapterView, paramAnonymousView, paramAnonymousInt);
          NBSActionInstrumentation.onItemClickExit();
        }
      });
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    NBSAppInstrumentation.activityCreateEndIns();
  }
  
  /**
   * The map is passed to the request builder unchanged, so callers choose every query parameter.
   */
  public void loadHotwords(HashMap<String, String> paramHashMap)
  {
    ResponseCallback callback = new ResponseCallback()
    {
      @Override
      public void onFailure(HttpError paramAnonymousHttpError)
      {
        // The request is over, so the spinner goes; the list stays empty.
        NewSearchHotwordActivity.this.progressBar.setVisibility(View.GONE);
      }
      
      @Override
      public void onSuccess(Object paramAnonymousObject)
      {
        // The cast relies on the SearchHotWords class given to newRequest below. A null result
        // leaves both the spinner and the list untouched.
        SearchHotWords words = (SearchHotWords)paramAnonymousObject;
        if (words != null)
        {
          try
          {
            // The bar is hidden only when a non-null response arrives.
            NewSearchHotwordActivity.this.progressBar.setVisibility(View.GONE);
            NewSearchHotwordActivity.this.adapter = new HotwordAdapter(NewSearchHotwordActivity.this.getLayoutInflater());
            NewSearchHotwordActivity.this.listView.setAdapter(NewSearchHotwordActivity.this.adapter);
            NewSearchHotwordActivity.this.adapter.setData(words.getSearchHotWords());
          }
          catch (Exception localException)
          {
            localException.printStackTrace();
          }
        }
      }
    };
    // The endpoint is built from the cached host plus the hotword list path.
    HttpRequestBody.RequestBuilder builder = HttpRequestFactory.newRequest(ApiService.getCachedHost() + "/hotword/list", SearchHotWords.class);
    // Main-thread delivery lets both callbacks change views directly.
    builder.setUiThread(HttpRequestBody.HttpUiThread.MAINTHREAD);
    builder.setMethod(HttpRequestMethod.GET);
    builder.setCallback(callback);
    builder.setParams(paramHashMap);
    HttpRequestBody body = builder.build();
    HttpClient.getInstance().execute(body);
  }
  
  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    NBSActionInstrumentation.onKeyDownAction(paramInt, getClass().getName());
    // The key code is recorded, then the event goes to the default handling unchanged.
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
  
  @Override
  public void onRestart()
  {
    NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
  }
  
  @Override
  public void onResume()
  {
    NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
    super.onResume();
    NBSAppInstrumentation.activityResumeEndIns();
  }
  
  @Override
  public void onStart()
  {
    NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
    super.onStart();
    NBSAppInstrumentation.activityStartEndIns();
  }
  
  @Override
  public void onStop()
  {
    // The stop is reported before super.onStop, unlike onRestart and onResume, which end their
    // timing after the super call.
    NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
    super.onStop();
  }
}
