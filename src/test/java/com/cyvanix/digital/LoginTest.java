/*
 * Robolectric tests that drive the login screen against a TestBackend fake server: a full SMS
 * login started from the mine tab, input and server errors that leave the screen open, and a
 * resend that has to pass the image captcha popup. Activities are opened through start, which
 * records each controller in opened so tearDown can close them. Network replies do not arrive
 * before performClick returns, so the tests wait with TestBackend.await or by running the main
 * looper. Only the first test registers itself on the default EventBus, collecting LoginEvent
 * messages in loginEvents.
 */
package com.cyvanix.digital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.cyvanix.digital.Bean.LoginRsp;
import com.cyvanix.digital.Event.LoginEvent;
import com.cyvanix.digital.Utils.SpUtils;
import com.cyvanix.digital.Utils.UserUtil;
import com.cyvanix.digital.ui.acitivity.LoginActivity;
import com.cyvanix.digital.ui.acitivity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** SMS login from the mine page, its errors, and the image captcha. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * An eleven-digit number the app accepts, unlike the ten-digit number starting with 2 that the
     * errors test shows is refused before any request.
     */
    private static final String PHONE = "13912345678";
    /**
     * A new fake server for each test, since JUnit builds a new instance per test method; its
     * store is where tests seed real-name data and read issued SMS and captcha codes.
     */
    private final TestBackend backend = new TestBackend();
    /**
     * Messages of every LoginEvent heard while registered; the first test expects exactly one, so
     * a duplicate post would fail it.
     */
    private final List<String> loginEvents = new ArrayList<>();
    /**
     * Every controller made by start, kept so tearDown can destroy them in the order they were
     * opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // destroyed, so their EventBus subscribers do not hear the next test's events
        opened.forEach(ActivityController::close);
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread.
     */
    @Subscribe
    public void onLogin(LoginEvent event) {
        loginEvents.add(event.getMsg());
    }

    /**
     * Runs only tasks already due on the paused main looper; delayed ones such as countdown ticks
     * wait until a test advances the clock with idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume before it is recorded and
        // the looper is run.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        idle();
        return controller;
    }

    private LoginActivity openLogin() {
        return start(LoginActivity.class, new Intent()).get();
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /**
     * Asserting the popup is showing makes a dismissed or missing popup fail here rather than
     * clicking a view nobody can see.
     */
    private static View popupView(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    /** Taps tvCode and waits until the code is sent (the countdown disables tvCode). */
    private static void requestCode(LoginActivity login) {
        login.findViewById(R.id.tvCode).performClick();
        TestBackend.await(() -> !login.findViewById(R.id.tvCode).isEnabled());
    }

    /** Taps tvCode and waits for the app's toast on the server's refusal. */
    private static void requestCodeRefused(LoginActivity login, String toast) {
        login.findViewById(R.id.tvCode).performClick();
        TestBackend.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mineRowLogsInWithSmsCodeAfterAcceptingTheAgreement() {
        // Seeding a real-name record lets the login reply carry the name and the real-auth flag
        // checked after login.
        backend.store.verifyRealName(PHONE, "张三", "11010519491231002X");
        // Registered before the login so the single success event is caught.
        EventBus.getDefault().register(this);
        ActivityController<MainActivity> main = start(MainActivity.class, new Intent());
        main.get().findViewById(R.id.bt3).performClick();
        idle();
        assertEquals("未登录", ((TextView) main.get().findViewById(R.id.tvUserName)).getText().toString());
        main.get().findViewById(R.id.ctlUser).performClick();
        idle();
        // Robolectric records the intent instead of starting the activity, so the test starts
        // LoginActivity itself with that intent.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = start(LoginActivity.class, next).get();

        type(login, R.id.loginMob, PHONE);
        requestCode(login);
        TextView tvCode = login.findViewById(R.id.tvCode);
        // Advancing the clock 61 seconds runs the countdown's delayed ticks to their end, after
        // which tvCode is enabled with its first text again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(tvCode.isEnabled());
        assertEquals("获取验证码", tvCode.getText().toString());

        // The right code is read from the fake server's store.
        type(login, R.id.loginCode, backend.store.lastSmsCode(PHONE));
        login.findViewById(R.id.btnLogin).performClick();
        idle();
        // The login tap shows the agreement popup; tvSubmit accepts it, and the activity finishes
        // once the login reply arrives.
        popupView(R.id.tvSubmit).performClick();
        TestBackend.await(login::isFinishing);

        assertEquals(List.of("登录成功"), loginEvents);
        LoginRsp user = UserUtil.Companion.getUserInfo();
        assertEquals(PHONE, user.getMobile());
        assertEquals("张三", user.getRealName());
        assertTrue(user.isRealAuth());
        assertTrue(UserUtil.Companion.isLogin());
        assertEquals("open", SpUtils.getString(login, "isRecommend"));

        // Pausing and resuming makes the mine page read the stored user again; the phone is shown
        // as its first 3 and last 4 digits, here 139 and 5678 around four stars.
        main.pause().resume();
        assertEquals("139****5678", ((TextView) main.get().findViewById(R.id.tvUserPhone)).getText().toString());
    }

    @Test
    public void codeAndLoginErrorsAreShownAndKeepTheScreen() {
        LoginActivity login = openLogin();
        type(login, R.id.loginMob, "2391234567");
        login.findViewById(R.id.tvCode).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // No code stored for the number shows no request reached the server.
        assertNull(backend.store.lastSmsCode("2391234567"));

        type(login, R.id.loginMob, PHONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        requestCode(login);
        // another screen asking again within the minute: the server refuses with 103
        LoginActivity again = openLogin();
        type(again, R.id.loginMob, PHONE);
        requestCodeRefused(again, "获取验证码次数过多");

        // With a code requested but none typed, the check fails before any request.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        // Tapping llProtocol first lets the later login tap reach the server without the agreement
        // popup from the first test.
        login.findViewById(R.id.llProtocol).performClick();
        // Picks a code sure to differ from the issued one: 111111 if the server sent 000000, else
        // 000000.
        type(login, R.id.loginCode, "000000".equals(backend.store.lastSmsCode(PHONE)) ? "111111" : "000000");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        login.findViewById(R.id.btnLogin).performClick();
        TestBackend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserUtil.Companion.isLogin());
    }

    @Test
    public void resendAfterTheServerAsksForTheImageCaptcha() {
        LoginActivity login = openLogin();
        type(login, R.id.loginMob, PHONE);
        requestCode(login);
        String first = backend.store.lastSmsCode(PHONE);
        // Ageing the stored code 61 seconds takes it past the server's one-minute limit, and
        // idleFor ends the client countdown so tvCode can be tapped again.
        backend.store.ageSmsCodes(PHONE, 61_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        // the second code of the day: the server asks for the image captcha and the popup shows it
        requestCodeRefused(login, "图形验证码错误");
        // The uuid stays empty until the captcha image has been fetched.
        TestBackend.await(() -> !login.getViewModel().getUuid().isEmpty());
        String uuid = login.getViewModel().getUuid();
        ((EditText) popupView(R.id.etVerifyCode)).setText("x");
        popupView(R.id.tvSubmit).performClick();
        // a wrong captcha brings a new one
        TestBackend.await(() -> !uuid.equals(login.getViewModel().getUuid()));
        String answer = backend.store.captchaCode(login.getViewModel().getUuid());
        ((EditText) popupView(R.id.etVerifyCode)).setText(answer);
        popupView(R.id.tvSubmit).performClick();
        // tvCode turning disabled means the server accepted the captcha and started a new
        // countdown.
        TestBackend.await(() -> !login.findViewById(R.id.tvCode).isEnabled());
        assertNotEquals(first, backend.store.lastSmsCode(PHONE));
    }
}
