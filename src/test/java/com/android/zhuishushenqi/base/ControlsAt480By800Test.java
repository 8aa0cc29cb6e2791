/*
 * Robolectric layout checks run on a 480dp by 800dp screen with native graphics, so text is
 * measured as on a device. Each test opens a page, lets the main looper run briefly, then compares
 * view widths with the measured width of their text. One test covers the input rows of the
 * book-help search and answer pages; the other covers the chip rows of the category filter panel.
 */
package com.android.zhuishushenqi.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.zhuishushenqi.module.bookhelp.activity.BookHelpCommentActivity;
import com.android.zhuishushenqi.module.bookhelp.activity.BookHelpSearchActivity;
import com.sollalix.zhuishushenqi.ui.category.filter.CategoryFilterActivity;
import com.zhuishushenqi.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * At 480x800 with real text measures (a sandbox of its own), inputs and filter chips are wide
 * enough to see and tap. Nothing here loads TestServer: loaded in this sandbox it would point the
 * host setting away from the server the other tests share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsAt480By800Test {
    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        // Idles the main looper for 100 ms, so work the page posted during setup has run before
        // anything is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** The whole text fits in the view beside its padding. */
    private static void assertWhole(TextView view, CharSequence text) {
        // Fails, with the text as its message, when the width is less than the measured text width
        // plus both total paddings.
        assertTrue(text.toString(), view.getWidth() >= view.getPaint().measureText(text.toString()) + view.getTotalPaddingLeft() + view.getTotalPaddingRight());
    }

    @Test
    public void theBookHelpInputsShowTheirHintAndTakeTheRowsFreeWidth() {
        Application app = RuntimeEnvironment.getApplication();
        PlainPage<?> search = open(BookHelpSearchActivity.class, new Intent(app, BookHelpSearchActivity.class));
        PlainPage<?> answer = open(BookHelpCommentActivity.class, BookHelpCommentActivity.createIntent(app, "a1", "q1"));
        for (PlainPage<?> page : Arrays.asList(search, answer)) {
            // On both pages the first child of the actions row is taken as the input.
            EditText input = (EditText) page.actions.getChildAt(0);
            assertWhole(input, input.getHint());
        }
        // The last control of the search row ends at the 480-wide screen's right edge, so the row
        // spans the full width.
        assertEquals(480, search.actions.getChildAt(search.actions.getChildCount() - 1).getRight());
    }

    @Test
    public void everyCategoryFilterChipShowsWholeAndAWideColumnScrolls() {
        Activity page = open(CategoryFilterActivity.class, CategoryFilterActivity.createIntent(RuntimeEnvironment.getApplication(), "都市"));
        ViewGroup panel = page.findViewById(R.id.filter_panel);
        // The chip rows carry Integer tags 3 to 7; findViewWithTag compares with equals, so the
        // boxed int matches.
        for (int column = 3; column <= 7; column++) {
            ViewGroup row = panel.findViewWithTag(column);
            for (int i = 0; i < row.getChildCount(); i++) {
                assertWhole((TextView) row.getChildAt(i), ((TextView) row.getChildAt(i)).getText());
            }
        }
        // The row tagged 6 sits in a parent that can still scroll right, so that column is wider
        // than the screen.
        assertTrue(((View) panel.findViewWithTag(6).getParent()).canScrollHorizontally(1));
    }
}
