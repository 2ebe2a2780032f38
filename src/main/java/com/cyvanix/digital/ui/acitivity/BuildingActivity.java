/*
 * Shows the activity_building layout, and its only wired control, go_back, closes the screen. It
 * reads no intent data.
 */
package com.cyvanix.digital.ui.acitivity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvanix.digital.Frame.BaseActivity;
import com.cyvanix.digital.R;

public class BuildingActivity extends BaseActivity {

    private RelativeLayout go_back;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_building;
    }

    @Override
    protected void initView() {
        go_back = findViewById(R.id.go_back);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void getData(Intent intent) {

    }
}
