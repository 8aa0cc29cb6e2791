/*
 * Checks LoginGuideHelper's once-a-day test for the book-city guide. It also checks that the
 * bookshelf, book-info and new-user entries do nothing with the switches this build has.
 * ReaderServer supplies the login and records requests, so the absence of a request can be
 * checked. tearDown resets the server and turns the float layer off, since one test turns it on in
 * the shared RedPacketTaskHelper.
 */
package com.android.zhuishushenqi.module.task.redpacket.logic;

import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.REQUESTS;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.login;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.zhuishushenqi.module.login.LoginConstants;
import com.android.zhuishushenqi.module.task.redpacket.popup.view.RedPacketHomeLoginGuiderFloatLayerViewV2;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderServer;
import com.sollalix.zhuishushenqi.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.session.SessionPrefs;

/** The red-packet login guides: the once-a-day check, and the entries as this build's switches leave them. */
@RunWith(RobolectricTestRunner.class)
public class LoginGuideHelperTest {
    /**
     * Session preference holding the time in milliseconds when the city guide last showed; no
     * value counts as not shown.
     */
    private static final String CITY_GUIDE = "sp_red_packet_book_city_guide_float_timestamp";
    private final LoginGuideHelper guides = LoginGuideHelper.INSTANCE;

    @After
    public void tearDown() throws Exception {
        ReaderServer.reset();
        RedPacketTaskHelper.INSTANCE.setFloatLayerEnabled(false);
    }

    @Test
    public void theCityGuideCountsAsShownOnTheDayItShowedOrByTheTaskSwitchWhenLoggedIn() {
        assertFalse(guides.isCityGuideShownToday());
        // A time exactly 86,400,000 ms (one day) back counts as not shown today; the current time
        // counts as shown.
        SessionPrefs.getSession().putLong(CITY_GUIDE, System.currentTimeMillis() - 86_400_000L);
        assertFalse(guides.isCityGuideShownToday());
        SessionPrefs.getSession().putLong(CITY_GUIDE, System.currentTimeMillis());
        assertTrue(guides.isCityGuideShownToday());

        // After login the stored time alone no longer counts; only the task helper's float-layer
        // switch makes the guide count as shown.
        login();
        assertFalse(guides.isCityGuideShownToday());
        RedPacketTaskHelper.INSTANCE.setFloatLayerEnabled(true);
        assertTrue(guides.isCityGuideShownToday());
    }

    @Test
    public void thisBuildShowsNoLoginGuideAndRunsNoNewUserTask() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RedPacketHomeLoginGuiderFloatLayerViewV2 layer = new RedPacketHomeLoginGuiderFloatLayerViewV2(home, null);
        // The bookshelf guide returns false and leaves the layer GONE.
        assertFalse(guides.showBookshelfLoginGuide(home, layer));
        assertEquals(View.GONE, layer.getVisibility());

        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        // The book-info guide adds no view to the decor view and writes no timestamp, which stays
        // at its default of 0.
        int children = decor.getChildCount();
        assertFalse(guides.showBookInfoLoginGuide(home));
        assertEquals(children, decor.getChildCount());
        assertEquals(0L, SessionPrefs.getSession().getLong("sp_red_packet_book_add_float_view_timestamp", 0L));

        serve();
        login();
        // Even logged in with a served account, finishing the new-user task sends no /gold-coin/
        // request within the 100 ms waited.
        guides.doneNewTaskAfterLogin(LoginConstants.Source.RED_PACKET_BOOK_INFO_LOGIN_GUIDE, 1000L);
        Thread.sleep(100);
        assertTrue(REQUESTS.stream().noneMatch(r -> r.getPath().contains("/gold-coin/")));
    }
}
