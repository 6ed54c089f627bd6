/*
 * Dialog-styled screen that shows the download progress of an app update. On creation it registers
 * a local receiver for the "com.alvirel.app.update" action, then asks DaemonService with Type 4 to
 * start the download. Each broadcast's "Progress" extra updates the bar and text, and a value of
 * 100 closes the screen. When the update is forced, the background-download control is hidden and
 * Back is ignored.
 */
package com.alvirel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvirel.service.DaemonService;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.BaseActivity;

public class UpdateDialogActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Delivered on the main thread through LocalBroadcastManager; a missing "Progress" extra reads
     * as 0.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || context == null) {
                return;
            }
            int progress = intent.getIntExtra("Progress",0);
            UpdateAppProgress(progress);
        }
    };

    private TextView tvTitle;
    private TextView tvProgress;
    private TextView tvRunnBack;// 后台下载
    private ProgressBar downProgress;
    /**
     * 0 means the user may leave the screen; any other parsed value forces the update. It stays 0
     * when parsing fails.
     */
    private int isUpdateForced;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the download is requested so that early progress broadcasts are not
        // missed; onDestroy unregisters it.
        RegisterLocalBroadCast();
        setContentView(R.layout.activity_dialog_update);
        InitWindow();
        initView();
        StartDownload();
    }

    private void InitWindow(){
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
    }

    private void initView() {

        downProgress = (ProgressBar) findViewById(R.id.down_progress);

        LinearLayout style_1 = (LinearLayout) findViewById(R.id.style_1);

        tvRunnBack = (TextView) findViewById(R.id.submit);

        tvTitle = (TextView) findViewById(R.id.title);

        tvProgress = (TextView) findViewById(R.id.sub_title);

        // A null config value or non-numeric text throws here and is swallowed, leaving
        // isUpdateForced at 0, so the dialog stays dismissable.
        try {
            isUpdateForced = Integer.parseInt(mApplication.getBaseSystemConfig().getUpdateForced());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isUpdateForced == 0){
            tvRunnBack.setOnClickListener(this);
        } else {
            style_1.setVisibility(View.GONE);
        }
    }

    private void StartDownload() {

        Intent mIntent = new Intent(this, DaemonService.class);// 去下载apk
        mIntent.putExtra("Type", 4);// 通知service
        mApplication.StartFinalsOService(mIntent);

    }

    @Override
    protected void onDestroy() {
        UnRegisterLocalBroadcast();
        super.onDestroy();
    }

    private void UpdateAppProgress(int progress) {

        // Only exactly 100 ends the screen; for example, 42 sets the bar to 42 and puts 42 into
        // the percentage text.
        if (progress != 100) {
            downProgress.setProgress(progress);
            tvProgress.setText("已经下载"+progress+"%");
        } else {
            finish();
        }
    }

    private void updateTitle(String s){
        tvTitle.setText(s);
    }

    private void RegisterLocalBroadCast() {

        IntentFilter mLocalFilter = new IntentFilter("com.alvirel.app.update");

        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver,
                mLocalFilter);

    }

    private void UnRegisterLocalBroadcast() {

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);

    }

    @Override
    public void onClick(View v) {
        if (v.equals(tvRunnBack)){
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // When the update is forced, Back is consumed without closing the screen.
        if (isUpdateForced == 0){
            super.onBackPressed();
        }
    }
}
