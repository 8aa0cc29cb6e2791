/*
 * A FrameLayout that inflates the reading-aloud control panel, with a voice list, a speed bar, an
 * exit button, a countdown layout and a line showing when access expires. Tapping the view itself
 * toggles the panel, pausing playback through TtsService when it hides and resuming it when it
 * shows. While attached to a window it receives EventBus events. A countdown end stops TtsPlayer.
 * A voice change or a refresh updates the shared adapter. A login or the end of speech posts a
 * ReloadRunnable for this view.
 */
package com.android.zhuishushenqi.module.tts.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.sys.ctsttxs.R;
import com.android.zhuishushenqi.tts.adapter.VoiceListAdapter;
import com.android.zhuishushenqi.tts.state.TtsStateHelper;
import com.android.zhuishushenqi.tts.download.TtsPlayer;
import com.android.zhuishushenqi.feature.tts.player.TtsService;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sollalix.zhuishushenqi.event.EventBus;
import com.sollalix.zhuishushenqi.event.VoiceChangeEvent;
import com.sollalix.zhuishushenqi.event.LoginSuccessEvent;
import com.sollalix.zhuishushenqi.model.tts.TtsVoiceModel;
import com.sollalix.zhuishushenqi.reader.speech.event.CountDownEvent;
import com.sollalix.zhuishushenqi.reader.speech.event.RefreshSpeechEvent;
import com.sollalix.zhuishushenqi.reader.speech.event.SpeechFinishEvent;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderUtils;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderPageHelper;
import com.sollalix.zhuishushenqi.reader.txtreader.base.SimpleSeekBarListener;
import com.sollalix.zhuishushenqi.reader.txtreader.model.TtsViewBinder;
import com.sollalix.zhuishushenqi.reader.txtreader.widget.CountDownLayoutView;
import com.sollalix.zhuishushenqi.util.AppUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * 本地朗读 播放界面
 */
@NBSInstrumented
public class SpeakingView extends FrameLayout implements View.OnClickListener {

    /**
     * The panel that the view's own click listener shows and hides; init leaves it GONE, so the
     * first tap shows it.
     */
    private LinearLayout root;
    Context context;
    private CountDownLayoutView countDownLayout;
    private RecyclerView speakerList;
    private LinearLayout authContainer;
    private TextView authDate;
    /**
     * Built once, by the first init call that gets a voice list without throwing; later init calls
     * only call notifyDataSetChanged on it instead of building a new one.
     */
    private VoiceListAdapter adapter;

    /**
     * Every constructor ends in init, so each instance inflates the layout once; it registers with
     * EventBus while attached to a window.
     */
    public SpeakingView(@NonNull Context context) {
        super(context);
        init(context);
    }


