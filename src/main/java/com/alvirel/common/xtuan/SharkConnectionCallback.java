/*
 * Receives connection events: readiness, request and response outcomes with a JSONObject, a close
 * with a type code, and errors with a message.
 */
package com.alvirel.common.xtuan;

import org.json.JSONObject;

/**
 * 连接回调
 * **/

public interface SharkConnectionCallback {
    /**
     * 链接准备完成
     * **/
    void onReady();

    void onRequest(boolean isSuccess);

    void onResponse(boolean isSuccess, JSONObject jsonObject);

    /**
     * 链接关闭
     * **/
    void onClose(int type);

    /**
     * 错误
     * **/
    void onError(int type,String msg);

}
