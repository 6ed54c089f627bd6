/*
 * Loads the app's base configuration, preferring a locally cached copy over a network request.
 * doInBackground decrypts the cached config.cfg and, if it holds valid JSON, parses it without
 * contacting the server. Otherwise the base class runs the request built by PostData or
 * PostDataSyn; both send the same encrypted fixed code and pass the cache file path along.
 * ParseData copies the ListSysConfig entries, the subscribe push time and the city voice address
 * list into the shared BaseSystemConfig, BaseAppConfig and VoiceAddressList, using defaults for
 * anything missing. DelConfigFile removes the cache, so the next run goes to the network.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.text.TextUtils;

import com.veltavia.service.VoiceAddressItem;
import com.alvirel.common.EncryptionUtils;
import com.alvirel.common.FileUtils;
import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseAppConfig;
import com.milanix.beltanex.worker.VoiceAddressList;
import com.milanix.beltanex.worker.acom.BaseSystemConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetConnectionGetBaseConfig extends NetConnectionThread {

    public NetConnectionGetBaseConfig(Context context,
                                      FRequestCallBack mCallback) {
        super(context, false, false, "", mCallback);
    }

    @Override
    public void PostData() {
        String allParamsData;
        try {
            allParamsData = QQCrypterAll.encrypt("15009",
                    "YOUR_REQUEST_KEY");
        } catch (Exception e) {
            e.printStackTrace();
            allParamsData = null;
        }
        if (allParamsData != null) {
            List<BaseNetConnection.NameValue> paramsData = new ArrayList<BaseNetConnection.NameValue>();
            paramsData.add(new BaseNetConnection.NameValue("Data", allParamsData));
            // The empty default is only kept if no config file is returned. getConfigFile as
            // written always returns a File, so the path sent is the cache file's path.
            String cacheFile="";
            File config=getConfigFile();
            if(config!=null){
                cacheFile=config.getAbsolutePath();
            }
            super.PostData(mApplication.getBaseSystemConfig().getBaseUrl(
                    1), 1, paramsData, 0,
                    null, cacheFile);
        } else {
            if (mCallback != null) {
                BaseNetConnection.ResponseCode mResponseCode = BaseNetConnection.ResponseCode
                        .getEncryptError();
                mCallback.onFailure(this, mResponseCode);
            }
        }
    }

    /**
     * Builds the same request as PostData but returns the base class's result. An encryption
     * failure comes back as the encrypt-error code instead of going through the callback.
     */
    public BaseNetConnection.ResponseCode PostDataSyn() {
        String allParamsData;
        try {
            allParamsData = QQCrypterAll.encrypt("15009",
                    "YOUR_REQUEST_KEY");
        } catch (Exception e) {
            e.printStackTrace();
            allParamsData = null;
        }
        if (allParamsData != null) {
            List<BaseNetConnection.NameValue> paramsData = new ArrayList<BaseNetConnection.NameValue>();
            paramsData.add(new BaseNetConnection.NameValue("Data", allParamsData));
            String cacheFile="";
            File config=getConfigFile();
            if(config!=null){
                cacheFile=config.getAbsolutePath();
            }
            return super.PostDataSyn(mApplication.getBaseSystemConfig().getBaseUrl(
                    1), 1, paramsData, 0,
                    null, cacheFile);
        } else {
            return BaseNetConnection.ResponseCode
                    .getEncryptError();
        }
    }

    // 本地有缓存的配置时直接解析，否则请求服务器
    @Override
    protected BaseNetConnection.ResponseCode doInBackground(String... params) {
        // Starts as the unknown-error code. When parsing the cache throws, this same object is
        // returned, with the cached JSON, state and code already set on it.
        BaseNetConnection.ResponseCode mResponseCode = BaseNetConnection.ResponseCode
                .UnKnownError();
        File oldFile = getConfigFile();
        String oldData = "";
        if (oldFile != null && oldFile.exists()) {
            oldData = FileUtils.readFileContent(oldFile);
        }
        // The cache is stored encrypted, so it is decrypted only when non-empty. Content that does
        // not come out as JSON sends the call to the network instead.
        if(!TextUtils.isEmpty(oldData)){
            oldData    =  EncryptionUtils.getInstance(mApplication).decrypt("YOUR_CACHE_AES_KEY", oldData);

        }
        if (Utility.isJson(oldData)) {
            try {
                mResponseCode.setJsonObject(new JSONObject(
                        oldData));
                mResponseCode.setState(1);
                mResponseCode.setCode(1);

                mResponseCode = ParseJson(mResponseCode);
            }catch (Exception e){
                // A cache that fails to parse is deleted, so the next run finds no cache and goes
                // to the network. This run does not retry.
                if (oldFile!=null){
                    try {
                        oldFile.delete();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                e.printStackTrace();
            }
        }else {
                mResponseCode = super.doInBackground(params);
        }
        return mResponseCode;
    }

    /**
     * Always a new File under FileUtils.getAppFile and never null; callers check whether it
     * exists.
     */
    public File getConfigFile() {
        File path = new File(FileUtils.getAppFile(mContext),
                "config.cfg");
        return path;
    }

    public void DelConfigFile() {
        File path = getConfigFile();
        // Deletion errors are printed and ignored. Once the file is gone, doInBackground no longer
        // finds a cache.
        if (path != null && path.exists()) {
            try {
                path.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mResponseCode)
            throws Exception {

        // Body is read with optString and re-parsed. This accepts Body either as a nested object
        // or as a JSON string, since optString returns an object's JSON text.
        String oldBodyStr = mResponseCode.getJsonObject().optString("Body");
        if (TextUtils.isEmpty(oldBodyStr)) {
            // An empty Body returns code 0 with a message and skips super.ParseData, so no
            // settings are changed.
            return new BaseNetConnection.ResponseCode(0,"服务器返回Body为NULL");
        }
        JSONObject oldBodyObj = new JSONObject(oldBodyStr);
        BaseSystemConfig mConfig = mApplication.getBaseSystemConfig();
        BaseAppConfig appConfig = mApplication.getBaseAppConfig();
        if (oldBodyObj.has("ListSysConfig")) {
            JSONObject obj = oldBodyObj.optJSONObject("ListSysConfig");

            // Each ListSysConfig entry is an object whose ConfigValue holds the setting, unwrapped
            // by the helpers below with the default given here. For example,
            // {"GrabMode":{"ConfigValue":2}} gives 2, and a missing GrabMode gives 1.
            String serverPhone = optString(obj, "ServicePhone", "");
            mConfig.setServerPhone(serverPhone);

            int model = optInt(obj, "GrabMode", 1);
            mConfig.setGrabMode(model);

            int mImageQuality = optInt(obj, "UpLoadImageQuality", 75);
            appConfig.setImageQuality(mImageQuality);

            int state = optInt(obj, "DriverFoundState", 1);
            mConfig.setDriverFoundState(state);

            String driverTeamUrl = optString(obj, "DriverTeamUrl", "");
            mConfig.setDriverTeamUrl(driverTeamUrl);

            int shwo = optInt(obj, "ShowJPushError", 0);
            mConfig.setShowJPushError(shwo);

            shwo = optInt(obj, "OpenUploadNearWifi", 0);
            mConfig.setOpenUploadNearWifi(shwo);

            int ForceAssignBuzzesNum = optInt(obj, "ForceAssignBuzzesNum", 5);
            mConfig.setForceAssignBuzzesNum(ForceAssignBuzzesNum);

            String assignOrderNote = optString(obj, "AssignOrderNote", "");
            mConfig.setAssignOrderNote(assignOrderNote);

            double driverRedPacketMaxMoney = optDouble(obj, "DriverRedPacketMaxMoney", 1.0);
            mConfig.setDriverRedPacketMaxMoney(driverRedPacketMaxMoney);

            int driverRedPacketMaxNum = optInt(obj, "DriverRedPacketMaxNum", 0);
            mConfig.setDriverRedPacketMaxNum(driverRedPacketMaxNum);

            int IsShowHangzhouRedBag = optInt(obj, "IsShowHangzhouRedBag", 0);
            mConfig.setIsShowHangzhouRedBag(IsShowHangzhouRedBag);

            int MaxOrderCache = optInt(obj, "MaxOrderCache", 3);
            mConfig.setMaxOrderCache(MaxOrderCache);

            int pushCheckWaitTime = optInt(obj, "PushCheckWaitTime", 12);
            mConfig.setPushCheckWaitTime(pushCheckWaitTime);

            double StraightDistanceMultiple = optDouble(obj, "StraightDistanceMultiple", 1.0);
            mConfig.setStraightDistanceMultiple(StraightDistanceMultiple);

            int isOpenUploadDriverFriend = optInt(obj, "IsOpenUploadDriverFriend", 1);
            mConfig.setIsOpenUploadDriverFriend(isOpenUploadDriverFriend);

            String MobileValidateRule = optString(obj, "MobileValidateRule", "");
            mConfig.setMobileValidateRule(MobileValidateRule);

            String DriverDirectFinishOrderText = optString(obj, "DriverDirectFinishOrderText", "");
            mConfig.setDriverDirectFinishOrderText(DriverDirectFinishOrderText);

            String safeCenterSmsText = optString(obj, "DriverSmsValidateCodeText", "");
            mConfig.setSafeCenterSmsText(safeCenterSmsText);

            String driverPrivacyAgreementLink = optString(obj, "DriverPrivacyAgreementLink", "");
            mConfig.setDriverPrivacyAgreementLink(driverPrivacyAgreementLink);

            int qiyuRobotFirst = optInt(obj, "QiyuRobotFirst", 1);
            mConfig.setQiyuRobotFirst(qiyuRobotFirst);

            int isOpenAppReview = optInt(obj, "IsOpenAppReview", 0);
            mConfig.setIsOpenAppReview(isOpenAppReview);

            String driverAppIssuesLink = optString(obj, "DriverAppIssuesLink", "");
            mConfig.setDriverAppIssuesLink(driverAppIssuesLink);

            int receiverScanSignSwitch = optInt(obj, "ReceiverScanSignSwitch", 1);
            mConfig.setReceiverScanSignSwitch(receiverScanSignSwitch);

            String uuClassRoomLink = optString(obj, "UUClassRoomLink", "");
            mConfig.setUUClassRoomLink(uuClassRoomLink);
        }

        // Read directly from Body rather than from ListSysConfig, so it has no ConfigValue
        // wrapper; it defaults to 30.
        int preSendTimeInteval = oldBodyObj.optInt("SubscribeOrderAheadPushTime", 30);
        mConfig.setSubscribeOrderAheadPushTime(preSendTimeInteval);

        // 城市语音地址列表设置
        JSONArray oldVoiceAddressList = oldBodyObj
                .optJSONArray("VoiceAddresslist");

        VoiceAddressList mVoiceAddressList = mApplication.getVoiceAddressList();
        if (oldVoiceAddressList != null) {
            for (int i = 0; i < oldVoiceAddressList.length(); i++) {
                // getJSONObject throws for a non-object entry, which ends ParseData with an
                // exception. Entries that fromJsonObject turns into null are skipped.
                JSONObject mJSONObject = oldVoiceAddressList.getJSONObject(i);
                VoiceAddressItem item = VoiceAddressItem
                        .fromJsonObject(mJSONObject);
                if (item != null) {
                    mVoiceAddressList.setVoiceAddressItem(item,
                            item.getVoiceAddress());
                }
            }
        }

        /**
         * 解析Response公共部分
         */
        return super.ParseData(mResponseCode);
    }
    /**
     * Returns standardValue when the key is missing or its value is not a JSON object;
     * {"ServicePhone":"123"} yields the default because optJSONObject returns null for a string.
     * Otherwise it returns ConfigValue, or the default if ConfigValue is absent.
     */
    public String optString(JSONObject object,String key,String standardValue){
        JSONObject obj=object.optJSONObject(key);
        if(obj==null){
            return standardValue;
        }
        return obj.optString("ConfigValue", standardValue);
    }

    /**
     * Same unwrapping for ints. optInt also converts a numeric string such as "5" in ConfigValue
     * to 5 and falls back to the default for non-numbers.
     */
    public int optInt(JSONObject object,String key,int standardValue){
        JSONObject obj=object.optJSONObject(key);
        if(obj==null){
            return standardValue;
        }
        return obj.optInt("ConfigValue", standardValue);
    }

    /**
     * Same unwrapping for doubles. {"ConfigValue":1.5} under StraightDistanceMultiple gives 1.5,
     * and a missing entry gives 1.0.
     */
    public double optDouble(JSONObject object,String key,double standardValue){
        JSONObject obj=object.optJSONObject(key);
        if(obj==null){
            return standardValue;
        }
        return obj.optDouble("ConfigValue", standardValue);
    }
}
