/*
 * Previews the image given by the "url" intent extra and lets the user set it as their avatar.
 * Upload sends only that URL as headImgUrl. After the server accepts it, the stored user info is
 * rewritten, a toast appears and the screen closes. tvCose closes the screen without sending
 * anything.
 */
package com.cyvanix.digital.ui.acitivity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvanix.digital.App.App;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.AuthBean;
import com.cyvanix.digital.Bean.LoginRsp;
import com.cyvanix.digital.Callback.NetRespCallBack;
import com.cyvanix.digital.Frame.BaseActivity;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.GsonUtils;
import com.cyvanix.digital.Utils.NetReqUtils;
import com.cyvanix.digital.Utils.ToastUtil;
import com.cyvanix.digital.Utils.UserUtil;
import com.cyvanix.digital.vieww.HeadNavigationView;

import java.util.HashMap;
import java.util.Map;

public class AvatarActivity extends BaseActivity {

    private HeadNavigationView hnvHead;
    private ImageView ivAvatar;
    private TextView upload;
    private TextView tvCose;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_avatar_preview;
    }

    @Override
    protected void initView() {
        hnvHead = findViewById(R.id.hnvHead);
        ivAvatar = findViewById(R.id.ivAvatar);
        upload = findViewById(R.id.upload);
        tvCose = findViewById(R.id.tvCose);

        hnvHead.setHead("选取图片", () -> {
            finish();
            return null;
        });

        // The same URL string feeds both the preview and the upload, so what is sent is exactly
        // what is shown.
        String url = getIntent().getStringExtra("url");
        Glide.with(App.appContext).load(url).into(ivAvatar);

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadAvatar(url);
            }
        });

        tvCose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void uploadAvatar(String url) {
        Map<String, Object> map = new HashMap<>();
        map.put("headImgUrl", url);

        showLoadingDialog(true);
        // The AuthBean reply is not read; a success call on its own triggers the local update.
        NetReqUtils.getInstance().reqPostAsynAes(Urls.SERVER_UPLOAD_AVATAR, map, false, "商品图片替换头像", new NetRespCallBack<AuthBean>() {
            @Override
            public void onSuccess(int code, AuthBean authBean) {
                // The stored user info is updated before finish, so screens shown next read the
                // new avatar URL.
                updateUserInfo(url);
                ToastUtil.showCenterShortToast("上传成功！");
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void preResponse() {
                super.preResponse();
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void getData(Intent intent) {

    }

    /**
     * Rewrites the stored user JSON with only the avatar URL (headImgUrl and portrait) changed.
     */
    private void updateUserInfo(String headImgUrl) {
        LoginRsp userInfo = UserUtil.Companion.getUserInfo();

        userInfo.setHeadImgUrl(headImgUrl);
        // 我的页面显示 portrait
        userInfo.setPortrait(headImgUrl);
        UserUtil.Companion.setUserInfo(GsonUtils.getJson(userInfo));

    }

}
