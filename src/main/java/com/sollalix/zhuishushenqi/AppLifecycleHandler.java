/*
 * Reacts to activity lifecycle events across the whole application to run work when the app comes
 * to the foreground and when it goes to the background. init stores the process name and registers
 * one callbacks object. onActivityStarted and onActivityStopped share the static
 * startedActivityCount: the first start from a count of zero runs refresh work, and the stop that
 * brings the count back to zero runs exit work. Several steps run only when the stored name passes
 * isTargetProcess, so init must run before activities appear or those branches are skipped.
 */
package com.sollalix.zhuishushenqi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.base.TaskExecutor;
import com.android.zhuishushenqi.base.AppInitChecker;
import com.android.zhuishushenqi.base.activity.ActivityStack;
import com.android.zhuishushenqi.base.popup.manager.PendingPopupManager;
import com.android.zhuishushenqi.common.bxm.home.tab.HomeTabFragment;
import com.android.zhuishushenqi.common.launch.DeepLinkTracker;
import com.android.zhuishushenqi.module.analysis.appevent.applog.AppLogTracker;
import com.android.zhuishushenqi.module.baseweb.view.ZssqWebActivity;
import com.android.zhuishushenqi.module.localbook.LocalBookHelper;
import com.android.zhuishushenqi.module.task.ttdb.TTDBRunLottery4Helper;
import com.android.zhuishushenqi.widget.welcome.WelcomeDialogHelper;
import com.sollalix.zhuishushenqi.reader.chapter.ChapterManager;
import com.sollalix.zhuishushenqi.reader.txtreader.activity.ReaderNewActivity;
import com.sollalix.zhuishushenqi.ui.activitypopup.ActivityPopupManager;
import com.sollalix.zhuishushenqi.ui.floatlayer.FloatLayerManager;
import com.sollalix.zhuishushenqi.ui.home.HomeActivity;
import com.sollalix.zhuishushenqi.ui.common.prefs.PreferenceHelper;
import com.sollalix.zhuishushenqi.util.ExposureTaskManager;
import com.sollalix.zhuishushenqi.util.Logger;

public class AppLifecycleHandler {

    /**
     * Number of activities between onStart and onStop; zero means nothing is visible. It is read
     * and written only in the callbacks below, which the platform calls on the main thread.
     */
    private static int startedActivityCount;
    /**
     * Process name given to init; it stays null until init runs with a non-null application.
     */
    private static String mainProcessName;

    /**
     * TextUtils.equals returns false when only one side is null, so a null processName never
     * matches.
     */
    static boolean isTargetProcess(String processName) {
        return TextUtils.equals("com.android.sys.ctsttxs", processName);
    }

    /**
     * A null app leaves both fields unset and registers nothing. Calling this twice registers two
     * callbacks objects, and each event then changes the shared counter twice.
     */
    public static void init(Application app, String processName) {
        if (app != null) {
            mainProcessName = processName;
            app.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks());
        }
    }

    private static class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Runs for every created activity in any process, before the welcome dialog check.
            ActivityPopupManager.getInstance().showPopup(activity);
            WelcomeDialogHelper.showIfNeeded(activity, true);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // True only when no other activity is started. For example, launching into
            // HomeActivity sees 0, runs this block and leaves 1; a reader opened from there sees 1
            // and skips it.
            if (startedActivityCount == 0) {
                // 如果app处于第一层
                if (activity != null && isTargetProcess(mainProcessName)) {//在主进程运行
                    // The start task goes to the shared executor, so this callback returns without
                    // waiting on it.
                    TaskExecutor.getExecutor().execute(new ActivityStartTask(activity));
                }
                if (activity != null && activity instanceof ReaderNewActivity) {
                    ChapterManager.getInstance().reloadChapterKeys();
                    // The flag is cleared after the finish, so only one foreground return closes a
                    // reader this way.
                    if (DeepLinkTracker.pending) {//直接结束掉
                        activity.finish();
                        DeepLinkTracker.pending = false;
                    }
                }
                if (activity instanceof HomeActivity) {
                    LocalBookHelper.scan((FragmentActivity) activity);

                    HomeTabFragment homeTabFragment = null;
                    try {
                        // Tab index 2 is expected to hold HomeTabFragment. Any other type, or an
                        // exception from the lookup, leaves homeTabFragment null and skips the
                        // refresh.
                        Fragment fragment = ((HomeActivity) activity).getTabManager().getFragmentAt(2);
                        if (fragment instanceof HomeTabFragment) {
                            homeTabFragment = (HomeTabFragment) fragment;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Refreshes only when that tab is the one the user sees.
                    if (homeTabFragment != null && homeTabFragment.getUserVisibleHint()) {
                        homeTabFragment.refreshData();
                    }
                }
                if (activity instanceof ZssqWebActivity) {
                    ((ZssqWebActivity) activity).reloadPage();
                }
            }
            // Incremented after the block, so the zero check above sees the count from before this
            // start.
            startedActivityCount++;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            ActivityStack.getInstance().onPaused(activity);
            if (isTargetProcess(mainProcessName)) {
                FloatLayerManager.getInstance().hide();
                ActivityPopupManager.getInstance().dismissPopup();
            }
            // Runs on every pause in any process and shows one queued popup per pause.
            if (PendingPopupManager.hasPending()) {
                PendingPopupManager.getInstance().showNext();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ActivityStack.getInstance().onResumed(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Decremented before the check, so the last stop takes the count from 1 to 0 and runs
            // the exit work.
            startedActivityCount--;
            if (startedActivityCount == 0 && isTargetProcess(mainProcessName)) {
                ApplicationState.isForeground = false;
                // The exit event, exit task and last-exit timestamp wait until initialization has
                // finished. The lottery helper below is told of the background move either way.
                if (AppInitChecker.isInitialized()) {
                    AppLogTracker.logEvent(7, AppLogTracker.getLogParam());
                    ExposureTaskManager.getExecutor().execute(new AppExitTask());
                    PreferenceHelper.getInstance().putLong("sp_last_exit_app_time", System.currentTimeMillis());
                }
                TTDBRunLottery4Helper.getInstance().onAppBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // Only logs a fixed tag and message; nothing is written into outState.
            Logger.info("ActivityLifecycleHandler", "onActivitySaveInstanceState");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Each destroyed activity, in any process, is passed to the lottery helper.
            TTDBRunLottery4Helper.getInstance().release(activity);
        }
    }

}
