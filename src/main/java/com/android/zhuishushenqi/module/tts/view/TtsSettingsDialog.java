/*
 * Builds the speech settings dialog around a RecyclerView that starts empty. It returns the dialog
 * at once while the recommended-voices request runs. When the answer arrives, each voice is marked
 * as downloaded or not by comparing it with the stored downloaded list. The adapter is then set
 * with the current voice. On failure the list stays empty and a toast explains.
 */
package com.android.zhuishushenqi.module.tts.view;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.zhuishushenqi.module.localbook.shelf.CommonUtils;
import com.android.zhuishushenqi.tts.adapter.TtsVoiceAdapter;
import com.android.zhuishushenqi.tts.download.TtsPlayer;
import com.android.zhuishushenqi.tts.state.TtsStateHelper;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.httputils.HttpClient;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.model.tts.DownLoadTtsVoiceModel;
import com.sollalix.zhuishushenqi.ui.common.prefs.PreferenceHelper;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.zhuishushenqi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import common.base.net.http.HttpRequestFactory;

/**
 * The speech settings: the recommended voices from the server (GET /charge/voice/recommend), each
 * marked downloaded or not, to download or to read with. Showing it counts as having shown the
 * recommended voices.
 */
public class TtsSettingsDialog {
    private final Activity activity;

    public TtsSettingsDialog(Activity activity) {
        this.activity = activity;
    }

    public AlertDialog build() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The flag is set as soon as the dialog is built, before the answer arrives and even if
        // the request then fails.
        PreferenceHelper.getInstance().putBoolean("has_show_recommend_voice_list", true);
        // The request is asynchronous, so the dialog may show an empty list until onSuccess sets
        // the adapter.
        HttpClient.getInstance().execute(HttpRequestFactory.newRequest(HttpRequestFactory.buildUrl(new StringBuilder(),
                "/charge/voice/recommend"), DownLoadTtsVoiceModel[].class).setCallback(new ResponseCallback<DownLoadTtsVoiceModel[]>() {
            @Override
            public void onSuccess(DownLoadTtsVoiceModel[] result) {
                // The downloaded list is raw, and contains relies on DownLoadTtsVoiceModel's
                // equals to match a voice.
                List downloaded = CommonUtils.loadList(TtsStateHelper.getDownloadedVoiceKey());
                for (DownLoadTtsVoiceModel voice : result) {
                    // Voices found in the downloaded list get 97; all others get 99.
                    voice.setDownLoadState(downloaded.contains(voice) ? 97 : 99);
                }
                // The adapter gets a new ArrayList copy of the array, along with the voice the
                // player is using now.
                list.setAdapter(new TtsVoiceAdapter(activity, new ArrayList<>(Arrays.asList(result)), TtsPlayer.getInstance().getCurrentVoice()));
            }

            @Override
            public void onFailure(HttpError error) {
                // On failure no adapter is set, so the dialog stays empty apart from its title and
                // button.
                PreferenceUtils.showMessage(activity.getString(R.string.remote_date_load_failed_toast));
            }
        }).build());
        // The close button only dismisses the dialog.
        return new AlertDialog.Builder(activity).setTitle("朗读设置").setView(list).setNegativeButton("关闭", null).create();
    }
}
