package com.milanix.beltanex.worker.view;

import android.widget.TextView;

/**
 * 文 件 名: QueueTimeDialogCallback
 * 功    能: 选择预约时间结果回掉
 */
public  interface QueueTimeDialogCallback
{
    /**
     * 时间发生改变的回调操作
     */
    void onSure(TextView everyClick,String Provion,String Hour);

    /**
     * 取消
     */
    void onCancel(TextView everyClick);
}
