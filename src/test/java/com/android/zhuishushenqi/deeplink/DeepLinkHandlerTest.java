/*
 * Robolectric tests that start SplashActivity with deep-link extras and read the activities it
 * started, in order. follow returns the first started screen when it is not home, and checks that
 * home was started right after it. When home comes first, it returns null, meaning the link opened
 * nothing. The tests check each function's target screen and extras, and that an unknown topic
 * type or a missing function opens nothing.
 */
package com.android.zhuishushenqi.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.android.zhuishushenqi.community.topic.detail.TopicDetailActivity;
import com.android.zhuishushenqi.module.baseweb.view.ZssqWebActivity;
import com.sollalix.zhuishushenqi.ui.SplashActivity;
import com.sollalix.zhuishushenqi.ui.bookinfo.activity.NewBookInfoActivity;
import com.sollalix.zhuishushenqi.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A deep link given to the launcher opens, over the home screen, the screen its function names. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkHandlerTest {
    /** Starts the launcher with the extras (name, value, ...); the screen opened over home, or null. */
    private static Intent follow(String... extras) {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before launch, so the launcher runs as if the user had already allowed them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent link = new Intent(app, SplashActivity.class);
        // Extras come in name-value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            link.putExtra(extras[i], extras[i + 1]);
        }
        ShadowActivity splash = shadowOf(Robolectric.buildActivity(SplashActivity.class, link).setup().get());
        // getNextStartedActivity hands out the started intents from first to last, so this is the
        // first one.
        Intent opened = splash.getNextStartedActivity();
        if (opened.getComponent().getClassName().equals(HomeActivity.class.getName())) {
            return null;
        }
        // The second started screen must be home, so the linked screen was started ahead of it.
        assertEquals(HomeActivity.class.getName(), splash.getNextStartedActivity().getComponent().getClassName());
        return opened;
    }

    @Test
    public void bookDetailOpensTheBookPage() {
        Intent book = follow("function", "bookDetail", "param", "bk1", "promoteId", "p9");
        assertEquals(NewBookInfoActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("bk1", book.getStringExtra(NewBookInfoActivity.EXTRA_BOOK_ID));
        // localCode is fixed at V2, and promoteId arrives under
        // extra_book_exposure_question_title.
        assertEquals("V2", book.getStringExtra("localCode"));
        assertEquals("p9", book.getStringExtra("extra_book_exposure_question_title"));
    }

    @Test
    public void innerUrlOpensTheWebPage() {
        Intent page = follow("function", "innerUrl", "param", "http://h/activity");
        assertEquals(ZssqWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("饕餮小说", page.getStringExtra(ZssqWebActivity.EXTRA_TITLE));
        assertEquals("http://h/activity", page.getStringExtra(ZssqWebActivity.EXTRA_URL));
    }

    @Test
    public void topicDetailOpensArticlesAndVideosOnTheTopicPage() {
        for (String type : new String[]{"article", "video"}) {
            Intent topic = follow("function", "topicDetail", "param", "t1", "type", type);
            assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
            assertEquals("t1", topic.getStringExtra("topic_id"));
        }
        // A poll topic and a link with no function both leave only home started.
        assertNull(follow("function", "topicDetail", "param", "t1", "type", "poll"));
        assertNull(follow("param", "bk1"));
    }
}
