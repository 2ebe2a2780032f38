/*
 * Opens the app from its launcher intent and answers the consent dialog with a chosen button. The
 * tests then check that MainActivity shows MainFragment and that the isRecommend preference
 * matches the answer. Both tests go through startAndAnswer, which StartApp also calls with a
 * callback that runs while the dialog is showing.
 */
package com.cyvanix.digital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.cyvanix.digital.Utils.SpUtils;
import com.cyvanix.digital.ui.acitivity.MainActivity;
import com.cyvanix.digital.ui.acitivity.SplashActivity;
import com.cyvanix.digital.ui.fragment.MainFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The app's start as a user opens it: launcher → splash with the consent dialog → MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final TestBackend backend = new TestBackend();

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the launcher activity, answers the consent dialog with the given button, returns the next screen. */
    static MainActivity startAndAnswer(int buttonId) {
        return startAndAnswer(buttonId, () -> { });
    }

    static MainActivity startAndAnswer(int buttonId, Runnable onConsentShown) {
        // The package manager's launcher intent is handed to SplashActivity, so it receives the
        // same intent as a launch from the home screen.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull("the consent dialog shows", consent);
        onConsentShown.run();
        consent.findViewById(buttonId).performClick();
        // Advances the virtual clock 1.1 s so that work the splash schedules after the answer can
        // run and record the activity it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the intent the splash sent, so any extras the splash set
        // carry over.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void agreeingLandsOnTheHomeTab() {
        MainActivity main = startAndAnswer(R.id.negativeButton);
        // The condition is already true, so this only idles the main looper once before checking
        // the fragment.
        TestBackend.await(() -> true);
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(home instanceof MainFragment);
        assertTrue(home.isVisible());
        // Answering with negativeButton stores open here; answering with positiveButton stores
        // close in the next test.
        assertEquals("open", SpUtils.getString(main, "isRecommend"));
    }

    @Test
    public void rejectingStillReachesMainWithRecommendClosed() {
        MainActivity main = startAndAnswer(R.id.positiveButton);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainFragment);
        assertEquals("close", SpUtils.getString(main, "isRecommend"));
    }
}
