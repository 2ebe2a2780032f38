/*
 * Robolectric tests that drive the real-name verification screens and the two in-app web screens
 * as a user and a page would. Each test signs in against a TestBackend, opens screens through
 * open() and follows the intents they start with next(). It then checks toasts, the stored user,
 * posted UpdateUserInfoEvents and the server's own state, read back through an AES-wrapped
 * checkState request. The web tests take the bridge object, the WebViewClient and the
 * WebChromeClient from the WebView's shadow and call them directly. The backend, the list of
 * opened controllers and the event recorder are per test; tearDown releases them in that order,
 * screens before backend.
 */
package com.cyvanix.digital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.alderel.auth.h5.ui.WebActivity;
import com.alderel.auth.h5.util.AuthResultBean;
import com.alderel.auth.h5.util.CaAuthUi;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.LoginRsp;
import com.cyvanix.digital.Event.UpdateUserInfoEvent;
import com.cyvanix.digital.Utils.BaseJsInterface;
import com.cyvanix.digital.Utils.GsonUtils;
import com.cyvanix.digital.Utils.NetReqUtils;
import com.cyvanix.digital.Utils.PhotoUtils;
import com.cyvanix.digital.Utils.UserUtil;
import com.cyvanix.digital.ui.acitivity.AccountInfoAct;
import com.cyvanix.digital.ui.acitivity.AuthMsgActivity;
import com.cyvanix.digital.ui.acitivity.CommonH5Activity;
import com.cyvanix.digital.ui.acitivity.DetailActivity;
import com.cyvanix.digital.ui.acitivity.RealAuthActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.IntConsumer;

/** Real-name verification, verified identity, the web page with its "Youyuwo" bridge, the CA web flow. */
@RunWith(RobolectricTestRunner.class)
public class RealNameWebTest {
    /**
     * Used as the signed-in account, as the phone the bridge's user info must report, and as the
     * phone handed to the CA flow.
     */
    private static final String MOBILE = "13900000009";
    /**
     * An ID number the verification accepts; the refusal test uses a copy that differs only in the
     * last character.
     */
    private static final String ID_NO = "11010519491231002X";

    /**
     * JUnit builds a new test instance per test, so each test gets its own backend, stopped in
     * tearDown.
     */
    private final TestBackend backend = new TestBackend();
    /**
     * Filled by open() so tearDown can take every screen a test opened through its lifecycle end.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final Events events = new Events();

    /** Records the events the screens post. */
    public static class Events {
        /**
         * Every UpdateUserInfoEvent delivered while the recorder is registered, in arrival order.
         */
        final List<Object> got = new ArrayList<>();

        /**
         * EventBus finds this through the annotation and calls it for each posted
         * UpdateUserInfoEvent; with the default thread mode it runs on the posting thread.
         */
        @Subscribe
        public void on(UpdateUserInfoEvent e) {
            got.add(e);
        }
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that never registered the recorder.
        EventBus.getDefault().unregister(events);
        // Screens are paused, stopped and destroyed before the backend stops, so no screen is
        // still live when its server goes away.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        backend.stop();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the screen through create, start, resume and first layout, so views can be
        // found and clicked at once; a null intent is allowed.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The screen `from` started last, opened with the intent it was started with. */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the oldest started intent not yet consumed, so each call moves on to the next
        // screen that was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /**
     * setText triggers the field's text listeners, which is how the submit button's enabled state
     * follows the typing.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The server's view of the signed-in user: {bindCard, realAuth}. */
    private static JsonObject serverState() {
        // Index 1 of the answer is the raw response text, which AesRspTodo turns into plain JSON
        // before it is parsed.
        Object[] answer = TestBackend.postAes(Urls.checkState, new LinkedHashMap<>());
        return JsonParser.parseString(NetReqUtils.getInstance().AesRspTodo((String) answer[1], "test")).getAsJsonObject();
    }

    @Test
    public void verifyRealNameFromAccountScreen() {
        backend.signIn(MOBILE);
        // Registered before the screen opens, so the event posted on success is recorded.
        EventBus.getDefault().register(events);
        AccountInfoAct account = open(AccountInfoAct.class, null);
        account.findViewById(R.id.rlRealName).performClick();
        RealAuthActivity auth = next(account, RealAuthActivity.class);
        TextView submit = auth.findViewById(R.id.tvSubmit);

        // With both fields empty the button is off; it turns on only when the name and the ID
        // number are both filled.
        assertFalse(submit.isEnabled());
        type(auth, R.id.etUserName, "王小明");
        assertFalse("needs the ID number too", submit.isEnabled());
        type(auth, R.id.etCode, ID_NO);
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The screen finishes itself only after the server accepts the verification, so this waits
        // for that answer.
        TestBackend.await(auth::isFinishing);

        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserUtil.Companion.getUserInfo().isRealAuth());
        // One successful verification posts exactly one user-info update.
        assertEquals(1, events.got.size());
        // The verified flag must also be held by the server, not only by the stored user.
        assertTrue(serverState().get("realAuth").getAsBoolean());
    }

