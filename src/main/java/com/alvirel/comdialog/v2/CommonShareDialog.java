package com.alvirel.comdialog.v2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

/**
 * Bottom sheet of share targets. A click on a target dismisses the sheet and reports the target's
 * type to the listener.
 */
public class CommonShareDialog extends BaseDialog implements View.OnClickListener {

    ShareThreeDialogItemView sharePanel;

    CommonDialog.onCommonDialogClickListener commonDialogClickListener;

    public CommonShareDialog(Context context) {
        super(context, R.style.common_bottom_dialog);
        setContentView(R.layout.dialog_v2_share0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
        sharePanel = (ShareThreeDialogItemView) findViewById(R.id.share_panel);
        sharePanel.setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListener() {
            @Override
            public void onClick(BaseDialog dialog, int which) {
                ProcessClick(which);
            }
        });
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    /**
     * Share targets: 0 QQ, 1 WeChat, 2 WeChat moments, 7 chat group; null for any other type.
     */
    public static ShareThreeDialogItemView.ShareThreeItem getShareThreeItem(int type) {
        switch (type) {
            case 0:
                return new ShareThreeDialogItemView.ShareThreeItem(R.drawable.dialog_v2_share_icon_qq, null, "QQ", type);
            case 1:
                return new ShareThreeDialogItemView.ShareThreeItem(R.drawable.dialog_v2_share_icon_weixin, null, "WeChat", type);
            case 2:
                return new ShareThreeDialogItemView.ShareThreeItem(R.drawable.dialog_v2_share_icon_moments, null, "Moments", type);
            case 7:
                return new ShareThreeDialogItemView.ShareThreeItem(R.drawable.dialog_v2_share_icon_group, null, "Group", type);
            default:
                return null;
        }
    }

    public void UpdateData(List<ShareThreeDialogItemView.ShareThreeItem> list) {
        sharePanel.UpdateView(list);
    }

    public void setOnCommonDialogClickListener(CommonDialog.onCommonDialogClickListener commonDialogClickListener) {
        this.commonDialogClickListener = commonDialogClickListener;
    }

    protected void ProcessClick(int type) {
        dismiss();
        if (commonDialogClickListener != null) {
            commonDialogClickListener.onClick(this, type);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
