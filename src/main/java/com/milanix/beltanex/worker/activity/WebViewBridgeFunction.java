/*
 * Dispatches JSON messages sent from a web page over a JavaScript bridge to native actions:
 * picking a file, uploading it, sharing a link or an image, starting map navigation and reporting
 * the device location. handle parses each message and ParseData routes it on its method field.
 * Each action stores the page's callback in a field, so the asynchronous result can reply later as
 * a JSON or plain string. That result may come from a network thread, a share listener, an
 * authorization callback or an activity result. The hosting activity must forward onActivityResult
 * for a file pick to reach the page, and must call onDestroy to stop running threads and dismiss
 * the dialog.
 */
package com.milanix.beltanex.worker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.NavLocationUtils;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.FAuthUtil;
import com.milanix.beltanex.worker.acom.LocationBean;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetLocation;
import com.milanix.beltanex.worker.asyn.net.NetConnectionUploadFile;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.alvirel.common.web.WebJavascriptBridge;
import finals.view.DialogNavNew;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

public class WebViewBridgeFunction implements WebJavascriptBridge.WVJBHandler {
    Activity activity;
    WebJavascriptBridge mBridge;
    WebViewFunction webViewFunction;
    protected BaseApplication mApplication;
    FAuthUtil mFAuthUtil;
    NetConnectionGetLocation locationThread;
    /**
     * Reply channel for the most recent getGeolocation request. Each new request replaces it, so
     * ProcessData answers only the latest caller.
     */
    WebJavascriptBridge.WVJBResponseCallback locationJsCallback;
    private DialogNavNew mDialogNav;
    /**
     * Destination of the last openNavigation request. It is held in fields because the reused
     * dialog's listener reads it when the user picks a navigation mode, not when the request
     * arrives.
     */
    private String AddressTitle;
    private String AddressNote;
    private String lat;
    private String lng;
    private NavLocationUtils navLocationUtils;
    /**
     * Set by OpenSelectFile and answered in onActivityResult when request code 35 comes back.
     */
    WebJavascriptBridge.WVJBResponseCallback mSelectCallback;
    WebJavascriptBridge.WVJBResponseCallback uploadCallback;
    NetConnectionUploadFile netConnectionUploadFile;
    WebJavascriptBridge.WVJBResponseCallback bridgeShareCallback;
    /**
     * Share-image request state kept across the asynchronous authorization step.
     * onAuthInfoCallback reads these fields rather than the method's arguments.
     */
    WebJavascriptBridge.WVJBResponseCallback bridgeImageCallback;
    String bridgeImagePath;
    String bridgeTitle;
    int bridgeType;

    /**
     * Only stores references. The application object is looked up once from the activity and
     * supplies the cached location and the app config used by navigation and geolocation.
     */
    public WebViewBridgeFunction(WebViewFunction webViewFunction, Activity activity, WebJavascriptBridge mBridge, FAuthUtil fAuthUtil) {
        this.webViewFunction = webViewFunction;
        this.activity = activity;
        this.mBridge = mBridge;
        this.mFAuthUtil = fAuthUtil;
        mApplication = Utility.getBaseApplication(this.activity);
    }

    public void Init() {

    }

    /**
     * Releases everything an action may have left running. Each reference is nulled, so a second
     * call does nothing and later actions recreate what they need.
     */
    public void onDestroy() {
        if (mDialogNav != null) {
            mDialogNav.dismiss();
            mDialogNav = null;
        }
        if (navLocationUtils != null) {
            navLocationUtils.onDestroy();
            navLocationUtils = null;
        }
        if (locationThread != null) {
            locationThread.StopThread();
            locationThread = null;
        }
        StopUploadFile();
    }


