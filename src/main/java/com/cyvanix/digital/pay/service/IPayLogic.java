package com.cyvanix.digital.pay.service;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.cyvanix.digital.Event.PayEvent;
import com.cyvanix.digital.Utils.LogUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 支付宝 / 微信支付。Starts a payment with the data of the server's prepay answer and posts the
 * outcome as a PayEvent: "提交支付" once the order is handed to the pay app, and "paySuccessAli"
 * only when Alipay answers resultStatus "9000". A cancelled or failed Alipay payment posts nothing
 * more, so the pay page stays open. WeChat answers in the app's WXPayEntryActivity, not here.
 */
public class IPayLogic {

    private static final String ALI_PAY_SUCCESS = "9000";

    private final Activity activity;

    private IPayLogic(Activity activity) {
        this.activity = activity;
    }

    /** A new instance for this activity each time, so no activity is held after the payment. */
    public static IPayLogic getIntance(Activity activity) {
        return new IPayLogic(activity);
    }

    /**
     * 支付宝支付。orderInfo is the signed order string from appPrePay. PayTask waits for the user, so
     * it runs on its own thread; EventBus hands the events to the main-thread subscribers.
     */
    public void startAliPay(final String orderInfo) {
        EventBus.getDefault().post(new PayEvent("提交支付"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                Map<String, String> result = payTask.payV2(orderInfo, true);
                String resultStatus = result.get("resultStatus");
                LogUtils.info("支付宝", "resultStatus=" + resultStatus + " memo=" + result.get("memo"));
                if (ALI_PAY_SUCCESS.equals(resultStatus)) {
                    EventBus.getDefault().post(new PayEvent("paySuccessAli"));
                }
            }
        }).start();
    }

    /**
     * 微信支付。The arguments are the fields of appPrePay's PayRspWx.DataBean. "提交支付" is posted
     * only if the request reached WeChat.
     */
    public void startWXPay(String appId, String partnerId, String prepayId, String nonceStr,
                           String timeStamp, String sign) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);

        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        boolean sent = api.sendReq(req);
        LogUtils.info("微信支付", "sendReq=" + sent);
        if (sent) {
            EventBus.getDefault().post(new PayEvent("提交支付"));
        }
    }
}
