/*
 * Requests the ad list for the current user, turns the response Body into AdDialogItemInfo objects
 * and saves the startup-image settings in the app config. PostData encrypts a fixed code joined
 * with the user id and posts it. ParseData hands the Body to ParseJson, which fills datas. When a
 * startup image URL is present and its file is not yet on disk, ParseJson also fetches that image
 * with a nested NetConnectionThread held in mConnectionThread. StopThread and StopDownloadSplash
 * stop that nested fetch.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alvirel.common.FileUtils;
import com.alvirel.common.MD5Utils;
import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.model.AdDialogBtnInfo;
import com.milanix.beltanex.worker.model.AdDialogItemInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetConnectionGetAd extends NetConnectionThread {

    private boolean isFromUser = false ;

    // 开机广告
    NetConnectionThread mConnectionThread = null;

    public NetConnectionGetAd(Context context,
                              FRequestCallBack mCallback) {
        super(context,
                false, false, "", mCallback);
    }

    public void PostData(boolean isFromUser) {
        super.PostData();
        // Set after the base no-argument PostData call and only read back through isFromUser; the
        // request itself does not use it.
        this.isFromUser = isFromUser ;
        String allParamsData;
        try {
            // The plaintext is the fixed code, a comma and the user id; a user id of 42 gives
            // "15004,42".
            allParamsData = QQCrypterAll.encrypt("15004," +
                    mApplication.getBaseUserInfoConfig().getUserId(),
                            "YOUR_REQUEST_KEY");
        } catch (Exception e) {
            e.printStackTrace();
            allParamsData = null;
        }
        if (allParamsData != null) {
            List<BaseNetConnection.NameValue> paramsData = new ArrayList<BaseNetConnection.NameValue>();
            paramsData.add(new BaseNetConnection.NameValue("Data", allParamsData));
            super.PostData(mApplication.getBaseSystemConfig().getBaseUrl(
                    1), 1, paramsData);
        } else {
            if (mCallback != null) {
                BaseNetConnection.ResponseCode mResponseCode = BaseNetConnection.ResponseCode.getEncryptError();
                mCallback.onFailure(this, mResponseCode);
            }
        }
    }

    /**
     * Filled by ParseJson and returned live by getAdListItemInfo. ParseJson only appends, so items
     * from earlier responses remain.
     */
    private List<AdDialogItemInfo> datas = new ArrayList<AdDialogItemInfo>();

    @Override
    protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mResponseCode)
            throws Exception {

        JSONObject jsonObject = mResponseCode.getJsonObject();
        // A missing or JSON-null Body is skipped, but the common response parsing in
        // super.ParseData still runs.
        if (jsonObject != null && !jsonObject.isNull("Body")) {
            // 解析Json
            ParseJson(jsonObject.optJSONObject("Body"), datas);

        }

        return super.ParseData(mResponseCode);
    }

    public void ParseJson(JSONObject body, List<AdDialogItemInfo> datas) {
        JSONArray array = body.optJSONArray("ActivityList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject addObj = array.optJSONObject(i);
                AdDialogItemInfo adInfo = new AdDialogItemInfo();
                adInfo.setTitlePic(addObj.optString("TitlePic"));
                adInfo.setActivityUrl(addObj.optString("ActivityUrl"));
                adInfo.setActivityID(addObj.optString("ActivityID"));
                // ButtionInfo carries the button array as a JSON string, so it is parsed with a
                // second JSONArray. If that parse fails, the item is still added, only without a
                // button list.
                String btnInfolistStr = addObj.optString("ButtionInfo");
                if (!TextUtils.isEmpty(btnInfolistStr)) {
                    try {
                        JSONArray btnInfoListObj = new JSONArray(btnInfolistStr);
                        List<AdDialogBtnInfo> adDialogBtnList = new ArrayList<AdDialogBtnInfo>();
                        for (int j = 0; j < btnInfoListObj.length(); j++) {
                            JSONObject jsonObj = btnInfoListObj.optJSONObject(j);
                            AdDialogBtnInfo btnInfo = new AdDialogBtnInfo();

                            // optDouble yields NaN for a missing key, so a missing X, Y, Width or
                            // Height becomes Float.NaN after the cast.
                            btnInfo.setX((float) jsonObj.optDouble("X"));
                            btnInfo.setY((float) jsonObj.optDouble("Y"));
                            btnInfo.setWidth((float) jsonObj.optDouble("Width"));
                            btnInfo.setHeight((float) jsonObj
                                    .optDouble("Height"));
                            btnInfo.setActivityUrl(jsonObj
                                    .optString("ActivityUrl"));
                            btnInfo.setButtonPic(jsonObj.optString("ButtonPic"));
                            adDialogBtnList.add(btnInfo);
                        }
                        adInfo.setBtnLists(adDialogBtnList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                datas.add(adInfo);
            }
        }
        // These fields are saved even when empty, since optString returns an empty string for a
        // missing key. A response without them therefore overwrites the stored values.
        String splashUrl = body.optString("StartUpPhotoUrl");
        mApplication.getBaseAppConfig().setStartUpPhotoUrl(splashUrl);
        String splashAction = body.optString("StartUpJumpUrl");
        mApplication.getBaseAppConfig().setStartUpJumpUrl(splashAction);
        String dataDeadline = body.optString("StartUpEndDate");
        mApplication.getBaseAppConfig().setStartUpEndDate(dataDeadline);// 保存开机图片的结束时间
        //防止服务器中没有开机图
        if (!TextUtils.isEmpty(splashUrl)) {
            // The file is named by the MD5 of the URL plus .jpg. A changed URL yields a new file,
            // and an unchanged URL is downloaded only once.
            String picName = MD5Utils.string2MD5(splashUrl);
            File picPath = getAdPicPath(picName, mContext);
            if (picPath != null && !picPath.exists()) {
                DownloadFlashScreenPic(splashUrl, picPath.getAbsolutePath());
            }else {
                Log.e("Finals", "picPath == NULL");
            }
        } else {
            // With no startup image, the jump URL and end date are cleared as well, matching the
            // empty photo URL already saved above.
            mApplication.getBaseAppConfig().setStartUpJumpUrl("");
            mApplication.getBaseAppConfig().setStartUpEndDate("");
        }
    }

    private File getAdPicPath(String picName, Context context) {
        // Returns null for an empty name; mkdir creates only the last directory level.
        if (TextUtils.isEmpty(picName))
            return null;
        File adPicPath = FileUtils.getDownloadFile(context);
        if (!adPicPath.exists())
            adPicPath.mkdir();
        return new File(adPicPath, picName + ".jpg");
    }

    /**
     * 去下载广告图片
     */
    private void DownloadFlashScreenPic(String adPicPath, String unZipPath) {
        // Any earlier fetch is stopped first so only one nested thread is held. The new one runs
        // PostDataSyn with no callback and writes to the path passed as unZipPath.
        StopDownloadSplash();
        mConnectionThread = new NetConnectionThread(mContext,
                false, false, "", null);
        mConnectionThread.PostDataSyn(adPicPath, 0, null,
                2, null, unZipPath);// 下载广告图片
    }

    /**
     * 停止下载开机广告
     */
    public void StopDownloadSplash() {
        if (mConnectionThread != null) {
            mConnectionThread.StopThread();
            mConnectionThread = null;
        } else {
            Log.i("Finals", "mConnectionThread== NULL");
        }
    }
    public List<AdDialogItemInfo> getAdListItemInfo() {
        if (datas == null) {
            datas = new ArrayList<AdDialogItemInfo>();
        }
        return datas;
    }

    public boolean isFromUser(){
        return  isFromUser;
    }
    @Override
    public void StopThread() {
        // The nested image fetch is stopped before the base thread, so it is not left running
        // after StopThread.
        StopDownloadSplash();
        super.StopThread();
    }
}