    @Test
    public void realNameRefusesBlankNameAndWrongIdNumber() {
        backend.signIn(MOBILE);
        RealAuthActivity auth = open(RealAuthActivity.class, null);
        // A name of spaces only counts as blank and is refused with a toast before anything is
        // sent.
        type(auth, R.id.etUserName, "  ");
        type(auth, R.id.etCode, ID_NO);
        auth.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());

        type(auth, R.id.etUserName, "王小明");
        type(auth, R.id.etCode, "110105194912310021"); // wrong check character
        // Moves the main looper clock 600 ms ahead so this second tap is not dropped as a repeat
        // of the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // past the click debounce
        auth.findViewById(R.id.tvSubmit).performClick();
        // The refusal arrives as a toast; the test waits for its text, not for a fixed delay.
        TestBackend.await(() -> "身份证号码格式错误".equals(ShadowToast.getTextOfLatestToast()));

        // After a refusal the screen stays open, and neither the stored user nor the server is
        // marked verified.
        assertFalse(auth.isFinishing());
        assertFalse(UserUtil.Companion.getUserInfo().isRealAuth());
        assertFalse(serverState().get("realAuth").getAsBoolean());
    }

    @Test
    public void verifiedIdentityComesFromServerThenFromStoredUser() {
        backend.signIn(MOBILE);
        // The server holds the name and number, while the stored user below carries only the
        // verified flag.
        backend.store.verifyRealName(MOBILE, "王小明", ID_NO);
        // as after RealAuthActivity: the stored user knows it is verified, not the name and number
        LoginRsp user = UserUtil.Companion.getUserInfo();
        user.setRealAuth(true);
        UserUtil.Companion.setUserInfo(GsonUtils.getJson(user));

        AccountInfoAct account = open(AccountInfoAct.class, null);
        account.findViewById(R.id.rlRealName).performClick();
        AuthMsgActivity msg = next(account, AuthMsgActivity.class);
        TextView name = msg.findViewById(R.id.tvName);
        // On the first visit the stored user has no name, so the screen fills its fields from the
        // server's answer.
        TestBackend.await(() -> "王小明".equals(name.getText().toString()));
        assertEquals(ID_NO, ((TextView) msg.findViewById(R.id.idCard)).getText().toString());
        // The fetched ID number is also written back into the stored user.
        assertEquals(ID_NO, UserUtil.Companion.getUserInfo().getIdNo());

        // now the stored user has both, and the second visit shows them as stored
        user = UserUtil.Companion.getUserInfo();
        // A local-only name that differs from the server's, so the next check can tell which
        // source the screen used.
        user.setRealName("王小明(本机)");
        UserUtil.Companion.setUserInfo(GsonUtils.getJson(user));
        account.findViewById(R.id.rlRealName).performClick();
        AuthMsgActivity again = next(account, AuthMsgActivity.class);
        TestBackend.await(() -> true);
        // With name and number both stored, the second visit shows the stored name, not the
        // server's.
        assertEquals("王小明(本机)", ((TextView) again.findViewById(R.id.tvName)).getText().toString());
    }

    /**
     * Builds the web page screen's intent from its "url" and "title" extras; a null title is
     * allowed and is used below.
     */
    private static Intent page(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    @Test
    public void webPageGetsTokenAndUserAndDrivesTheScreen() {
        String token = backend.signIn(MOBILE);
        // A page on the app's own base URL, so the token header and the media permission both
        // apply to it.
        String url = Urls.getInstance().getBaseUrl() + Urls.PRIVACY;
        CommonH5Activity h5 = open(CommonH5Activity.class, page(url, "用户协议"));
        WebView web = h5.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The page is loaded with the signed-in token as an extra "token" HTTP header.
        assertEquals(token, shadowOf(web).getLastAdditionalHttpHeaders().get("token"));
        assertEquals("用户协议", ((TextView) h5.findViewById(R.id.tvHead)).getText().toString());

        // the page's side: calls on the object registered as "Youyuwo"
        BaseJsInterface js = (BaseJsInterface) shadowOf(web).getJavascriptInterface("Youyuwo");
        assertEquals(token, js.jsGetUserToken());
        JsonObject info = JsonParser.parseString(js.jsGetUserInfo()).getAsJsonObject();
        assertEquals(MOBILE, info.get("phone").getAsString());
        // With no card bound, the user JSON leaves the bankCard key out entirely.
        assertFalse("no card bound", info.has("bankCard"));

        // An app-scheme product link starts DetailActivity, with the id query parameter passed on
        // as the productId extra.
        js.jsJumpPage("cyvanix://product?id=p1001");
        Intent detail = shadowOf(h5).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p1001", detail.getStringExtra("productId"));

        // links: the page's own site opens here with the token, another site in the browser, off the bridge
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A link to another host is handed to a browsable ACTION_VIEW intent, and the WebView
        // keeps its current page.
        client.shouldOverrideUrlLoading(web, "https://other.example.org/promo");
        Intent browser = shadowOf(h5).getNextStartedActivity();
        assertEquals(Uri.parse("https://other.example.org/promo"), browser.getData());
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String next = Urls.getInstance().getBaseUrl() + "/h5/next.html";
        // A link on the app's own base URL is loaded in place, again with the token header.
        client.shouldOverrideUrlLoading(web, next);
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
        assertEquals(token, shadowOf(web).getLastAdditionalHttpHeaders().get("token"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // camera and microphone only for the page's own site
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        // With both permissions granted at app level, only the origin decides: a foreign origin is
        // denied and the app's own origin granted.
        assertEquals("denied", askMedia(web, "https://other.example.org"));
        assertEquals("granted", askMedia(web, Urls.getInstance().getBaseUrl()));

        // The bridge call only queues the clear on the main thread; idling the looper for a second
        // lets it run.
        js.clearHistory();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(web).wasClearHistoryCalled());

        // While the page holds the back flag, the back button calls the page's backItemClick()
        // script instead of closing the screen.
        js.jsGetBackFlag(); // the page takes the back key
        h5.findViewById(R.id.goBack).performClick();
        assertEquals("javascript:backItemClick()", shadowOf(web).getLastEvaluatedJavascript());
        assertFalse(h5.isFinishing());
        // With the flag reset and history present, back steps the WebView back once.
        js.jsResetBackFlag();
        shadowOf(web).setCanGoBack(true);
        h5.findViewById(R.id.goBack).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // jsClose finishes the screen directly.
        js.jsClose();
        assertTrue(h5.isFinishing());
    }

    /** A page of `origin` asks the web page screen for the camera: "granted" or "denied". */
    private static String askMedia(WebView web, String origin) {
        // A one-element array so the anonymous request can write its answer; it stays null if
        // neither grant nor deny is called.
        String[] answer = new String[1];
        shadowOf(web).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse(origin);
            }

            @Override
            public String[] getResources() {
                // Asks only for video capture, so the answer reflects the camera rule alone.
                return new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE};
            }

            @Override
            public void grant(String[] resources) {
                answer[0] = "granted";
            }

            @Override
            public void deny() {
                answer[0] = "denied";
            }
        });
        // Runs any grant or deny the screen posted to the main looper before the answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        return answer[0];
    }

    @Test
    public void untitledPageTakesThePageTitleAndPicksPhotosOnlyWithPermission() {
        CommonH5Activity h5 = open(CommonH5Activity.class, page("https://example.com/upload.html", null));
        WebView web = h5.findViewById(R.id.webView);
        // With no title extra, the page's own title is used; an 11-character title is cut to its
        // first 8 characters followed by "...".
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "上传身份证照片页面标题");
        assertEquals("上传身份证照片页...", ((TextView) h5.findViewById(R.id.tvHead)).getText().toString());

        // chosen holds what the file-chooser callback received, and answered shows whether it was
        // called at all.
        Uri[][] chosen = new Uri[1][];
        boolean[] answered = new boolean[1];
        // Each call opens a fresh chooser and taps one item of its dialog, by position.
        IntConsumer choose = item -> {
            answered[0] = false;
            shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> {
                answered[0] = true;
                chosen[0] = uris;
            }, null);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item); // 拍照 / 图库 / 录像
        };
        // Without storage and camera permissions, picking from the gallery still answers the
        // callback, but with null, and shows a toast.
        choose.accept(1);
        assertTrue(answered[0]);
        assertNull("refused without storage/camera permission", chosen[0]);
        assertEquals("相机，文件读取权限被拒，请授予权限", ShadowToast.getTextOfLatestToast());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Consumes the settings screen intent started on refusal, so the next read finds the
        // gallery pick.
        shadowOf(h5).getNextStartedActivity(); // the settings screen opened on refusal
        choose.accept(1);
        Intent pick = shadowOf(h5).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        File photo = new File(app.getFilesDir(), "me.jpg");
        // The gallery result's data URI is passed to the page's callback as the first chosen file.
        shadowOf(h5).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(Uri.fromFile(photo), chosen[0][0]);

        choose.accept(0);
        Intent capture = shadowOf(h5).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A camera result carries no data, so the screen reports the file at PhotoUtils.PATH_PHOTO
        // instead.
        shadowOf(h5).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(new File(PhotoUtils.PATH_PHOTO)), chosen[0][0]);
    }

    @Test
    public void caAuthWebFlowAnswersThePageAndReportsCompletion() {
        // RealAuthActivity only hosts the CA flow here; nothing on it is used.
        Activity host = open(RealAuthActivity.class, null);
        AuthResultBean[] result = new AuthResultBean[1];
        // The callback receives the AuthResultBean once the page reports completion.
        CaAuthUi.startAuthActivity(host, "https://ca.example.com/auth/#/", "王小明", ID_NO, MOBILE,
                bean -> result[0] = bean);
        WebActivity ca = next(host, WebActivity.class);
        WebView web = ca.findViewById(com.alderel.auth.h5.R.id.webView);
        assertEquals("https://ca.example.com/auth/#/", shadowOf(web).getLastLoadedUrl());
        // The CA page's bridge is registered as "androidJS"; nativeMethod takes a JSON request
        // with action, callback, callbackId and params.
        WebActivity.JsInteration js = (WebActivity.JsInteration) shadowOf(web).getJavascriptInterface("androidJS");

        JsonObject user = JsonParser.parseString(js.nativeMethod("{\"action\":\"getUserInfo\"}")).getAsJsonObject();
        assertEquals(ID_NO, user.getAsJsonObject("data").get("idNumber").getAsString());
        // A request with no action is answered at once with code "1".
        assertEquals("1", JsonParser.parseString(js.nativeMethod("{}")).getAsJsonObject().get("code").getAsString());
        // faceAuth without a faceIdToken fails synchronously with an error message in the reply.
        assertTrue(js.nativeMethod("{\"action\":\"faceAuth\",\"callback\":\"onFace\",\"params\":{\"release\":\"0\"}}")
                .contains("faceId为空"));

        // face check through the SDK stand-in: answered later through the page's callback, not passed
        assertEquals("", js.nativeMethod("{\"action\":\"faceAuth\",\"callback\":\"onFace\",\"callbackId\":\"7\","
                + "\"params\":{\"faceIdToken\":\"ft\",\"release\":\"0\"}}"));
        // With a token, faceAuth returns an empty string right away and answers later through the
        // named callback; idling the looper delivers that answer.
        shadowOf(Looper.getMainLooper()).idle();
        String reply = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(reply, reply.startsWith("onFace('") && reply.endsWith("')"));
        // Strips the 8-character prefix onFace(' and the closing ') to leave the JSON argument.
        JsonObject face = JsonParser.parseString(reply.substring(8, reply.length() - 2)).getAsJsonObject();
        // The callbackId from the request comes back in the answer, so the page can match it to
        // its call.
        assertEquals("7", face.get("callbackId").getAsString());
        assertFalse("0".equals(face.get("code").getAsString()));

        // links: the CA site stays in the page, other sites and schemes go to a browsable app
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A link on the CA host stays inside the WebView.
        client.shouldOverrideUrlLoading(web, "https://ca.example.com/auth/#/face");
        assertEquals("https://ca.example.com/auth/#/face", shadowOf(web).getLastLoadedUrl());
        // Both a foreign https host and a non-http scheme leave the page as browsable intents,
        // without changing the loaded URL.
        for (String link : new String[] {"https://other.example.org/", "alipays://platformapi/startapp"}) {
            client.shouldOverrideUrlLoading(web, link);
            Intent out = shadowOf(ca).getNextStartedActivity();
            assertEquals(Uri.parse(link), out.getData());
            assertTrue(out.hasCategory(Intent.CATEGORY_BROWSABLE));
        }
        assertEquals("https://ca.example.com/auth/#/face", shadowOf(web).getLastLoadedUrl());

        // authCompletion passes its code and state to the caller's callback and finishes the
        // screen.
        js.nativeMethod("{\"action\":\"authCompletion\",\"params\":{\"code\":\"0\",\"state\":\"s1\"}}");
        assertEquals("0", result[0].getCode());
        assertEquals("s1", result[0].getState());
        assertTrue(ca.isFinishing());
    }

    @Test
    public void caPageGetsEveryCookieOfItsIntent() {
        // A HashMap, so the map travels as a Serializable extra under "map".
        HashMap<String, String> cookies = new HashMap<>();
        cookies.put("sid", "s1");
        cookies.put("lang", "zh");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "https://ca.example.com/auth/#/").putExtra("map", cookies);
        open(WebActivity.class, intent);
        // Every entry of the map must end up as a cookie for the page's URL.
        String stored = CookieManager.getInstance().getCookie("https://ca.example.com/auth/#/");
        assertTrue(stored, stored.contains("sid=s1") && stored.contains("lang=zh"));
    }
}
