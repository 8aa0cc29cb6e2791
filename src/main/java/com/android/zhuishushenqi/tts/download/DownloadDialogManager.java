/*
 * Shows a bottom sheet that reports the progress of a voice-resource download, through one shared
 * instance. show(Activity) inflates the layout with a night or day theme chosen from the
 * "night_mode" preference, keeps its views in fields and opens the sheet. The other show methods
 * then rewrite those same views for the downloading, releasing, download-failed and unzip-failed
 * states. Callers must call show first, because every other method reads the views and dialog it
 * stores. A listener given to setListener runs when the retry button is tapped in a failure state,
 * after the sheet is dismissed.
 */
package com.android.zhuishushenqi.tts.download;

import android.app.Activity;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.sys.ctsttxs.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import common.base.net.http.HttpRequestFactory;

public class DownloadDialogManager {
    /**
     * Created lazily by getInstance and held in a static field, while the fields below belong to
     * the most recent successful show call.
     */
    public static DownloadDialogManager sInstance;
    private BottomSheet dialog;
    private TextView downloadText;
    private View downloadTextLine;
    private OnDownloadClickListener listener;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView resetButton;

    public interface OnDownloadClickListener {
        void onClick();
    }

    private DownloadDialogManager() {
    }

    /**
     * The static synchronized method and the inner block both lock the class object, so concurrent
     * first calls create a single instance.
     */
    public static synchronized DownloadDialogManager getInstance() {
        DownloadDialogManager downloadDialogManager;
        synchronized (DownloadDialogManager.class) {
            if (sInstance == null) {
                sInstance = new DownloadDialogManager();
            }
            downloadDialogManager = sInstance;
        }
        return downloadDialogManager;
    }

    /**
     * Needs a prior successful show, since dialog stays null until then.
     */
    public void dismiss() {
        this.dialog.dismiss();
    }

    /**
     * Only one listener is kept and a later call replaces it; with null the retry button just
     * dismisses the sheet.
     */
    public void setListener(OnDownloadClickListener onDownloadClickListener) {
        this.listener = onDownloadClickListener;
    }

    public void show(Activity activity) {
        // A finishing or destroyed activity gets no sheet, and the fields keep whatever an earlier
        // call stored.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            int theme;
            if (PreferenceUtils.getBoolean(activity, "night_mode", false)) {
                theme = R.style.New_Bottom_Dialog_YJ;
            } else {
                theme = R.style.New_Bottom_Dialog_DF;
            }
            // Wrapping the activity in the chosen theme makes the inflated views take the night or
            // day styles, and each call inflates a fresh layout and replaces the stored views.
            View contentView = LayoutInflater.from(new ContextThemeWrapper(activity, theme)).inflate(R.layout.download_alertdialog, null);
            this.downloadText = contentView.findViewById(R.id.download_text);
            this.downloadTextLine = contentView.findViewById(R.id.download_text_line);
            this.progressText = contentView.findViewById(R.id.download_progress_text);
            this.resetButton = contentView.findViewById(R.id.download_reset);
            this.progressBar = contentView.findViewById(R.id.tts_download_progress);
            // A maximum of 100 lets showProgress pass the percentage straight to setProgress.
            this.progressBar.setMax(100);
            BottomSheet.Builder builder = new BottomSheet.Builder(activity);
            builder.setView(contentView);
            builder.l();
            // The new sheet replaces the field, so later state changes and dismiss act only on it.
            this.dialog = builder.build();
            this.dialog.show();
        }
    }

    public void showDownloadFailed() {
        this.resetButton.setVisibility(View.VISIBLE);
        this.downloadText.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.downloadText.setText("下载失败");
        this.progressText.setVisibility(View.GONE);
        this.downloadTextLine.setVisibility(View.GONE);
        // The failure states let the user close the sheet by tapping outside, while the working
        // states turn this off.
        this.dialog.setCanceledOnTouchOutside(true);
        // The handler is set again on each failure call and replaces the previous one; it closes
        // the sheet before calling the listener.
        this.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The enter and exit instrumentation calls bracket the handler body, with the
                // click tracked just before the exit.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                DownloadDialogManager.this.dialog.dismiss();
                if (DownloadDialogManager.this.listener != null) {
                    DownloadDialogManager.this.listener.onClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Hides the retry button and the percentage text and blocks outside taps, while the bar stays
     * visible at its last value.
     */
    public void showReleasing() {
        this.resetButton.setVisibility(View.GONE);
        this.downloadText.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.downloadText.setText("正在释放资源...");
        this.progressText.setVisibility(View.GONE);
        this.downloadTextLine.setVisibility(View.GONE);
        this.dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Same view states as showDownloadFailed, differing only in the message text.
     */
    public void showUnzipFailed() {
        this.resetButton.setVisibility(View.VISIBLE);
        this.downloadText.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.downloadText.setText("解压失败");
        this.progressText.setVisibility(View.GONE);
        this.downloadTextLine.setVisibility(View.GONE);
        this.dialog.setCanceledOnTouchOutside(true);
        this.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                DownloadDialogManager.this.dialog.dismiss();
                if (DownloadDialogManager.this.listener != null) {
                    DownloadDialogManager.this.listener.onClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * percent runs from 0 to 100, for example 42 puts the bar at 42 and the text gets a "%" suffix.
     */
    public void showProgress(int percent) {
        this.resetButton.setVisibility(View.GONE);
        this.downloadText.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.progressText.setVisibility(View.VISIBLE);
        this.downloadText.setText("下载中");
        this.downloadTextLine.setVisibility(View.VISIBLE);
        // The text and the bar get the same value, so with percent 42 both show 42.
        HttpRequestFactory.setPercentText(percent, "%", this.progressText);
        this.progressBar.setProgress(percent);
        this.dialog.setCanceledOnTouchOutside(false);
    }
}