    @Override
    public void handle(String data, WebJavascriptBridge.WVJBResponseCallback jsCallback) {
        JSONObject json = null;
        try {
            json = new JSONObject(data);
            String method = json.optString("method");
            ParseData(jsCallback, method, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unknown or empty method names fall through with no reply. Only selectFile tolerates a
     * missing params object, and openNavigation never answers jsCallback. optString yields an
     * empty string for absent keys, and optInt falls back to 0, so missing values reach the
     * handlers as those defaults.
     */
    protected void ParseData(WebJavascriptBridge.WVJBResponseCallback jsCallback, String method, JSONObject json) {

        if ("selectFile".equals(method)) {
            JSONObject json_data = json.optJSONObject("params");
            String fileType = "";
            if (json_data != null) {
                fileType = json_data.optString("FileType");
            }
            OpenSelectFile(jsCallback, fileType);
        } else if ("uploadFile".equals(method)) {
            JSONObject json_data = json.optJSONObject("params");
            String url = json_data.optString("url");
            String data = json_data.optString("path");
            UploadFile(jsCallback, url, data);
        } else if ("openShare".equals(method)) {
            JSONObject json_data = json.optJSONObject("params");
            int type = json_data.optInt("type", 0);
            String title = json_data.optString("title");
            String url = json_data.optString("url");
            String content = json_data.optString("content");
            BridgeShare(jsCallback, url, title, content, type);
        } else if ("shareImage".equals(method)) {
            JSONObject json_data = json.optJSONObject("params");
            int type = json_data.optInt("type", 0);
            String title = json_data.optString("title");
            String path = json_data.optString("url");
            BridgeShareImage(jsCallback, type, title, path);
        } else if ("openNavigation".equals(method)) {
            JSONObject json_data = json.optJSONObject("params");
            String title = json_data.optString("title");
            String address = json_data.optString("address");
            String lat = json_data.optString("lat");
            String lng = json_data.optString("lng");
            BridgeNavLocation(title, address, lat, lng);
        } else if ("getGeolocation".equals(method)) {
            BridgeReLocation(jsCallback);
        }

    }

    /**
     * Any location request still running is stopped before a new one starts, so only one lookup is
     * active at a time. Its result goes through ProcessData whether it succeeds or fails, and a
     * cancel sends nothing.
     */
    private void BridgeReLocation(WebJavascriptBridge.WVJBResponseCallback locationJsCallback) {
        this.locationJsCallback = locationJsCallback;
        if (locationThread != null) {
            locationThread.StopThread();
        }

        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object id, BaseNetConnection.ResponseCode data) {
                ProcessData(data);
            }

            @Override
            public void onFailure(Object id, BaseNetConnection.ResponseCode data) {
                ProcessData(data);
            }

            @Override
            public void onCanceled(Object id) {

            }
        };

        locationThread = new NetConnectionGetLocation(activity, callBack);
        locationThread.execute(new String[]{""});
    }

    /**
     * Ignores the response and reads the position cached on the application object, so success and
     * failure send the same shape. If reading the cache throws partway, the keys put so far are
     * still sent; for example, a null location bean yields "{}".
     */
    private void ProcessData(BaseNetConnection.ResponseCode data) {
        JSONObject json = new JSONObject();

        try {
            LocationBean locationBean = mApplication.getLocationBean();
            json.put("title", locationBean.getCity());
            json.put("address", locationBean.getAddress());
            json.put("lat", locationBean.getLatitude());
            json.put("lng", locationBean.getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (locationJsCallback != null) {
            locationJsCallback.callback(json.toString());
        }
    }

    /**
     * The dialog is built once with mode 2 and then reused. Its listener calls StartNavLocation,
     * which reads the destination fields updated on every call. When the app config says not to
     * prompt, the dialog is skipped and navigation starts at once with false.
     */
    private void BridgeNavLocation(String title, String address, String lat, String lng) {

        AddressTitle = title;
        AddressNote = address;
        this.lat = lat;
        this.lng = lng;
        if (mDialogNav == null) {
            mDialogNav = new DialogNavNew(activity, 2);
            DialogNavNew.OnStartNavListener listener = new DialogNavNew.OnStartNavListener() {

                @Override
                public void onStartNav() {
                    StartNavLocation(false);
                }

                @Override
                public void onSaveNavType() {

                }

                @Override
                public void onStartLocalNav() {
                    StartNavLocation(true);
                }
            };
            mDialogNav.setOnStartNavListener(listener);
        }
        if (mApplication.getBaseAppConfig().getNavIsNotTip()) {
            StartNavLocation(false);
        } else {
            mDialogNav.show();
        }
    }

    /**
     * The start point comes from the cached location, and the destination from the lat/lng strings
     * stored by BridgeNavLocation. If either string is not a number, such as "" or "abc",
     * Double.valueOf throws, goLatLng stays null and nothing opens. Map type and nav type both
     * come from the app config.
     */
    private void StartNavLocation(boolean isOffline) {
        if (navLocationUtils == null) {
            navLocationUtils = new NavLocationUtils(activity);
        }
        int MapType = mApplication.getBaseAppConfig().getNavMapType();
        LocationBean locationBean = mApplication.getLocationBean();
        LatLng startLocation = new LatLng(locationBean.getLatitude(), locationBean.getLongitude());
        String startAddress = locationBean.getAddress();
        LatLng goLatLng = null;
        try {
            goLatLng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (goLatLng == null) {
            return;
        }
        // Title and address are joined with no separator; for example, "Depot" and "Gate 3" give
        // "DepotGate 3".
        String goTitle = AddressTitle + AddressNote;
        int navType = mApplication.getBaseAppConfig().getNavType();
        if (navLocationUtils != null) {
            navLocationUtils.OpenNav(MapType, startLocation,
                    startAddress, goLatLng, goTitle, navType);
        }
    }


    protected void OpenSelectFile(WebJavascriptBridge.WVJBResponseCallback jsCallback, String fileText) {
        mSelectCallback = jsCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (TextUtils.isEmpty(fileText)) {
            intent.setType("*/*");
        } else {
            intent.setType(fileText);
        }
        try {
            activity.startActivityForResult(Intent.createChooser(intent, "请选择文件"), 35);
        } catch (Exception e) {
            e.printStackTrace();
            Utility.toastGolbalMsg(activity, "无法打开选择文件夹，请确保安装有文件选择工具");
        }
    }

    /**
     * The callback field is replaced and any running upload is stopped before the new one starts,
     * so an earlier page request gets no reply. Paths inside the app's own data directory are
     * refused with State 0. Otherwise the server's state and message are passed back for both
     * success and failure, and a cancel sends nothing.
     */
    protected void UploadFile(WebJavascriptBridge.WVJBResponseCallback jsCallback, String url, String data) {

        uploadCallback = jsCallback;
        StopUploadFile();
        if (isAppPrivateFile(data)) {
            JSONObject json = new JSONObject();
            try {
                json.put("State", 0);
                json.put("Msg", "无法上传该文件");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (uploadCallback != null)
                uploadCallback.callback(json.toString());
            return;
        }
        NetConnectionThread.FRequestCallBack uploadCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object ids, BaseNetConnection.ResponseCode data) {

                JSONObject json = new JSONObject();
                try {
                    json.put("State", data.getState());
                    json.put("Msg", data.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (uploadCallback != null)
                    uploadCallback.callback(json.toString());
            }

            @Override
            public void onFailure(Object ids, BaseNetConnection.ResponseCode data) {
                JSONObject json = new JSONObject();
                try {
                    json.put("State", data.getState());
                    json.put("Msg", data.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (uploadCallback != null)
                    uploadCallback.callback(json.toString());
            }

            @Override
            public void onCanceled(Object ids) {
            }
        };
        netConnectionUploadFile = new NetConnectionUploadFile(activity, uploadCallBack);
        netConnectionUploadFile.PostData(url,
                new String[]{data});
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved before the check. The
     * separator is appended so that a sibling directory sharing the prefix does not match. With
     * dataDir /data/data/app, /data/data/app/files/x is private but /data/data/apps/x is not.
     * Empty paths return false, and if canonicalization throws, the file is treated as private and
     * refused.
     */
    private boolean isAppPrivateFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            String dataDir = new File(activity.getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Called before each new upload and from onDestroy. Nulling the field means repeated calls do
     * nothing.
     */
    private void StopUploadFile() {
        if (netConnectionUploadFile != null) {
            netConnectionUploadFile.StopThread();
            netConnectionUploadFile = null;
        }
    }

    /**
     * Replies with State 1 on success, 0 with the error text on failure and 2 on cancel; onStart
     * sends nothing. When mFAuthUtil is null, nothing is shared and the page gets no reply.
     */
    private void BridgeShare(WebJavascriptBridge.WVJBResponseCallback jsCallback, String url, String title, String content, int type) {
        bridgeShareCallback = jsCallback;

        UMShareListener listener = new UMShareListener() {

            @Override
            public void onResult(SHARE_MEDIA platform) {
                JSONObject json = new JSONObject();
                try {
                    json.put("State", 1);
                    json.put("Msg", "分享成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bridgeShareCallback != null)
                    bridgeShareCallback.callback(json.toString());
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                JSONObject json = new JSONObject();
                try {
                    json.put("State", 0);
                    json.put("Msg", t.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bridgeShareCallback != null)
                    bridgeShareCallback.callback(json.toString());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                JSONObject json = new JSONObject();
                try {
                    json.put("State", 2);
                    json.put("Msg", "分享取消");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bridgeShareCallback != null)
                    bridgeShareCallback.callback(json.toString());
            }

            @Override
            public void onStart(SHARE_MEDIA arg0) {
            }
        };
        if (mFAuthUtil != null)
            mFAuthUtil.ShareContent(activity, url, title, content, type, "", listener);
    }

    /**
     * Sharing takes two steps: authorization first, then the share itself inside
     * onAuthInfoCallback, because the image URL template needs the authorized user's nickname and
     * avatar URL. Arguments are copied to fields so the callback can read them. The same State
     * codes as BridgeShare apply, with an authorization error sent as 0 and an authorization
     * cancel as 2.
     */
    private void BridgeShareImage(WebJavascriptBridge.WVJBResponseCallback jsCallback, int type, String title, String path) {
        bridgeImageCallback = jsCallback;
        this.bridgeType = type;
        this.bridgeTitle = title;
        this.bridgeImagePath = path;
        FAuthUtil.onAuthorCallback callback = new FAuthUtil.onAuthorCallback() {

            @Override
            public void onAuthInfoError(String msg) {
                JSONObject json = new JSONObject();
                try {
                    json.put("State", 0);
                    json.put("Msg", msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bridgeImageCallback != null)
                    bridgeImageCallback.callback(json.toString());
            }

            @Override
            public void onAuthInfoCallback(FAuthUtil.AuthInfo info, int type) {
                // The web URL is normalized first, then the placeholders are replaced with
                // URL-encoded user data. A nickname containing spaces or non-ASCII characters is
                // therefore encoded before it is substituted into the path.
                bridgeImagePath = FormatUtile.replaceWebUr(bridgeImagePath, mApplication);
                bridgeImagePath = bridgeImagePath.replace("{$nickname}", Utility.URLEncoder(info.getNickname()));
                bridgeImagePath = bridgeImagePath.replace("{$heading}", Utility.URLEncoder(info.getHeadimgurl()));

                UMShareListener listener = new UMShareListener() {

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("State", 1);
                            json.put("Msg", "分享成功");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bridgeImageCallback != null)
                            bridgeImageCallback.callback(json.toString());
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("State", 0);
                            json.put("Msg", t.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bridgeImageCallback != null)
                            bridgeImageCallback.callback(json.toString());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("State", 2);
                            json.put("Msg", "分享取消");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bridgeImageCallback != null)
                            bridgeImageCallback.callback(json.toString());
                    }

                    @Override
                    public void onStart(SHARE_MEDIA arg0) {
                    }
                };
                if (mFAuthUtil != null)
                    mFAuthUtil.shareImage(bridgeImagePath, bridgeTitle, bridgeType, listener);
            }

            @Override
            public void onAuthInfoCancel() {
                JSONObject json = new JSONObject();
                try {
                    json.put("State", 2);
                    json.put("Msg", "分享取消");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bridgeImageCallback != null)
                    bridgeImageCallback.callback(json.toString());
            }
        };

        if (mFAuthUtil != null) {
            mFAuthUtil.setAuthorCallback(callback);
            // Share type to authorization type
            int authtype = 1;
            // Types 0 and 1 map to 1, types 2 and 3 to 2, and type 4 to 3. Any other value keeps
            // the default of 1; for example, type 7 authorizes as 1.
            if (type == 0 || type == 1) {
                authtype = 1;
            } else if (type == 2 || type == 3) {
                authtype = 2;
            } else if (type == 4) {
                authtype = 3;
            }
            mFAuthUtil.Autho(authtype);
        }
    }

    /**
     * Must be forwarded by the hosting activity. Only request code 35 is handled, and resultCode
     * is not checked. A cancelled pick has no data, so the page receives an empty string, as it
     * also does when the URI cannot be turned into a file path.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 35 && mSelectCallback != null) {
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            String path = "";
            if (uri != null) {
                path = getPath(activity, uri);
            }
            if (TextUtils.isEmpty(path)) {
                path = "";
            }
            mSelectCallback.callback(path);
        }
    }

    /**
     * A content URI is resolved by querying its _data column; a null cursor, a missing column or
     * an empty result ends in null. A file URI returns its path directly, and any other scheme
     * returns null.
     */
    private String getPath(final Context context, final Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            final String[] projection = {"_data"};
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                final int index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    return cursor.getString(index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
}
