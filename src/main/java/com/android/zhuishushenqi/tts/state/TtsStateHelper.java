/*
 * Static helpers for the reader's text-to-speech feature read and refresh the current user's voice
 * state, derive an access type from it, open related dialogs and split text into lines.
 * requestTtsState fetches the state over HTTP and caches it under "tts_state_key_" plus the id
 * from getCurrentUserId. getStateExpire and getTtsAccessType read that same key when they are
 * called without a model. The cache is filled only after a successful response, so until then the
 * readers find no state.
 */
package com.android.zhuishushenqi.tts.state;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.sys.ctsttxs.R;
import com.android.zhuishushenqi.module.tts.view.TtsSettingsDialog;
import com.sollalix.zhuishushenqi.httputils.HttpRequestBody;
import com.sollalix.zhuishushenqi.httputils.HttpRequestMethod;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.httputils.HttpClient;
import com.sollalix.zhuishushenqi.model.Account;
import com.sollalix.zhuishushenqi.model.tts.CurrentTtsStateModel;
import com.sollalix.zhuishushenqi.config.ConfigUtils;
import com.sollalix.zhuishushenqi.reader.chapter.ChapterManager;
import com.sollalix.zhuishushenqi.reader.txtreader.model.TextLine;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;
import com.sollalix.zhuishushenqi.util.DialogUtil;
import com.sollalix.zhuishushenqi.ui.common.prefs.PreferenceHelper;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import common.base.net.http.HttpRequestFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TtsStateHelper {

    // Falls back to the cached state of the current user when no model is given
    public static String getStateExpire(CurrentTtsStateModel currentTtsStateModel) {
        if (currentTtsStateModel == null) {
            currentTtsStateModel = (CurrentTtsStateModel) CacheUtils.readObject(HttpRequestFactory.startBuilder("tts_state_key_").append(getCurrentUserId()).toString());
        }
        // Yields an empty string, not null, when there is no model or no state inside it.
        return (currentTtsStateModel == null || currentTtsStateModel.getState() == null) ? "" : currentTtsStateModel.getState().getExpire();
    }

    // Returns 1 or 3 from the reader's state, 0 if the state is available and free, otherwise 2
    public static int getTtsAccessType(CurrentTtsStateModel currentTtsStateModel) {
        // The order sets priority: a monthly subscriber gets 1 even if later checks would also
        // match, and 3 needs both the VIP flag and the config switch.
        if (ChapterManager.getInstance().isMonthlyActive()) {
            return 1;
        }
        if (ChapterManager.getInstance().hasVipPriority && ConfigUtils.isEnabled()) {
            return 3;
        }
        if (currentTtsStateModel == null) {
            currentTtsStateModel = (CurrentTtsStateModel) CacheUtils.readObject(HttpRequestFactory.startBuilder("tts_state_key_").append(getCurrentUserId()).toString());
        }
        // Having no passed or cached state gives 2, the same result as a state that is unavailable
        // or not free.
        if (currentTtsStateModel == null || currentTtsStateModel.getState() == null) {
            return 2;
        }
        CurrentTtsStateModel.StateBean state = currentTtsStateModel.getState();
        // For example, available true with free true gives 0, and available true with free false
        // gives 2.
        return (!state.isAvailable() || !state.isIsFree()) ? 2 : 0;
    }

    /**
     * Returns an empty id when logged out or when the account or its user is missing, so such
     * callers share one cache key with no id suffix.
     */
    public static String getCurrentUserId() {
        if (AppUtils.isLoggedIn()) {
            Account currentAccount = AppUtils.getAccount();
            if (currentAccount != null && currentAccount.getUser() != null) {
                return currentAccount.getUser().getId();
            }
        }
        return "";
    }

    // Fetches the voice state and caches it per user on success
    public static void requestTtsState(String token) {
        // A null or empty token sends nothing and leaves the cache as it was.
        if (!TextUtils.isEmpty(token)) {
            String path = HttpRequestFactory.buildUrl(new StringBuilder(), "/charge/voice/state");
            HashMap paramMap = HttpRequestFactory.mapOf("token", token, "app", "free");
            HttpRequestBody.RequestBuilder requestBuilder = new HttpRequestBody.RequestBuilder();
            requestBuilder.setUrl(path);
            requestBuilder.setResponseClass(CurrentTtsStateModel.class);
            requestBuilder.setParams(paramMap);
            // Asks for the callback to run on the main thread.
            requestBuilder.setUiThread(HttpRequestBody.HttpUiThread.MAINTHREAD);
            requestBuilder.setMethod(HttpRequestMethod.GET);
            requestBuilder.setCallback(new ResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    CurrentTtsStateModel currentTtsStateModel = (CurrentTtsStateModel) result;
                    // Responses that fail the ok check or carry no state are dropped, so the
                    // earlier cached state stays; the key uses whichever user is logged in when
                    // the response arrives.
                    if (currentTtsStateModel != null && currentTtsStateModel.isOk() && currentTtsStateModel.getState() != null) {
                        CacheUtils.saveObject(HttpRequestFactory.startBuilder("tts_state_key_").append(TtsStateHelper.getCurrentUserId()).toString(), currentTtsStateModel);
                    }
                }

                @Override
                public void onFailure(HttpError httpError) {
                }
            });
            HttpClient.getInstance().execute(requestBuilder.build());
        }
    }

    /** The cache key of the list of voices the user has downloaded. */
    public static String getDownloadedVoiceKey() {
        return "tts_downloaded_voices";
    }

    public static boolean hasShownRecommendVoiceList() {
        // Defaults to false when the preference was never written.
        return PreferenceHelper.getInstance().getBoolean("has_show_recommend_voice_list", Boolean.FALSE);
    }

    public static void showBecomeVipDialog(Context context) {
        // Non-activity contexts and finishing or destroyed activities get no dialog, and
        // showTtsSettingsDialog uses the same guard.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                DialogUtil.showVipDialog(activity, R.string.speaking_become_vip_title, "1");
            }
        }
    }

    public static void showTtsSettingsDialog(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                new TtsSettingsDialog(activity).build().show();
            }
        }
    }

    // One entry per newline-separated segment; the last segment is always added
    public static List<TextLine> splitIntoLines(String text) {
        // Null or empty text returns null rather than an empty list.
        if (!TextUtils.isEmpty(text)) {
            ArrayList<TextLine> lines = new ArrayList<>();
            int newline = text.indexOf("\n");
            int start = 0;
            while (true) {
                if (newline == -1) {
                    break;
                }
                // False for an empty segment (a newline at the start or right after another).
                // Example: "a\nb" gives one entry here and one after the loop, so two in all.
                if (start < newline) {
                    TextLine textLine = new TextLine();
                    // start is the segment's offset in the original text, not its index in the
                    // list; "\na\n\nb" gives "a" at 1 and "b" at 4, and the blank segments are
                    // skipped.
                    textLine.start = start;
                    textLine.text = text.substring(start, newline);
                    lines.add(textLine);
                }
                // Searching from newline + 1 moves past the newline just handled, so the loop ends
                // once no newline remains.
                int nextNewline = text.indexOf("\n", newline + 1);
                // The next segment starts after the newline.
                start = newline + 1;
                newline = nextNewline;
            }
            // The last segment skips the length check, so text ending in a newline yields a final
            // empty entry; "a\n" gives "a" at start 0 and "" at start 2.
            TextLine lastLine = new TextLine();
            lastLine.start = start;
            lastLine.text = text.substring(start);
            lines.add(lastLine);
            return lines;
        }
        return null;
    }
}
