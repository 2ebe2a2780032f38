/*
 * Checks that Robolectric creates the manifest's App as the application and that its onCreate
 * leaves screen metrics, the saved dpiScale preference, a worker scheduler, the HTTP client, the
 * Glide image engine and the formal base URL in place. It then listens on EventBus while a plain
 * Activity is started and stopped, to confirm that lifecycle callbacks registered at startup post
 * a foreground message first and a background message last.
 */
package com.cyvanix.digital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cyvanix.digital.App.App;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Event.AppEvent;
import com.cyvanix.digital.Utils.NetReqUtils;
import com.cyvanix.digital.Utils.SpUtils;
import com.cyvanix.digital.imgload.GlideEngine;
import com.cyvanix.digital.imgload.ImgLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The process start: App.onCreate runs to its end as the manifest's Application. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Stores the AppEvent messages in the order they are posted.
     */
    private final List<String> appEvents = new ArrayList<>();

    @Subscribe
    public void onAppEvent(AppEvent event) {
        appEvents.add(event.getMsg());
    }

    @Test
    public void applicationStartsWithScreenSchedulerNetAndImageLoader() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        assertTrue(App.screenWidth > 0 && App.dpiScale > 0);
        // The static scale and the value saved in preferences must agree to within 0.0001.
        assertEquals(App.dpiScale, SpUtils.getFloat(app, "dpiScale"), 0.0001f);
        assertNotNull(App.workerScheduler());
        assertNotNull(NetReqUtils.getInstance().client);
        assertTrue(ImgLoader.INSTANCE.getMImageEngine() instanceof GlideEngine);
        assertEquals(Urls.FORMAL_HOST, Urls.getInstance().getBaseUrl());

        // the foreground callbacks registered at start report the first started activity
        EventBus.getDefault().register(this);
        // A bare Activity is enough, because the callbacks are registered on the application, not
        // on an app screen.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.pause().stop();
        // Unregistering before the asserts keeps a failing assertion from leaving this test
        // subscribed to the shared bus.
        EventBus.getDefault().unregister(this);
        assertEquals("App进入前台", appEvents.get(0));
        assertEquals("App退至后台", appEvents.get(appEvents.size() - 1));
    }
}
