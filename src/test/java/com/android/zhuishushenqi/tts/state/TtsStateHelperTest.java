/*
 * Checks TtsStateHelper against state planted in caches and preferences: the access code it
 * derives, the expiry it reads from the user's cached state, the two dialogs it opens and how it
 * splits text into lines. The cache helper writes a parsed state model under user U1's key. Each
 * step of the first test adds one more source, which shows which source wins. tearDown clears
 * ReaderServer and the VIP flag on the ChapterManager instance, which would otherwise carry into
 * later tests.
 */
package com.android.zhuishushenqi.tts.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.android.zhuishushenqi.base.UserSession;
import com.google.gson.Gson;
import com.sollalix.zhuishushenqi.model.tts.CurrentTtsStateModel;
import com.sollalix.zhuishushenqi.reader.chapter.ChapterManager;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderServer;
import com.sollalix.zhuishushenqi.reader.txtreader.model.TextLine;
import com.sollalix.zhuishushenqi.ui.common.prefs.PreferenceHelper;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** TTS access from the cached state, the become-VIP and settings dialogs, and the lines of a text. */
@RunWith(RobolectricTestRunner.class)
public class TtsStateHelperTest {
    @After
    public void tearDown() throws Exception {
        // ChapterManager is reached through getInstance, so the VIP flag set in the first test
        // would outlive it unless it is cleared here.
        ReaderServer.reset();
        ChapterManager.getInstance().hasVipPriority = false;
    }

    private static void cache(String available, String free) {
        // The JSON is parsed into a CurrentTtsStateModel before saving. Only available and isFree
        // change between calls, and the expire value stays fixed.
        CacheUtils.saveObject("tts_state_key_U1", new Gson().fromJson("{\"ok\":true,\"state\":{\"available\":" + available
                + ",\"isFree\":" + free + ",\"expire\":\"2027-01-01\"}}", CurrentTtsStateModel.class));
    }

    @Test
    public void theAccessTypeIsMonthlyThenVipPriorityThenTheUsersCachedState() {
        ReaderServer.login();
        // With no cached state the result is 2. It stays 2 until both available and isFree are
        // true, which gives 0.
        assertEquals(2, TtsStateHelper.getTtsAccessType(null));
        cache("true", "false");
        assertEquals(2, TtsStateHelper.getTtsAccessType(null));
        cache("false", "true");
        assertEquals(2, TtsStateHelper.getTtsAccessType(null));
        cache("true", "true");
        assertEquals(0, TtsStateHelper.getTtsAccessType(null));
        assertEquals("2027-01-01", TtsStateHelper.getStateExpire(null));

        // VIP priority alone leaves 0. It gives 3 only once config_enabled is also set, and a
        // monthly account whose end time lies ahead overrides both with 1.
        ChapterManager.getInstance().hasVipPriority = true;
        assertEquals(0, TtsStateHelper.getTtsAccessType(null));
        PreferenceHelper.getInstance().putBoolean("config_enabled", true);
        assertEquals(3, TtsStateHelper.getTtsAccessType(null));
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "user_account_monthly", true);
        // The end time is in epoch seconds: milliseconds divided by 1000, plus 3600, which is one
        // hour from now.
        PreferenceUtils.putLong(RuntimeEnvironment.getApplication(), "user_account_monthly_time", System.currentTimeMillis() / 1000 + 3600);
        assertEquals(1, TtsStateHelper.getTtsAccessType(null));

        // With nobody logged in the expiry is the empty string, even though U1's entry is still
        // cached.
        UserSession.getInstance().markLogin(null);
        assertEquals("", TtsStateHelper.getStateExpire(null));
    }

    @Test
    public void theBecomeVipAndSettingsDialogsOpen() throws Exception {
        ReaderServer.serve();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TtsStateHelper.showBecomeVipDialog(activity);
        AlertDialog vip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(vip.isShowing());
        assertEquals("开通VIP即可畅享听书", shadowOf(vip).getTitle().toString());

        // The flag starts false, and opening the settings dialog sets it, while the become-VIP
        // dialog does not.
        assertFalse(TtsStateHelper.hasShownRecommendVoiceList());
        TtsStateHelper.showTtsSettingsDialog(activity);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(settings.isShowing());
        assertEquals("朗读设置", shadowOf(settings).getTitle().toString());
        assertTrue(TtsStateHelper.hasShownRecommendVoiceList());
        ReaderServer.request("/charge/voice/recommend");
    }

    @Test
    public void aTextIsSplitIntoItsNonEmptyLines() {
        // Offsets count from the start of the whole string. The leading newline puts the first
        // line at 1, and 第一句 (1 to 3) plus two newlines (4 and 5) put the second at 6. The empty
        // line between them is dropped.
        List<TextLine> lines = TtsStateHelper.splitIntoLines("\n第一句\n\n第二句");
        assertEquals(2, lines.size());
        assertEquals("第一句", lines.get(0).text);
        assertEquals(1, lines.get(0).start);
        assertEquals("第二句", lines.get(1).text);
        assertEquals(6, lines.get(1).start);
        // Empty input gives null, not an empty list.
        assertNull(TtsStateHelper.splitIntoLines(""));
    }
}
