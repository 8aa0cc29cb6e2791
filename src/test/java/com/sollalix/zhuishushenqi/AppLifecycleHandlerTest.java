/*
 * Drives activity start and stop through Robolectric and checks what AppLifecycleHandler sets.
 * Only the start that raises the count from zero runs the start task queued on TaskExecutor. Only
 * the stop that brings the count back to zero clears the foreground flag, stores the exit time and
 * logs an AppUtils event.
 */
package com.sollalix.zhuishushenqi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.android.base.TaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Foreground and background tracking, as the Application registers it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLifecycleHandlerTest {

    @Test
    public void firstStartRunsTheStartTaskAndLastStopHandsOffToBackground() throws Exception {
        // The count is static and outlives other tests' activities.
        ReflectionHelpers.setStaticField(AppLifecycleHandler.class, "startedActivityCount", 0);
        ApplicationState.isForeground = false;
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // Waiting on an empty task lets the start work already queued on the executor finish
        // before the flag is read.
        TaskExecutor.getExecutor().submit(() -> { }).get();
        assertTrue(ApplicationState.isForeground);

        // Reset to false, so the check below shows that the second start, which raises the count
        // from one to two, does not run the start task again.
        ApplicationState.isForeground = false;
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        TaskExecutor.getExecutor().submit(() -> { }).get();
        assertFalse(ApplicationState.isForeground);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .contains("sp_last_exit_app_time"));

        // Set true, so seeing it cleared proves the last stop acted, and it does so without
        // waiting on the executor.
        ApplicationState.isForeground = true;
        second.pause().stop();
        assertFalse(ApplicationState.isForeground);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getLong("sp_last_exit_app_time", 0) > 0);
        assertTrue(ShadowLog.getLogsForTag("AppUtils").stream().anyMatch(log -> log.msg.startsWith("event 7 ")));
    }
}
