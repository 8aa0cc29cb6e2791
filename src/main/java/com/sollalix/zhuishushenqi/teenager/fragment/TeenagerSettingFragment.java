/*
 * Builds the teen mode settings screen from layout_teenager_setting and wires its controls in
 * onViewCreated. The status bar spacer is sized to the system status bar height. The mode button
 * sends a tracking event and then launches the mode switch screen, and the notice row opens an
 * agreement page through the web launcher. The remaining overrides only wrap the fragment
 * lifecycle calls with performance session hooks keyed by the class name.
 */
package com.sollalix.zhuishushenqi.teenager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sollalix.zhuishushenqi.teenager.activity.CloseTeenagerModeActivity;
import com.sollalix.zhuishushenqi.teenmode.TeenModeHelper;
import com.sollalix.zhuishushenqi.ui.home.BaseFragment;
import com.sollalix.zhuishushenqi.ui.user.ChargeActivityLauncher;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.zhuishushenqi.R;

import java.util.HashMap;

import lib.base.app.AppContext;

/**
 * Settings page for teen mode. The button label shows the mode state when the view is built, and
 * tapping it opens CloseTeenagerModeActivity, which switches the mode.
 */
@NBSInstrumented
public class TeenagerSettingFragment extends BaseFragment {

    private View statusView;
    private Button openTeenagerButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.sollalix.zhuishushenqi.teenager.fragment.TeenagerSettingFragment", container);
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container; the framework attaches the returned view.
        View view = inflater.inflate(R.layout.layout_teenager_setting, null);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.sollalix.zhuishushenqi.teenager.fragment.TeenagerSettingFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 电池条高度
        statusView = view.findViewById(R.id.statusView);
        // The height comes from the status bar height in pixels, read through the application
        // context, and replaces any XML layout params. The width fills the parent.
        statusView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getStatusBarHeight(AppContext.getInstance().getContext())));
        statusView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_red_FF));
        // On API 23 and above the spacer is shown; below that it is GONE and takes no space, so
        // the content starts at the top.
        if (Build.VERSION.SDK_INT >= 23) {
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }

        // 青少年模式按钮的状态
        openTeenagerButton = (Button) view.findViewById(R.id.bt_open_teenager);
        // The label is read once from TeenModeHelper. The same target activity opens whichever
        // label is shown.
        if (TeenModeHelper.isEnabled()) {
            openTeenagerButton.setText("关闭青少年模式");
        } else {
            openTeenagerButton.setText("开启青少年模式");
        }
        openTeenagerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The tracking event is sent before the launch attempt, so it is recorded even
                // when the launch fails.
                AppUtils.trackEvent("f033", AppUtils.getCommonParams(), null, new HashMap<>());
                Activity activity = getActivity();
                // If the fragment is detached, getActivity() returns null; the resulting
                // exception, like any other launch failure, is caught and printed.
                try {
                    Intent intent = new Intent(activity, CloseTeenagerModeActivity.class);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // 协议
        view.findViewById(R.id.teenager_op).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // This launch has no try block, so an exception from it leaves the handler before
                // the two tracking calls below.
                startActivity(ChargeActivityLauncher.createIntent(getActivity(), "青少年须知", "https://h5.novel-reader.example/agreement/public-teenAgers-aggrement.html?cn=饕餮小说"));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // 青少年模式协议等状态
        TextView et = (TextView) view.findViewById(R.id.teenager_mode_info);
        // Every occurrence of XXXX in the layout text becomes the app name. replaceAll treats XXXX
        // as a regex, which here matches only those literal letters.
        String ets = et.getText().toString();
        ets = ets.replaceAll("XXXX", "饕餮小说");
        et.setText(ets);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fragment tracing begins before super.onCreate, and the create span closes after it.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // isVisible() is passed so the pause is recorded along with whether the fragment was
        // showing at that moment.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.sollalix.zhuishushenqi.teenager.fragment.TeenagerSettingFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.sollalix.zhuishushenqi.teenager.fragment.TeenagerSettingFragment");
    }

    @Override
    public void onStart() {
        // The session start is recorded before super.onStart and its end after it, so the span
        // covers the superclass work.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.sollalix.zhuishushenqi.teenager.fragment.TeenagerSettingFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sollalix.zhuishushenqi.teenager.fragment.TeenagerSettingFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint is reported to the session before the superclass stores it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
