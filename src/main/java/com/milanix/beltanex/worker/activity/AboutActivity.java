/*
 * Shows an about screen whose app bar closes it on tag 0 and whose name label shows a fixed app
 * title followed by the version from DeviceUtils.
 */
package com.milanix.beltanex.worker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvirel.common.DeviceUtils;
import com.milanix.beltanex.worker.BuildConfig;
import com.milanix.beltanex.worker.R;

import finals.AppBar;

public class AboutActivity extends BaseActivity {

    private AppBar mAppBar;
    private TextView app_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        InitView();
    }

    private void InitView() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        mAppBar.setTitle("关于我们");
        AppBar.onHeadViewClickListener mOnHeadViewClickListener = new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int tag, View topView) {
                // Only tag 0 is handled; any other tag from the app bar does nothing.
                if (tag == 0) {
                    finish();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(mOnHeadViewClickListener);
        app_name = (TextView) findViewById(R.id.app_name);
        String name = "UU跑腿(校内飞人)" + " " + DeviceUtils.getVersion(this);
        // Non-release builds append the build type in parentheses, e.g. a "debug" build shows the
        // version followed by "(debug版本)".
        if (!"release".equals(BuildConfig.BUILD_TYPE)) {
            name = name + "(" + BuildConfig.BUILD_TYPE + "版本)";
        }
        app_name.setText(name);
    }
}
