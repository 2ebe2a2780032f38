package com.cyvanix.digital;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.LoginRsp;
import com.cyvanix.digital.Callback.NetRespCallBack;
import com.cyvanix.digital.Utils.GsonUtils;
import com.cyvanix.digital.Utils.NetReqUtils;
import com.cyvanix.digital.Utils.UserUtil;

import androidx.lifecycle.ViewModelProvider;

import com.cyvanix.digital.Utils.DialogQueue;
import com.cyvanix.digital.Utils.NoDoubleClickUtils;
import com.cyvanix.digital.Utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.function.BooleanSupplier;

import server.BackendServer;
import server.Store;

/** Test helper: the backend stand-in on this machine, and waiting for the app's network callbacks. */
public final class TestBackend {
    public final BackendServer server = BackendServer.start();
    public final Store store = server.store();

    public TestBackend() {
        Urls.FORMAL_HOST = server.baseUrl();
        // Process-wide state outlives a test's Application (each Robolectric test has a new one):
        // the request layer's context, the bus holding earlier tests' screens, the view-model factory
        // holding their Application, the dialog queue, the toast and double-click windows
        NetReqUtils.getInstance().context = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        ReflectionHelpers.setStaticField(DialogQueue.class, "instance", null);
        ReflectionHelpers.setStaticField(ToastUtil.class, "timeMap", new HashMap<String, Long>());
        for (String last : new String[] {"lastClickTime", "lastClickTime1", "lastClickTime2", "lastClickTimeMarquee"}) {
            ReflectionHelpers.setStaticField(NoDoubleClickUtils.class, last, 0L);
        }
    }

    public void stop() {
        server.stop();
    }

    /** Posts an AES body through the app's request layer and waits: [code, data or message]. */
    public static Object[] postAes(String path, LinkedHashMap<String, Object> body) {
        Object[] result = new Object[2];
        NetReqUtils.getInstance().reqPostAsynAes(path, new LinkedHashMap<>(body), false, "test",
                new NetRespCallBack<String>() {
                    @Override
                    public void onSuccess(int code, String data) {
                        result[0] = code;
                        result[1] = data;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        result[0] = code;
                        result[1] = msg;
                    }
                });
        await(() -> result[0] != null);
        return result;
    }

    /** Logs the phone in by SMS code through the app's request layer and stores the session as the login screen does. */
    public String signIn(String mobile) {
        LinkedHashMap<String, Object> body = new LinkedHashMap<>();
        body.put("mobile", mobile);
        body.put("type", 1);
        postAes(Urls.getCode, body);
        body.remove("type");
        body.put("captcha", store.lastSmsCode(mobile));
        Object[] answer = postAes(Urls.getLogin, body);
        String user = NetReqUtils.getInstance().AesRspTodo((String) answer[1], "test");
        UserUtil.Companion.saveToken(GsonUtils.parseJsonToBean(user, LoginRsp.class).getToken());
        UserUtil.Companion.setUserInfo(user);
        return UserUtil.Companion.getUserToken();
    }

    /** Runs the main looper until the condition holds (the callbacks post there from OkHttp's threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for the app");
    }
}
