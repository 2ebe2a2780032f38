/*
 * Exercises NetReqUtils and its callbacks against a TestBackend that each test creates and
 * tearDown stops, with server data set and read directly through backend.store. The tests cover
 * the SMS-code limit, a wrong and then a right captcha with the login payload decoded into
 * LoginRsp, a token expired on the server that makes the app sign the user out, and downloads that
 * save a file only when the path is served.
 */
package com.cyvanix.digital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyvanix.digital.App.Constants;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.LoginRsp;
import com.cyvanix.digital.Event.LoginEvent;
import com.cyvanix.digital.Utils.GsonUtils;
import com.cyvanix.digital.Utils.NetReqUtils;
import com.cyvanix.digital.Utils.UserUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** The app's own request layer (NetReqUtils + NetRespCallBack) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendContractTest {
    private final TestBackend backend = new TestBackend();
    private final List<String> loginEvents = new ArrayList<>();

    @After
    public void tearDown() {
        backend.stop();
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        loginEvents.add(event.getMsg());
    }

    @Test
    public void smsLoginRoundTripIsEncryptedBothWays() {
        LinkedHashMap<String, Object> codeReq = new LinkedHashMap<>();
        codeReq.put("mobile", "13800000001");
        codeReq.put("type", 1);
        assertEquals(1, TestBackend.postAes(Urls.getCode, codeReq)[0]);
        // a second request for the same phone within the minute is refused with the code the app branches on
        assertEquals(103, TestBackend.postAes(Urls.getCode, codeReq)[0]);

        LinkedHashMap<String, Object> wrong = new LinkedHashMap<>();
        wrong.put("mobile", "13800000001");
        // Picks a captcha that differs from the one sent, whatever was generated: if the stored
        // code is 000000 it sends 111111, otherwise it sends 000000.
        wrong.put("captcha", "000000".equals(backend.store.lastSmsCode("13800000001")) ? "111111" : "000000");
        // Code 4 is the answer to a wrong captcha.
        assertEquals(4, TestBackend.postAes(Urls.getLogin, wrong)[0]);

        LinkedHashMap<String, Object> login = new LinkedHashMap<>();
        login.put("mobile", "13800000001");
        login.put("captcha", backend.store.lastSmsCode("13800000001"));
        Object[] answer = TestBackend.postAes(Urls.getLogin, login);
        assertEquals(1, answer[0]);
        String plain = NetReqUtils.getInstance().AesRspTodo((String) answer[1], "test");
        LoginRsp user = GsonUtils.parseJsonToBean(plain, LoginRsp.class);
        assertNotNull(user.getToken());
        assertEquals("13800000001", user.getMobile());
    }

    @Test
    public void unknownTokenLogsTheUserOut() {
        // The token is issued on the server and saved locally, then expired on the server, so the
        // next request carries a token the server no longer knows.
        String token = backend.store.signIn("13800000002");
        UserUtil.Companion.saveToken(token);
        UserUtil.Companion.setUserInfo("{\"mobile\":\"13800000002\"}");
        backend.store.expireToken(token);
        EventBus.getDefault().register(this);
        Object[] answer = TestBackend.postAes(Urls.addressList, new LinkedHashMap<>());
        // Sign-out happens asynchronously in the request layer, so the test waits for the
        // LoginError post before checking the local state.
        TestBackend.await(() -> loginEvents.contains("LoginError"));
        EventBus.getDefault().unregister(this);

        // The caller also receives code 10 for the expired token.
        assertEquals(10, answer[0]);
        assertFalse(UserUtil.Companion.isLogin());
        assertEquals(null, UserUtil.Companion.getUserInfo());
        assertTrue(loginEvents.contains("登出成功"));
    }

    @Test
    public void downloadSavesTheServedFileAndNotAnErrorPage() {
        NetReqUtils net = NetReqUtils.getInstance();
        for (String name : new String[] {"model/p1001.zip", "nothing-here.bin"}) {
            // One path that the backend serves and one it does not; both downloads are started
            // before any waiting.
            net.download(backend.server.baseUrl() + "/files/" + name);
        }
        // Waits until OkHttp's dispatcher has no running or queued calls, meaning both downloads
        // have ended.
        TestBackend.await(() -> net.client.dispatcher().runningCallsCount() + net.client.dispatcher().queuedCallsCount() == 0);
        // The saved file is named after the last segment of the URL.
        assertTrue(new File(Constants.APP_FILESDIR, "p1001.zip").length() > 0);
        assertFalse("a 404 is no download", new File(Constants.APP_FILESDIR, "nothing-here.bin").exists());
    }
}
