/*
 * Activity shown as a dialog whose texts and button actions depend on the integer "DialogType"
 * extra: 0, 1 or 2. onCreate runs InitWindow, InitData and InitView in that order. InitData reads
 * the extras and, for type 2, starts a service. InitView picks a layout, binds a CommonStyleBase
 * to this activity's views and fills in the title, content and button labels. Button clicks go to
 * onSureClick or onCancelClick, which by type exit the application, finish, or open
 * UpdateDialogActivity.
 */
package com.alvirel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.dialog.CommonStyleBase;
import com.alvirel.service.DaemonService;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.BaseActivity;

public class CommonDialogActivity extends BaseActivity {
    /**
     * Stays 0 when the intent carries no "DialogType" extra.
     */
    int DialogType = 0;
    /**
     * getStringExtra returns null when the extra is absent, so this can become null; only type 1
     * displays it.
     */
    String Message = "";
    CommonStyleBase mStyleBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_style_01);
        InitWindow();
        InitData();
        InitView();
    }

    /**
     * Sets the window's layout attributes to full width and a height that fits the content.
     */
    private void InitWindow() {
        WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private void InitData() {
        DialogType = getIntent().getIntExtra("DialogType", 0);
        Message = getIntent().getStringExtra("Message");
        // For type 2, a DaemonService intent with the extra Type=5 is started through the
        // application object before the view is built.
        if (DialogType == 2) {
            Intent startIntent = new Intent(this, DaemonService.class);
            startIntent.putExtra("Type", 5);
            mApplication.StartFinalsOService(startIntent);
        }
    }

    private void InitView() {
        // Types 0 and 1 use style_02 and type 2 uses style_01. Any other type keeps the style_01
        // layout set in onCreate.
        switch (DialogType) {
            case 0:
                setContentView(R.layout.dialog_common_style_02);
                break;
            case 1:
                setContentView(R.layout.dialog_common_style_02);
                break;
            case 2:
                setContentView(R.layout.dialog_common_style_01);
                break;
            default:
                break;
        }

        // The FindView resolves ids against this activity's current content, so InitView here must
        // run after the switch has set the final layout.
        mStyleBase = new CommonStyleBase(null);
        CommonStyleBase.FindView findView = new CommonStyleBase.FindView() {

            @Override
            public View findViewById(int resId) {
                return CommonDialogActivity.this.findViewById(resId);
            }
        };
        mStyleBase.InitView(findView);
        // Witch 1 means the sure button; any other value is handled as cancel.
        CommonDialog.onCommonDialogClickListener clickListener = new CommonDialog.onCommonDialogClickListener() {

            @Override
            public void onClick(BaseDialog dialog, int Witch) {
                if (Witch == 1) {
                    onSureClick();
                } else {
                    onCancelClick();
                }
            }
        };
        mStyleBase.setOnCommonDialogClickListener(clickListener);
        mStyleBase.setSureButtonText("确定");
        mStyleBase.setCancelButtonText("取消");
        // Type 0 shows fixed texts, type 1 shows the Message extra, and type 2 shows the update
        // note from the system config. Other types leave the style's own texts unchanged.
        if (DialogType == 0) {
            mStyleBase.setCommonTitle("下线通知！");
            mStyleBase.setCommonContent("您的帐号在异地登录，请重新登录");
        } else if (DialogType == 1) {
            mStyleBase.setCommonTitle("提示");
            mStyleBase.setCommonContent(Message);
        } else if (DialogType == 2) {
            mStyleBase.setCommonTitle("更新提示");
            mStyleBase.setCommonContent(mApplication.getBaseSystemConfig()
                    .getUpdateNote());
            String UpdateForced = mApplication.getBaseSystemConfig()
                    .getUpdateForced();
            // Null or non-numeric config text makes parseInt throw, so the value falls back to 0
            // (not forced). For example, "1" keeps the first cancel label, while "abc" gives 0 and
            // the second label.
            int _UpdateForced = 0;
            try {
                _UpdateForced = Integer.parseInt(UpdateForced);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (_UpdateForced == 1) {
                mStyleBase.setCancelButtonText("取消");
            } else {
                mStyleBase.setCancelButtonText("忽略");
            }
        }
    }

    /**
     * Type 0 exits the application, and type 2 opens UpdateDialogActivity before closing this one.
     * Types 1 and any others just finish.
     */
    private void onSureClick() {
        if (DialogType == 0) {
            mApplication.Exit();
        } else if (DialogType == 1) {
            finish();
        } else if (DialogType == 2) {
            Intent intent = new Intent(this, UpdateDialogActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Types 0 and 1 act as on the sure button, but type 2 exits the application only when the
     * update is forced. Other types have no branch here, so cancel leaves the activity open.
     */
    private void onCancelClick() {
        if (DialogType == 0) {
            mApplication.Exit();
        } else if (DialogType == 1) {
            finish();
        } else if (DialogType == 2) {
            String UpdateForced = mApplication.getBaseSystemConfig()
                    .getUpdateForced();
            // The config is read and parsed again on each click, with the same fallback to 0 on
            // failure.
            int _UpdateForced = 0;
            try {
                _UpdateForced = Integer.parseInt(UpdateForced);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (_UpdateForced == 1) {
                mApplication.Exit();
            } else {
                finish();
            }
        }
    }

    // Back is ignored; the dialog closes only through its buttons.
    @Override
    public void onBackPressed() {

    }
}
