/*
 * Runs the app's startup through Robolectric: the Application instance, the launcher activity with
 * its storage and phone permissions already granted, and the screen the launcher starts, built
 * from the launcher's own intent. One test seeds a cached new-user attribute with liked
 * categories. It checks that the launcher then diverts to the preference book screen, and that it
 * stops doing so once the welfare flag is false. The home screen is checked for its tab choice and
 * drawn to target/start.png. Native graphics mode makes that drawing produce real pixels.
 */
package com.sollalix.zhuishushenqi.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import com.android.zhuishushenqi.common.bxm.home.tab.HomeTabFragment;
import com.sollalix.zhuishushenqi.ReaderApplication;
import com.google.gson.Gson;
import com.sollalix.zhuishushenqi.model.NewUserAttribute;
import com.sollalix.zhuishushenqi.ui.SplashActivity;
import com.sollalix.zhuishushenqi.ui.UserPreferenceBookActivity;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.sollalix.zhuishushenqi.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import lib.base.app.AppContext;

/**
 * The app's start: Application, then the launcher (the startup permissions granted), then the
 * home screen. Saves what the home screen shows to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The runner creates the app's own Application class, and AppContext points at that same
        // object.
        assertTrue(app instanceof ReaderApplication);
        assertSame(app, AppContext.getInstance().getContext());
        // Granted up front, so the launcher goes on to the next screen.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The launcher finishes itself after starting the next screen.
        assertTrue(splash.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Tab 2 holds a HomeTabFragment, and with the launcher's intent the screen opens on tab 0.
        assertTrue(home.getTabManager().getFragmentAt(2) instanceof HomeTabFragment);
        assertEquals(0, home.getTabManager().getCurrentIndex());
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // folder does not exist.
        save(home.getWindow().getDecorView(), new File("target/start.png"));
    }

    @Test
    public void aNewUserWithLikedCategoriesGetsRecommendedBooksFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Two liked categories, parsed from JSON into a NewUserAttribute that ObjectOutputStream
        // can serialize.
        NewUserAttribute attribute = new Gson().fromJson("{\"likeCate\":[\"玄幻\",\"都市\"]}", NewUserAttribute.class);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(app.getCacheDir(), "new_user_attribute")))) {
            out.writeObject(attribute);
        }

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UserPreferenceBookActivity.class.getName(), next.getComponent().getClassName());
        // The liked categories reach the next screen joined by a comma.
        assertEquals("玄幻,都市", next.getStringExtra("preference_str"));

        // With this flag false, the same cached attribute no longer diverts the launcher, which
        // goes straight home.
        PreferenceUtils.putBoolean(app, "first_trust_new_user_walfare", false);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeOpensTheTabItIsGiven() {
        // home_tab_index picks the starting tab, here 3.
        Intent intent = HomeActivity.createIntent(RuntimeEnvironment.getApplication()).putExtra("home_tab_index", 3);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertEquals(3, home.getTabManager().getCurrentIndex());
        ((android.view.ViewGroup) home.findViewById(com.zhuishushenqi.R.id.home_tabs)).getChildAt(2).performClick();
        assertEquals(2, home.getTabManager().getCurrentIndex());
        assertTrue(home.getTabManager().getFragmentAt(2).isVisible());
    }

    private static void save(View view, File file) throws Exception {
        // Exact 480 by 800 specs, then a layout at the same size, so the bitmap of that size is
        // filled by a fully laid-out view.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
