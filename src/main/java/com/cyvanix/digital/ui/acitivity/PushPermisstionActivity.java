/*
 * Shows whether notifications are enabled for the app, judged by NotificationUtil.isNotifyEnabled.
 * The single row either passes to DavSetPermissionUtil.gotoPermission when notifications are on,
 * or starts an XXPermissions request when they are off. The label is set only from onResume, so it
 * is filled when the screen becomes visible and refreshed each time the user comes back.
 */
package com.cyvanix.digital.ui.acitivity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvanix.digital.Frame.BaseActivity;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.DavSetPermissionUtil;
import com.cyvanix.digital.Utils.NotificationUtil;
import com.cyvanix.digital.vieww.HeadNavigationView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permiss.PermissionInterceptor;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * @desc 消息推送开启
 */
public class PushPermisstionActivity extends BaseActivity {

    private HeadNavigationView hnvHead;
    private RelativeLayout ll_album_push;
    private TextView tv_permiss_push;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_permisstion_push_setting;

    }

    @Override
    protected void getData(Intent intent) {

    }

    @Override
    protected void initView() {
        hnvHead=findViewById(R.id.hnvHead);
        ll_album_push = findViewById(R.id.ll_album_push);
        tv_permiss_push = findViewById(R.id.tv_permiss_push);

        hnvHead.setHead("设置", new Function0<Unit>() {
            @Override
            public Unit invoke() {
                finish();
                return null;
            }
        });

        ll_album_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same two-way choice as the permission screen: when notifications are on the tap
                // goes to gotoPermission, and when they are off it starts a request. The varargs
                // argument is left empty because the request names its permission itself.
                boolean enabled = checkPermissionsIsGranted(PushPermisstionActivity.this);
                if(enabled){
                    DavSetPermissionUtil.gotoPermission(context);
                }else {
                    checkPermissionRequestEachCombined(PushPermisstionActivity.this);
                }
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The request callbacks below have empty bodies, so this resume-time check is what brings
        // the label up to date after a request or after coming back from another screen.
        showPushStatus();
    }

    private void changeUI(boolean granted,TextView textView){
        if(granted){
            textView.setTextColor(getResources().getColor(R.color.text_color_BDBDBD));
        }else{
            textView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void showPushStatus() {
        boolean enabled=checkPermissionsIsGranted(this);
        tv_permiss_push.setText(enabled?"已开启":"去授权");
        changeUI(enabled,tv_permiss_push);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Builds an XXPermissions request for the fixed name below and routes it through a
     * PermissionInterceptor. An Exception from building or starting the request is caught here,
     * and the label keeps its previous state until the next resume.
     */
    public void checkPermissionRequestEachCombined(PushPermisstionActivity activity, String... permissions) {
        try {
            XXPermissions.with(activity).permission("android.permission.NOTIFICATION_SERVICE").interceptor(new PermissionInterceptor()).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Reads the live notification state on every call, with nothing cached. The label and the tap
     * handler therefore each see the state as it is at the moment they run.
     */
    public boolean checkPermissionsIsGranted(PushPermisstionActivity activity) {
        return NotificationUtil.isNotifyEnabled(activity);
    }

}
