/*
 * Runs a new-user step that fetches recommended books for the categories passed in the intent and
 * lets the user pick some to add. onCreate reads "preference_str", starts the request only when
 * that string is non-empty, and shows the loading bar meanwhile. The response callback switches
 * the screen to either the list or the error panel through static helpers that take the activity
 * explicitly. The error panel's retry and skip listeners are attached there. A click on either
 * bottom button first shows a progress dialog. "no need" then posts a sync event and opens the
 * home screen, while "need" hands the selected books to AddBooksTask on a new thread, or finishes
 * if nothing is selected.
 */
package com.sollalix.zhuishushenqi.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Utils;

import com.android.zhuishushenqi.model.event.BookSyncEvent;
import com.githang.statusbar.StatusBarCompat;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sollalix.zhuishushenqi.ApplicationState;
import com.sollalix.zhuishushenqi.api.ApiService;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.event.BusProvider;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.httputils.HttpRequestBody;
import com.sollalix.zhuishushenqi.httputils.HttpClient;
import com.sollalix.zhuishushenqi.httputils.HttpRequestMethod;
import com.sollalix.zhuishushenqi.model.NewUserAttribute;
import com.sollalix.zhuishushenqi.model.NewUserRecommendBookModel;
import com.sollalix.zhuishushenqi.ui.home.HomeActivity;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;
import com.zhuishushenqi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class UserPreferenceBookActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Comes from the intent extra and is sent as the "cats" request parameter. When it is null or
     * empty, no request is made.
     */
    private String preferenceStr;
    private RecyclerView recommendBookList;
    /**
     * The activity owns this list, and the adapter is built on it. It is cleared and refilled on
     * each successful load.
     */
    private ArrayList<NewUserRecommendBookModel.RecommendBook> recommendBooks = new ArrayList<>();
    private RecommendBookAdapter adapter;
    public NewUserAttribute userAttribute;
    private TextView noNeedBookButton;
    TextView needBookButton;
    /**
     * A new dialog is created on every bottom-button click, and onDestroy dismisses whichever one
     * is current.
     */
    public ProgressDialog progressDialog;
    private RelativeLayout errorContent;
    private TextView repeatButton;
    private TextView skipButton;
    private ProgressBar loadingBar;
    private RelativeLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_preference_book_layout);
        int statusBarColor = getResources().getColor(R.color.bg_white_FF);
        StatusBarCompat.setStatusBarColor(this, statusBarColor);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        recommendBookList = findViewById(R.id.recommend_book_list);
        noNeedBookButton = findViewById(R.id.no_need_book);
        needBookButton = findViewById(R.id.need_book);
        noNeedBookButton.setOnClickListener(this);
        needBookButton.setOnClickListener(this);
        errorContent = findViewById(R.id.error_content);
        repeatButton = findViewById(R.id.repeat);
        skipButton = findViewById(R.id.skip);
        loadingBar = findViewById(R.id.pb_loading);
        contentLayout = findViewById(R.id.content);
        // The in-memory value is tried first, then the cached object under "new_user_attribute".
        // Both may be null, and the cast assumes the cached object has this type.
        userAttribute = ApplicationState.getInstance().getNewUserAttribute();
        if (userAttribute == null) {
            userAttribute = (NewUserAttribute) CacheUtils.readObject("new_user_attribute");
        }
        Intent intent = getIntent();
        if (intent != null) {
            preferenceStr = intent.getStringExtra("preference_str");
        }
        // Without a preference string, the loading, content and error views keep the visibility
        // set in the layout.
        if (!TextUtils.isEmpty(preferenceStr)) {
            loadingBar.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            errorContent.setVisibility(View.GONE);
            loadRecommendBooks();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog left showing is closed together with the activity, instead of outliving it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds a GET to the current host's /book/recommend endpoint and asks for the callback to be
     * delivered on the main thread, because both callbacks change views directly.
     */
    final void loadRecommendBooks() {
        String preferences = preferenceStr;
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                // The cast relies on setResponseClass below naming this type.
                NewUserRecommendBookModel result = (NewUserRecommendBookModel) o;
                // A null result, a result that is not ok, and a result that fails the Utils.size check
                // all show the error state, the same as a transport failure.
                if (result != null && result.isOk()) {
                    List<NewUserRecommendBookModel.RecommendBook> books = result.getBooks();
                    if (Utils.size(books) > 0) {
                        // The content panel is made visible before the list is bound. The error
                        // panel stays hidden unless a later load fails.
                        showContentState(UserPreferenceBookActivity.this);
                        showRecommendBooks(UserPreferenceBookActivity.this, books);
                    } else {
                        showErrorState(UserPreferenceBookActivity.this);
                    }
                } else {
                    showErrorState(UserPreferenceBookActivity.this);
                }
            }

            @Override
            public void onFailure(HttpError error) {
                showErrorState(UserPreferenceBookActivity.this);
            }
        };
        String url = ApiService.getCurrentHost() + "/book/recommend";
        // The raw HashMap holds the token, the categories and two fixed values that go with every
        // request.
        HashMap params = new HashMap<>();
        params.put("token", AppUtils.getToken());
        params.put("cats", preferences);
        params.put("packageName", "com.android.sys.ctsttxs");
        params.put("group", "zssq");
        HttpRequestBody.RequestBuilder builder = new HttpRequestBody.RequestBuilder();
        builder.setUrl(url);
        builder.setParams(params);
        builder.setMethod(HttpRequestMethod.GET);
        builder.setUiThread(HttpRequestBody.HttpUiThread.MAINTHREAD);
        builder.setCallback(callback);
        builder.setResponseClass(NewUserRecommendBookModel.class);
        HttpRequestBody body = builder.build();
        HttpClient.getInstance().execute(body);
    }

    /**
     * setOnClickListener replaces any earlier listener, so repeated failures attach fresh retry
     * and skip handlers without stacking them.
     */
    static void showErrorState(UserPreferenceBookActivity activity) {
        activity.loadingBar.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.GONE);
        activity.errorContent.setVisibility(View.VISIBLE);
        activity.repeatButton.setOnClickListener(new RetryClickListener(activity));
        activity.skipButton.setOnClickListener(new SkipClickListener(activity));
    }

    /**
     * Exactly one of the three panels ends up visible, here the content panel.
     */
    static void showContentState(UserPreferenceBookActivity activity) {
        activity.loadingBar.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.errorContent.setVisibility(View.GONE);
    }

    static void showRecommendBooks(UserPreferenceBookActivity activity, List<NewUserRecommendBookModel.RecommendBook> books) {
        // Clearing before addAll means a reload after a retry does not duplicate books.
        activity.recommendBooks.clear();
        activity.recommendBooks.addAll(books);
        // A new adapter and layout manager are made on each call, and the item listener is
        // attached to that new adapter.
        activity.adapter = new RecommendBookAdapter(activity.recommendBooks);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        activity.recommendBookList.setLayoutManager(layoutManager);
        activity.recommendBookList.setAdapter(activity.adapter);
        activity.adapter.setItemListener(new BookItemListener(activity));
    }

    final void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        // The dialog object is always created and assigned, but it is shown only while the
        // activity is alive, because showing a dialog on a finishing or destroyed activity fails.
        if (!isFinishing() && !isDestroyed()) {
            progressDialog.setMessage("正在开启阅读之旅...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The dialog appears before either branch runs. Only the two bottom buttons use this
        // listener.
        showProgressDialog();
        int i = v.getId();
        if (i == R.id.no_need_book) {
            // The event is posted before the home screen starts. The extras mark that home was
            // opened from this flow, on tab 0.
            BusProvider.getInstance().post(new BookSyncEvent());
            Intent intent = HomeActivity.createIntent(this);
            intent.putExtra("from_new_user_attribute", true);
            intent.putExtra("home_tab_index", 0);
            startActivity(intent);
            // This records an analytics event with an empty property map.
            AppUtils.trackEvent("L10", AppUtils.getTrackSource(), null, new HashMap<>());
            // Both branches set the same preference flag to false.
            PreferenceUtils.putBoolean(this, "first_trust_new_user_walfare", false);
            finish();
        } else if (i == R.id.need_book) {
            // A null adapter (no list was ever loaded), a null selection or an empty selection
            // just finishes. onDestroy then dismisses the dialog.
            if (adapter == null || adapter.getSelectedBooks() == null || adapter.getSelectedBooks().size() <= 0) {
                finish();
            } else {
                ArrayList<NewUserRecommendBookModel.RecommendBook> modelList = adapter.getSelectedBooks();
                // Adding runs off the main thread. In this branch the handler itself neither
                // finishes the activity nor hides the dialog.
                new Thread(new AddBooksTask(this, modelList)).start();
            }
            PreferenceUtils.putBoolean(this, "first_trust_new_user_walfare", false);
        }
        // Analytics and the NBS exit hook run after both branches.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }
}
