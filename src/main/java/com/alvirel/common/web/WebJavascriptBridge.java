/*
 * A two-way message bridge between Java and page script using JSON messages. Page script calls
 * _handleMessageFromJs: a message with responseId answers an earlier Java call and fires the
 * stored callback, while any other message is a request that runs on the UI thread, in the named
 * or default handler, with a CallbackJs that replies under that callbackId. Java callers use send
 * and callHandler, which build a map with data, an optional callbackId and handlerName, and load
 * it into the page as a javascript: call to WebViewJavascriptBridge._handleMessageFromJava. A
 * reply callback stays in _responseCallbacks until the matching response removes it.
 */
package com.alvirel.common.web;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * web和js通信
 */
public class WebJavascriptBridge implements Serializable {

    private static final long serialVersionUID = -7006410678751015580L;
    /**
     * Incremented before use, so the first callback id is "java_cb_1".
     */
    long _uniqueId;
    /**
     * Overwritten by every incoming request; the final locals taken from these fields pin the
     * handler and callback each queued Runnable will use.
     */
    WVJBResponseCallback responseCallback = null;
    WVJBHandler handler = null;
    Activity mContext;
    WebView mWebView;
    Map<String, WVJBHandler> _messageHandlers;
    WVJBHandler _messageHandler;
    /**
     * Synchronized because entries are added in _sendData and removed in _handleMessageFromJs,
     * which the WebView calls on its own bridge thread rather than the UI thread.
     */
    Map<String, WVJBResponseCallback> _responseCallbacks;

    public WebJavascriptBridge(Activity context, WebView webview, WVJBHandler wvjbHandler) {
        this.mContext = context;
        this.mWebView = webview;
        this._messageHandler = wvjbHandler;
        _messageHandlers = new HashMap<String, WebJavascriptBridge.WVJBHandler>();
        _responseCallbacks = Collections.synchronizedMap(new HashMap<String, WVJBResponseCallback>());
    }

    /**
     * register handler.
     * @param handlerName
     * @param wvjbHandler
     */
    public void registerHandler(String handlerName, WVJBHandler wvjbHandler) {
        // Registering a name again replaces the earlier handler.
        _messageHandlers.put(handlerName, wvjbHandler);
    }

    /**
     * Js调用-处理信息
     * @param data
     * @param responseId
     * @param responseData
     * @param callbackId
     * @param handlerName
     */
    @JavascriptInterface
    public void _handleMessageFromJs(final String data, String responseId, String responseData, String callbackId, String handlerName) {

        if(responseId != null){
            // remove makes each callback fire at most once; an unknown or already used id is
            // silently ignored.
            WVJBResponseCallback pending = _responseCallbacks.remove(responseId);
            if(pending != null){
                // This runs on the calling bridge thread, not on the UI thread.
                pending.callback(responseData);
            }
        }
        else {
            // Without a callbackId the page expects no reply, and the handler receives null.
            responseCallback = callbackId != null ? new CallbackJs(callbackId) : null;
            if(handlerName != null){
                handler = _messageHandlers.get(handlerName);
                if(handler == null){
                    // A request naming an unknown handler is dropped after logging, and the page
                    // gets no reply.
                    Log.e("test", "WVJB Warning: No handler for " + handlerName);
                    return;
                }
            }
            else {
                handler = _messageHandler;
            }
            final WVJBHandler currentHandler = handler;
            final WVJBResponseCallback currentCallback = responseCallback;
            try {
                // Handlers run on the UI thread so they can touch views; an exception inside one
                // is logged and no reply is sent.
                mContext.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        try {
                            currentHandler.handle(data, currentCallback);
                        } catch (Exception e) {
                            Log.e("test",  "WebViewJavascriptBridge: WARNING: java handler threw. " + e.getMessage());
                        }
                    }
                });
            } catch (Exception e) {
                Log.e("test",  "WebViewJavascriptBridge: WARNING: java handler threw. " + e.getMessage());
            }
        }
    }

    /**
     * 向js发送数据
     * @param data
     */
    public void send(String data) {
        send(data, null);
    }

    public void callHandler(String handlerName) {
        callHandler(handlerName, null, null);
    }

    public void callHandler(String handlerName, String data) {
        callHandler(handlerName, data, null);
    }

    public void callHandler(String handlerName, String data, WVJBResponseCallback responseCallback) {
        _sendData(data, responseCallback, handlerName);
    }

    public void send(String data, WVJBResponseCallback responseCallback) {
        _sendData(data, responseCallback, null);
    }

    private void _sendData(String data, WVJBResponseCallback responseCallback, String handlerName) {
        Map<String,String> jsMessage = new HashMap<String, String>();
        jsMessage.put("data", data);
        if(responseCallback != null){
            // The id sent to the page is the key the page must echo back as responseId to reach
            // this callback.
            String callbackId = "java_cb_" + (++_uniqueId);
            _responseCallbacks.put(callbackId, responseCallback);
            jsMessage.put("callbackId", callbackId);
        }
        if(handlerName != null){
            jsMessage.put("handlerName", handlerName);
        }
        _dispatchMessage(jsMessage);
    }

    private void _callbackJs(String callbackId, String data){
        Map<String,String> jsMessage = new HashMap<String, String>();
        // The page matches this responseId against the callbackId it sent with its request.
        jsMessage.put("responseId", callbackId);
        jsMessage.put("responseData", data);
        _dispatchMessage(jsMessage);
    }

    private void _dispatchMessage(Map<String,String> dataMap) {
        JSONObject jsMessage = new JSONObject(dataMap);
        String javascriptCommand = null;
        String message = jsMessage.toString();
        Log.d("test", "sending:" + message);
        // The JSON is escaped for a single-quoted script literal, then % becomes %25 because a
        // javascript: URL is percent-decoded; data a'b gives {"data":"a'b"} and then
        // {\"data\":\"a\'b\"}.
        javascriptCommand = String.format("javascript:WebViewJavascriptBridge._handleMessageFromJava('%s');", doubleEscapeString(message).replace("%", "%25"));
        final String finalCommand = javascriptCommand;
        mContext.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // loadUrl must run on the UI thread, so sending is safe to call from the bridge
                // thread.
                mWebView.loadUrl(finalCommand);
            }
        });
    }

    /**
     * 转义字符串, 以放入js的单引号字符串中
     * @param string
     * @return: String
     */
    private String doubleEscapeString(String string) {
        // Backslashes are doubled first so the backslashes added by the later replacements are not
        // doubled again.
        return string.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("\f", "\\f");
    }

    /**
     * 消息处理 interface
     */
    public static interface WVJBHandler {
        public void handle(String data, WVJBResponseCallback jsCallback);
    }

    /**
     * JAVA回调js
     */
    public static interface WVJBResponseCallback {
        public void callback(String data);
    }

    /**
     * Non-static, so each reply goes out through the bridge instance that received the request.
     */
    private class CallbackJs implements WVJBResponseCallback {
        private final String callbackIdJs;

        public CallbackJs(String callbackId) {
            callbackIdJs = callbackId;
        }

        @Override
        public void callback(String data) {
            _callbackJs(callbackIdJs, data);
        }
    }
}
