/*
 * Shows the user's real name and ID number. It uses the locally stored login info when both fields
 * are present. Otherwise it requests them from the server, shows the reply, and writes both fields
 * back into the stored user info, so later visits can skip the request.
 */
package com.cyvanix.digital.ui.acitivity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.AuthBean;
import com.cyvanix.digital.Bean.LoginRsp;
import com.cyvanix.digital.Callback.NetRespCallBack;
import com.cyvanix.digital.Frame.BaseActivity;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.GsonUtils;
import com.cyvanix.digital.Utils.NetReqUtils;
import com.cyvanix.digital.Utils.UserUtil;
import com.cyvanix.digital.vieww.HeadNavigationView;

import java.util.HashMap;

/**
 * 实名认证
 */

public class AuthMsgActivity extends BaseActivity {


    private HeadNavigationView hnv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_query_realauth;
    }

    @Override
    protected void initView() {
        hnv = findViewById(R.id.hnv);
        hnv.setHead("实名认证", () -> {
                    finish();
                    return null;
                }
        );

    }

    @Override
    protected void getData(Intent intent) {
        // Loading starts here. The name and ID views are looked up by id at the moment they are
        // filled in.
        getAuthInfo();
    }

    /**
     * 获取认证信息
     */
    private void getAuthInfo() {
        //先本地判断是否存有用户认证信息
        LoginRsp userInfo = UserUtil.Companion.getUserInfo();
        // Both fields must be non-empty to use the cache; if either is missing, the server is
        // asked.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getIdNo()) && !TextUtils.isEmpty(userInfo.getRealName())) {
            TextView textView = findViewById(R.id.tvName);
            textView.setText(userInfo.getRealName());

            TextView tvIdCard = findViewById(R.id.idCard);
            tvIdCard.setText(userInfo.getIdNo());
        } else {
            // The request carries an empty parameter map.
            HashMap<String, Object> param = new HashMap<>();
            showLoadingDialog(true);
            NetReqUtils.getInstance().reqPostAsynAes(Urls.USER_AUTH_INFO, param, false, "获取认证信息", new NetRespCallBack<AuthBean>() {
                @Override
                public void onSuccess(int code, AuthBean authBean) {
                    // A null reply leaves both views unchanged and stores nothing.
                    if (authBean != null) {
                        TextView textView = findViewById(R.id.tvName);
                        textView.setText(authBean.getRealName());

                        TextView tvIdCard = findViewById(R.id.idCard);
                        tvIdCard.setText(authBean.getIdNo());

                        //更新本地数据
                        updateUserInfo(authBean);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                }

                @Override
                public void preResponse() {
                    // The loading dialog shown before the request is dismissed here.
                    super.preResponse();
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * If no user info is stored, the server values are shown but not cached. Otherwise only the ID
     * number and real name change before the whole object is saved back as JSON.
     */
    private void updateUserInfo(AuthBean bean) {
        LoginRsp userInfo = UserUtil.Companion.getUserInfo();
        if (userInfo == null) {
            return;
        }

        userInfo.setIdNo(bean.getIdNo());
        userInfo.setRealName(bean.getRealName());
        UserUtil.Companion.setUserInfo(GsonUtils.getJson(userInfo));

    }
}
