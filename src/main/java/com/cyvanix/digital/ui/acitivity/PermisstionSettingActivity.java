/*
 * Shows whether four groups of runtime permissions are held (storage, camera, calendar and fine
 * location), and lets each row either request the missing group or pass to
 * DavSetPermissionUtil.gotoPermission when the group is already held. initView binds the rows,
 * installs the tap handlers and paints the labels. showPermissionStatus repaints the labels from a
 * fresh check, and it also runs from onResume and from the request subscriber. Every check and
 * request goes through RxPermissions, which is built anew for each call.
 */
package com.cyvanix.digital.ui.acitivity;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvanix.digital.Frame.BaseActivity;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.DavSetPermissionUtil;
import com.cyvanix.digital.vieww.HeadNavigationView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * @desc 系统权限设置
 */
public class PermisstionSettingActivity extends BaseActivity {

    private HeadNavigationView hnvHead;
    /**
     * Tappable rows, one per permission group. Each pairs with the TextView of the same group
     * below, which shows that group's status.
     */
    private RelativeLayout ll_album_permit;
    private RelativeLayout rl_camera_permit;
    private RelativeLayout rl_calend_permit;
    private RelativeLayout rl_location_permit;

    /**
     * Status labels rewritten by showPermissionStatus. Their text and colour are the only state
     * this screen keeps, because no grant result is cached between checks.
     */
    private TextView tv_permiss_album;
    private TextView tv_permiss_camer;
    private TextView tv_permiss_calend;
    private TextView tv_permiss_location;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_permisstion_setting;

    }

    @Override
    protected void getData(Intent intent) {
    }

    @Override
    protected void initView() {
        hnvHead=findViewById(R.id.hnvHead);
        ll_album_permit=findViewById(R.id.ll_album_permit);
        rl_camera_permit=findViewById(R.id.rl_camera_permit);
        rl_calend_permit=findViewById(R.id.rl_calend_permit);
        rl_location_permit=findViewById(R.id.rl_location_permit);
        tv_permiss_album = findViewById(R.id.tv_permiss_album);
        tv_permiss_camer = findViewById(R.id.tv_permiss_camer);
        tv_permiss_calend = findViewById(R.id.tv_permiss_calend);
        tv_permiss_location = findViewById(R.id.tv_permiss_location);

        // Back in the header finishes the activity. Returning null satisfies the Function0<Unit>
        // signature from Java.
        hnvHead.setHead("设置", new Function0<Unit>() {
            @Override
            public Unit invoke() {
                finish();
                return null;
            }
        });

        ll_album_permit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The storage row counts as enabled only when both the write and the read
               // permissions are granted. showPermissionStatus() tests the same pair, so the row's label and its
               // tap action always agree.
               boolean granted = checkPermissionsIsGranted(PermisstionSettingActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)&&checkPermissionsIsGranted(PermisstionSettingActivity.this,Manifest.permission.READ_EXTERNAL_STORAGE);
                if(granted){
                    DavSetPermissionUtil.gotoPermission(context);
                }else {
                    checkPermissionRequestEachCombined(PermisstionSettingActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        });

        // Camera, like location below, is judged by a single permission, so the row counts as
        // enabled as soon as that one permission is granted.
        rl_camera_permit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean granted = checkPermissionsIsGranted(PermisstionSettingActivity.this,Manifest.permission.CAMERA);
                if(granted){
                    DavSetPermissionUtil.gotoPermission(context);
                }else {
                    checkPermissionRequestEachCombined(PermisstionSettingActivity.this,Manifest.permission.CAMERA);
                }
            }
        });
        // Calendar follows the same both-must-be-granted rule as storage. If either WRITE_CALENDAR
        // or READ_CALENDAR is missing, both are requested together.
        rl_calend_permit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean granted = checkPermissionsIsGranted(PermisstionSettingActivity.this,Manifest.permission.WRITE_CALENDAR)&&checkPermissionsIsGranted(PermisstionSettingActivity.this,Manifest.permission.READ_CALENDAR);
                if(granted){
                    DavSetPermissionUtil.gotoPermission(context);
                }else {
                    checkPermissionRequestEachCombined(PermisstionSettingActivity.this,Manifest.permission.WRITE_CALENDAR,Manifest.permission.READ_CALENDAR);
                }
            }
        });

        // Only ACCESS_FINE_LOCATION is checked and requested. Coarse location plays no part in
        // this row or in its label.
        rl_location_permit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean granted = checkPermissionsIsGranted(PermisstionSettingActivity.this,Manifest.permission.ACCESS_FINE_LOCATION);
                if(granted){
                    DavSetPermissionUtil.gotoPermission(context);
                }else {
                    checkPermissionRequestEachCombined(PermisstionSettingActivity.this,Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
        });

        // The labels are computed here, again from the request callback and on each resume, so a
        // change made on the system settings page shows on return.
        showPermissionStatus();

    }

    @Override
    protected void onResume() {
        super.onResume();
        showPermissionStatus();
    }

    /**
     * Each group is tested with the same expressions the tap handlers use. Example: with storage
     * write granted and read denied, albumGranted is false, so the label reads 去授权 and is painted
     * white.
     */
    private void showPermissionStatus(){

        boolean albumGranted=checkPermissionsIsGranted(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)&&checkPermissionsIsGranted(this,Manifest.permission.READ_EXTERNAL_STORAGE);

        boolean cameraGranted=checkPermissionsIsGranted(this, Manifest.permission.CAMERA);

        boolean calendarGranted=checkPermissionsIsGranted(this,Manifest.permission.WRITE_CALENDAR)&&checkPermissionsIsGranted(this,Manifest.permission.READ_CALENDAR);

        boolean locationGranted=checkPermissionsIsGranted(this,Manifest.permission.ACCESS_FINE_LOCATION);

        tv_permiss_album.setText(albumGranted?"已启用":"去授权");
        tv_permiss_camer.setText(cameraGranted?"已启用":"去授权");
        tv_permiss_calend.setText(calendarGranted?"已启用":"去授权");
        tv_permiss_location.setText(locationGranted?"已启用":"去授权");



        // Colour follows the same booleans as the text, so the two cannot disagree. Granted rows
        // get the BDBDBD colour resource, pending rows get white.
        changeUI(albumGranted,tv_permiss_album);
        changeUI(cameraGranted,tv_permiss_camer);
        changeUI(calendarGranted,tv_permiss_calend);
        changeUI(locationGranted,tv_permiss_location);

    }

    /**
     * Shared by all four labels. Only the colour is set here; the caller has already set the text.
     */
    private void changeUI(boolean granted,TextView textView){
        if(granted){
            textView.setTextColor(getResources().getColor(R.color.text_color_BDBDBD));
        }else{
            textView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only forwards to super. The RxPermissions request hands its results to the subscriber in
        // checkPermissionRequestEachCombined, not to this method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * requestEach emits one Permission per name passed in, so the two-permission rows run this
     * callback twice. A grant, or a denial where Android would still show a rationale, only
     * repaints the labels. A denial with no rationale flag, which Android reports after a
     * permanent refusal, goes to gotoPermission. Example: storage with write refused permanently
     * and read granted gives one repaint and one gotoPermission call.
     */
    public void checkPermissionRequestEachCombined(PermisstionSettingActivity activity, String... permissions) {
        new RxPermissions(activity).requestEach(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted || permission.shouldShowRequestPermissionRationale) {
                   showPermissionStatus();
                } else {
                    DavSetPermissionUtil.gotoPermission(PermisstionSettingActivity.this.context);
                }
            }
        });
    }

    /**
     * Builds a fresh RxPermissions bound to the given activity only to read the current grant
     * state. Nothing is requested and no dialog is shown.
     */
    public boolean checkPermissionsIsGranted(PermisstionSettingActivity activity, String permission) {
        return new RxPermissions(activity).isGranted(permission);
    }
}