    /**
     * Looks up the views, applies the saved speed and night mode, wires the listeners and fills
     * the voice list, then hides the panel. Both try blocks catch and print errors, so a failing
     * player query leaves that part unset but does not stop the rest of the setup.
     */
    public void init(Context context) {
        this.context = context;

        // A view still attached registers again here (a reload); a new one registers on attach.
        if (isAttachedToWindow()) {
            EventBus.getInstance().register(this);
        }

        LayoutInflater.from(context).inflate(R.layout.dialog_reading_view_free, this);

        root = findViewById(R.id.root);

        TextView voicerTitleView = findViewById(R.id.voicer_title);
        TextView speedTitle = findViewById(R.id.speed_title);
        TextView slowText = findViewById(R.id.slow_text);
        TextView fastText = findViewById(R.id.fast_text);
        SeekBar speedSeeking = findViewById(R.id.tts_voice_speed);
        TextView authTitle = findViewById(R.id.auth_title);
        authContainer = findViewById(R.id.ll_tts_voice_auth_container);
        authDate = findViewById(R.id.auth_date);
        // The bar starts at the stored speed, so reopening the panel shows the last chosen value.
        speedSeeking.setProgress(ReaderUtils.getTtsSpeed());
        speedSeeking.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // The speed is sent only when the finger lifts and only while playing; a change
                // made while stopped is kept on the bar but not passed to TtsService here.
                if (TtsPlayer.getInstance().isPlaying()) {
                    TtsService.getInstance().setSpeed(progress);
                }
            }
        });
        try {
            // The expiry line shows only when TTS is enabled, the access type of the current state
            // is 0 and its expiry string is not empty; for an expiry string E the text reads "截止至
            // E 到期". If a query throws, the container keeps the visibility it has in the layout.
            if (AppUtils.isTtsEnabled() && TtsStateHelper.getTtsAccessType(TtsPlayer.getInstance().getCurrentState()) == 0 && !TextUtils.isEmpty(TtsStateHelper.getStateExpire(TtsPlayer.getInstance().getCurrentState()))) {
                authContainer.setVisibility(VISIBLE);
                authDate.setText("截止至 " + TtsStateHelper.getStateExpire(TtsPlayer.getInstance().getCurrentState()) + " 到期");
            } else {
                authContainer.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Button exitButton = findViewById(R.id.tts_exit);
        exitButton.setOnClickListener(this);
        countDownLayout = findViewById(R.id.count_down_ll);
        speakerList = findViewById(R.id.speaker_list_local);
        speakerList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        TtsViewBinder binder = new TtsViewBinder(root, voicerTitleView, speedTitle, slowText, fastText, speedSeeking, exitButton, countDownLayout, authTitle, authDate);
        binder.bind(ReaderPageHelper.isNightMode());

        // 点击切换朗读控制面板的显示与隐藏
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Hiding pauses playback and collapses the countdown; showing resumes playback and
                // expands it. Both steps are checked against isPlaying.
                if (root.getVisibility() == VISIBLE) {
                    root.setVisibility(GONE);

                    if (TtsPlayer.getInstance().isPlaying()) {
                        TtsService.getInstance().pause();
                    }

                    countDownLayout.collapse();
                } else {
                    root.setVisibility(VISIBLE);
                    if (TtsPlayer.getInstance().isPlaying()) {
                        TtsService.getInstance().resume();
                    }
                    countDownLayout.expand();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        try {
            ArrayList<TtsVoiceModel> list = TtsPlayer.getInstance().getVoiceList();
            speakerList.setVisibility(View.VISIBLE);
            // The list is shown before the adapter is set. If the voice list is null, indexOf
            // throws and the catch leaves the adapter unset.
            speakerList.scrollToPosition(list.indexOf(TtsPlayer.getInstance().getCurrentVoice()));
            if (adapter == null) {
                adapter = new VoiceListAdapter(getContext(), list, "local", TtsPlayer.getInstance().getCurrentVoice());
                adapter.setEditMode(false);
                speakerList.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        root.setVisibility(GONE);
    }

    /**
     * When the countdown ends, playback stops.
     */
    @Subscribe
    public void finishCountDownEvent(CountDownEvent event) {
        TtsPlayer.getInstance().stop();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the exit button is given this listener, so the id check keeps other views from
        // stopping playback.
        if (v.getId() == R.id.tts_exit) {
            TtsPlayer.getInstance().stop();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the unregister in onDetachedFromWindow.
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This matches the register call in onAttachedToWindow, so events stop arriving once the
        // view leaves the window and start again when it is attached again.
        EventBus.getInstance().unregister(this);
    }

    @Subscribe
    public void onLoginSuccess(LoginSuccessEvent event) {
        // Playback stops before the reload. The reload is posted through a Handler on the calling
        // thread's looper, so it runs after this event handler returns.
        if (TtsPlayer.isPlaying()) {
            TtsPlayer.getInstance().stop();
        }
        new Handler().post(new ReloadRunnable(this));
    }

    @Subscribe
    public void onVoiceChangeEvent(VoiceChangeEvent event) {
        // A null event or an adapter that was never built is ignored.
        if (adapter != null && event != null) {
            adapter.setCurrentVoice(event.getVoice());
        }
    }

    @Subscribe
    public void refreshSpeechEvent(RefreshSpeechEvent event) {
        if (adapter != null) {
            // Replaces the adapter's data with the player's current voice list.
            adapter.updateData(TtsPlayer.getInstance().getVoiceList());
        }
    }

    @Subscribe
    public void speekingFinishEvent(SpeechFinishEvent event) {
        // The reload is only posted, so the countdown reset on the next line runs before it.
        new Handler().post(new ReloadRunnable(this));
        countDownLayout.reset();
    }

    public SpeakingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpeakingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
