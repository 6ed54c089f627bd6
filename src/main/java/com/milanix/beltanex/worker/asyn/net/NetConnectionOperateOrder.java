/*
 * Sends an order operation to the user URL and folds the server's reply into the OrderModel, the
 * app configs and an encrypted per-order cache file. PostData and PostDataSyn store the request
 * and model, reset rewards and start the base request with an empty URL; doInBackground fills in
 * the real URL and the encrypted "Data" parameter. Before encrypting, picture orders at state 3
 * and send type 5 orders at state 1 first compute a distance from the current position and write
 * it and an end location into the request. A failed calculation returns early without sending.
 * ParseData copies the reply Body into the model, then UpdateCache merges it into the cached order
 * detail. Location, region and distance helpers are created per calculation and released by the
 * destroy helpers and StopThread.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.alvirel.common.EncryptionUtils;
import com.alvirel.common.FileUtils;
import com.alvirel.common.QQCrypterAll;
import com.alvirel.finalsmaplibs.ErrorCode;
import com.alvirel.geo.FAddressComponent;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.poi.CityCountyUtils;
import com.alvirel.poi.DistanceUtils;
import com.milanix.beltanex.lib.util.FBDLocationThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.req.OperateReq;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 操作订单
 *
 */
public class NetConnectionOperateOrder extends NetConnectionThread {
    /**
     * Request whose toString is encrypted and sent; its state selects the distance step and the
     * subscribe-time updates.
     */
    OperateReq operateReq;
    /**
     * Taken from the reply's "Regbag"; reset to 0 on each post so an older reply's value is not
     * reported.
     */
    private double rewards;
    /**
     * Updated in place by ParseData, so the caller's model reflects the new order state.
     */
    OrderModel model;

    /**
     * These three helpers exist only while a calculation runs; each destroy helper releases one
     * and sets it to null.
     */
    private DistanceUtils mDistanceUtils = null;
    private CityCountyUtils mCityCountyUtils = null;
    FBDLocationThread mFbdLocation = null;
    /**
     * Read from the reply body only when a Body is present; otherwise they keep their previous
     * values.
     */
    int DirectFinishOrderTimes;
    String DirectFinishOrderTip;

    public NetConnectionOperateOrder(Context context, com.alvirel.netlib.NetConnectionThread.FRequestCallBack back) {
        super(context, true, true, "请稍候...", back);
    }

    public void PostData(OperateReq operateReq, OrderModel model) {
        super.PostData();
        this.operateReq = operateReq;
        this.model = model;
        rewards = 0;
        // The URL is empty here because doInBackground sets it just before sending.
        super.PostData("", 1, new ArrayList<BaseNetConnection.NameValue>());
    }

    public BaseNetConnection.ResponseCode PostDataSyn(OperateReq operateReq, OrderModel model) {
        this.operateReq = operateReq;
        this.model = model;
        rewards = 0;
        return super.PostDataSyn("", 1, new ArrayList<BaseNetConnection.NameValue>());
    }

    // 开始计算距离
    @Override
    protected BaseNetConnection.ResponseCode doInBackground(String... paramParams) {
        // Starts as an unknown error so that a calculation that returns early on cancel, without
        // touching code, still fails the IsResultSuccess check below.
        BaseNetConnection.ResponseCode code = BaseNetConnection.ResponseCode.UnKnownError();
        if (operateReq != null && model != null && OrderModel.isPictureOrder(model.getSendType())) {
            if (operateReq.state == 3) {
                CalcDistance(operateReq, code);
                if (!IsResultSuccess(code)) {
                    return code;
                }
            }
        } else if (operateReq != null && model != null && model.getSendType() == 5) {
            if (operateReq.state == 1) {
                CalcNearbyDistance(operateReq, code);
                if (!IsResultSuccess(code)) {
                    return code;
                }
            }

        }

        String newkey = null;
        try {
            newkey = com.alvirel.common.QQCrypterAll.encrypt(operateReq.toString(), mApplication.getBaseSystemConfig().getNewKey());
        } catch (Exception e) {
            // An encryption failure ends the task before any request is made.
            return BaseNetConnection.ResponseCode.getEncryptError();
        }
        // Appended to the base class's params list, which PostData created empty.
        params.add(new BaseNetConnection.NameValue("Data", newkey));
        setUrl(mApplication.getBaseSystemConfig().getUserUrl(1));

        code = super.doInBackground(paramParams);
        // The order-list broadcast goes out only after a successful request.
        if (IsResultSuccess(code)) {
            //发送更新我的订单广播
            Intent updateMyOrderIntent = new Intent("update_my_order");
            Utility.sendLocalBroadcast(mContext, updateMyOrderIntent);
        }
        return code;
    }

    @Override
    protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode code) throws Exception {
        JSONObject json = code.getJsonObject();
        // Without a Body no model, config or cache update happens, but the upload below and the
        // base parsing still run.
        if (json != null && !json.isNull("Body")) {
            JSONObject body = json.optJSONObject("Body");
            rewards = body.optDouble("Regbag", 0);
            // Today's counts and the ongoing-order number are refreshed only when the new state is
            // "10".
            if ("10".equals(body.optString("OrderState", ""))) {
                mApplication.getBaseAppConfig().setTodayFinishNum(body.optInt("TodayFinishNum", 0));//更新今日完成订单数
                mApplication.getBaseAppConfig().setTotalFinishMoney(body.optDouble("TotalFinishMoney", 0));
                mApplication.getBaseUserInfoConfig().setGoingOrderNum(body.optInt("UnfinishOrderNum", 0));
            }
            if (model != null) {
                model.setState(body.optInt("OrderState", 0));
                // States 41 and 61 each record the server's SysTime as the time that state was
                // reached.
                if (model.getState() == 41) {
                    model.setState41Time(body.optString("SysTime", ""));
                }
                if (model.getState() == 61) {
                    model.setState61Time(body.optString("SysTime", ""));
                }
                model.setExpectedFinishTime(body.optString("ExpectedFinishTime", ""));
                model.setSysTime(body.optString("SysTime", ""));
                model.setState5WaitMoney(body.optString("State5WaitMoney"));
                model.setState5WaitMoneyOffline(body.optInt("State5WaitMoneyPayType"));
                model.setState5WaitTimes(body.optInt("State5WaitTimes"));
                model.setState10WaitMoney(body.optString("State10WaitMoney"));
                model.setState10WaitMoneyOffline(body.optInt("State10WaitMoneyPayType"));
                model.setState10WaitTimes(body.optInt("State10WaitTimes"));
                model.setBackMoney(body.optDouble("BackMoney"));
                // Defaults to "," rather than an empty string when the key is absent.
                model.setCollctionReceiptQRCode(body.optString("CollctionReceiptQRCode", ","));
                model.setState9Time(body.optString("State9Time"));

                model.setQueueTotalMoney(body.optString("QueueTotalMoney"));
                model.setQueueTotalTime(body.optString("QueryTotalTime"));
                model.setSpecialNote(body.optString("SpecialNote", ""));
                model.setNotificationBar(body.optString("NotificationBar", ""));
                model.setRegbag(body.optString("Regbag", ""));
                model.setPayTypeNote(body.optString("PayTypeNote"));

                // 仅预约订单在状态3时更新预约时间
                int SendType = model.getSendType();
                // Subscribe times are replaced only at state 3 for order type 1; UpdateCache
                // applies the same rule to the cached copy.
                if (operateReq.state == 3 && OrderModel.getOrderType(SendType) == 1) {
                    model.setSubscribeTime(body.optString("SubscribeTime", ""));
                    model.setSubscribeEndTime(body.optString("SubscribeEndTime", ""));
                }

                String helpBuyOperationInfo = body.optString("HelpBuyOperationInfo", "");
                // An empty value keeps the existing info rather than clearing it.
                if (!TextUtils.isEmpty(helpBuyOperationInfo)) {
                    model.setHelpBuyOperationInfo(helpBuyOperationInfo);
                }
                model.setOrderDetailIcon(body.optString("OrderDetailIcon"));
                model.setRecommendReceiverUrl(body.optString("RecommendReceiverUrl"));
                //坐标点集合信息
                String mileStoneNodeInfos = body.optString("MileStoneNodeInfos");
                model.setMileStoneNodeInfos(mileStoneNodeInfos);
                // Only at state 10 with a non-empty node list is it saved to the user config and
                // the home screen told to refresh.
                if (model.getState() == 10 && !TextUtils.isEmpty(mileStoneNodeInfos)) {
                    this.mApplication.getBaseUserInfoConfig().setMileStoneNodeInfos(mileStoneNodeInfos);
                    Intent newIntet = new Intent("update_home_info");
                    Utility.sendLocalBroadcast(mContext, newIntet);
                }
                model.setNowFinishOrderNo(body.optString("NowFinishOrderNo"));

            }
            DirectFinishOrderTimes = body.optInt("DirectFinishOrderTimes", 0);
            DirectFinishOrderTip = body.optString("DirectFinishOrderTip", "");

            UpdateCache(body);
        }
        // Runs even when the reply has no Body, so operateReq must be set.
        mApplication.getBaseApplicationFunction().UploadWIFI(operateReq.order, operateReq.OrderNowState);
        return super.ParseData(code);
    }

    /**
     * Decrypts the order's cache file with the fixed cache key and overwrites only keys that
     * already exist in its Body, then re-encrypts and rewrites the file. Example: reply
     * {OrderState:10, Foo:1} with cached Body {State:3} logs Foo as absent and sets State to 10.
     * An empty file or non-JSON text leaves the file untouched.
     */
    private void UpdateCache(JSONObject newobj) {
        File cachefile = getCacheFile();
        String temp = com.alvirel.common.FileUtils.readFileContent(cachefile);
        EncryptionUtils encryptionUtils = EncryptionUtils.getInstance(mApplication);
        if (!TextUtils.isEmpty(temp)) {
            temp = encryptionUtils.decrypt("CACHE_KEY_PLACEHOLDER", temp);
        }
        if (Utility.isJson(temp)) {
            try {
                JSONObject cache = new JSONObject(temp);
                if (!cache.isNull("Body")) {
                    JSONObject cachebody = cache.optJSONObject("Body");
                    JSONObject newbody = newobj;

                    Iterator<String> iterator = newbody.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();// 属性名
                        Object value = newbody.get(key);// 该属性名对应的值

                        if (cachebody.has(key)) {
                            // CollectionMoney 不更新，预约时间仅在满足条件时更新
                            if ("CollectionMoney".equals(key)) {
                                Log.e("Finals", "不解析");
                            } else if ("SubscribeTime".equals(key) || "SubscribeEndTime".equals(key)) {
                                int SendType = model.getSendType();
                                if (operateReq.state == 3 && OrderModel.getOrderType(SendType) == 1) {
                                    if (value != null) {
                                        cachebody.put(key, value);
                                    }
                                }
                            } else {
                                if (value != null) {
                                    cachebody.put(key, value);
                                }
                            }
                        } else {
                            Log.e("Finals", "不存在" + key);
                        }

                    }

                    // The reply's OrderState is mirrored into the cache's "State" key even when
                    // the cache has no "OrderState" key.
                    if (newobj.has("OrderState")) {
                        cachebody.put("State", newobj.opt("OrderState"));
                    }
                }

                // Rewritten even when the cache has no Body, in which case the content is
                // unchanged.
                String newpsw = encryptionUtils.encrypt("CACHE_KEY_PLACEHOLDER", cache.toString());
                com.alvirel.common.FileUtils.WriteStringToFile(newpsw, cachefile.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private File getCacheFile() {
        // One cache file per order, named "order_detial_cache" followed by the order number from
        // the request.
        File file = new File(com.alvirel.common.FileUtils.getAppFile(mContext), "order_detial_cache" + this.operateReq.order);
        return file;
    }

    private void CalcDistance(OperateReq req, BaseNetConnection.ResponseCode code) {
        if (isCancelled()) {
            return;
        }
        // The position used below is read from the application's location bean after this start
        // and stop.
        mFbdLocation = new FBDLocationThread(mContext, mApplication);
        mFbdLocation.StartLocation();
        destoryLocationThread();
        if (isCancelled()) {
            return;
        }
        mCityCountyUtils = new CityCountyUtils(mContext);
        LatLng now = new LatLng(mApplication.getLocationBean().getLatitude(), mApplication.getLocationBean().getLongitude());

        FAddressComponent component = null;
        if (mCityCountyUtils != null) {
            component = mCityCountyUtils.getCityAndCounty(now);
        }
        ErrorCode errorCode = null;
        if (mCityCountyUtils != null) {
            errorCode = mCityCountyUtils.getCode();
        }
        // Only region-lookup code 1 continues; any other code, or no code, fails with the lookup's
        // message in the text.
        if (errorCode != null && errorCode.getCode() == 1) {
            if (component != null) {
                // "($)" is stripped from both parts and then appended after each: address "A($)St"
                // and name "Shop" give "ASt($)Shop($)".
                req.setEndAddress(component.getAddress().replace("($)", "") + "($)" + component.getName().replace("($)", "") + "($)");
            } else {
                req.setEndAddress("");
            }
            destoryCityCountyUtils();
            if (isCancelled()) {
                return;
            }
            // Measures from the order's stored coordinates to the current position; the current
            // position is also used as the end location.
            if (!CalcOrderDistance(req, code, now, new LatLng(model.getLat(), model.getLng()), now)) {
                return;
            }

            // Success is set only after the distance was written to the request.
            code.setCode(1);
            code.setState(1);
        } else {
            code.setCode(0);
            code.setMessage("请求服务器失败，错误码（-1）请重试！(Code "
                    + (errorCode != null ? errorCode.getMessage() : "")
                    + ")");
            return;
        }
    }

    // 获取当前所在位置 计算和目标点的距离
    private void CalcNearbyDistance(OperateReq req, BaseNetConnection.ResponseCode code) {
        if (isCancelled()) {
            return;
        }

        // The point string is split on commas; items 0 and 1 are only parsed as a format check,
        // item 2 is longitude and item 3 is latitude. "a,b,116.4,39.9" gives latitude 39.9 and
        // longitude 116.4. Missing items stay 0, and a parse failure keeps whatever was set before
        // it.
        LatLng now = new LatLng(mApplication.getLocationBean().getLatitude(), mApplication.getLocationBean().getLongitude());
        String mPointLocation = model.getPointLocation();
        double distanceLat = 0;
        double distanceLon = 0;
        try {
            String[] split = null;
            if (!TextUtils.isEmpty(mPointLocation)) {
                split = mPointLocation.split(",");
            }
            if (split != null) {
                // 前两项只校验格式，坐标取第3、4项
                if (split.length > 1) {
                    Double.valueOf(split[1]);
                }
                if (split.length > 0) {
                    Double.valueOf(split[0]);
                }
                distanceLat = split.length > 3 ? Double.valueOf(split[3]) : 0;
                distanceLon = split.length > 2 ? Double.valueOf(split[2]) : 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LatLng target = new LatLng(distanceLat, distanceLon);
        // Here the distance runs from the current position to the parsed target point.
        if (!CalcOrderDistance(req, code, now, now, target)) {
            return;
        }
        code.setCode(1);
        code.setState(1);
    }

    private boolean CalcOrderDistance(OperateReq req, BaseNetConnection.ResponseCode code, LatLng now, LatLng start, LatLng end) {
        // The city's price rule selects the method: rule 4 is straight-line, any other rule is
        // converted to a navigation type for a route distance.
        int orderDistanceRule = mApplication.getBaseCityConfig().getPriceRuleItem(model.getCityName()).getOrderDistanceRule();
        mDistanceUtils = new DistanceUtils(mContext);

        int distance = -1;

        // 规则4为直线距离
        if (orderDistanceRule == 4) {
            distance = (int) DistanceUtil.getDistance(start, end);
        } else {
            if (mDistanceUtils != null) {
                distance = mDistanceUtils.CalcDistance(start, end, Utility.ConvertNavType(orderDistanceRule));
            }
        }

        // If the route lookup reports not found, the straight-line distance is scaled by the
        // configured multiple instead, e.g. 1500 m times 1.3 gives 1950.
        if (mDistanceUtils != null
                && ErrorCode.isNotFound(mDistanceUtils.getErrorCode())) {
            distance = (int) (DistanceUtil.getDistance(start, end) *
                    mApplication.getBaseSystemConfig().getStraightDistanceMultiple());
        }
        // A negative distance, including the initial -1 when nothing was computed, fails with
        // error -2 and stops the send.
        if (distance < 0) {
            code.setCode(0);
            code.setMessage("请求服务器失败，错误码（-2）请重试！");
            return false;
        } else {
            req.setDistance(distance);
        }

        // Formatted as "longitude|latitude" of the current position, e.g. "116.4|39.9".
        req.setEndLocation(now.longitude + "|" + now.latitude);
        // 销毁计算工具
        destoryDistanceUtils();
        return true;
    }

    private void destoryDistanceUtils() {
        // Each destroy helper nulls its field, so repeated calls from the calculations and
        // StopThread do nothing.
        if (mDistanceUtils != null) {
            mDistanceUtils.onDestroy();
        }
        mDistanceUtils = null;
    }

    private void destoryCityCountyUtils() {
        if (mCityCountyUtils != null) {
            mCityCountyUtils.onDestroy();
        }
        mCityCountyUtils = null;
    }

    private void destoryLocationThread() {
        if (mFbdLocation != null) {
            mFbdLocation.StopLocation();
            mFbdLocation = null;
        }
    }

    public double getRewards() {
        return rewards;
    }

    public int getState() {
        // Reads the state of the last posted request; operateReq must already be set.
        return operateReq.state;
    }

    public OrderModel getModel() {
        return model;
    }

    public int getDirectFinishOrderTimes() {
        return DirectFinishOrderTimes;
    }

    public String getDirectFinishOrderTip() {
        return DirectFinishOrderTip;
    }

    @Override
    public void StopThread() {
        // Releases any helper still held by an interrupted calculation before stopping the base
        // thread.
        destoryCityCountyUtils();
        destoryDistanceUtils();
        destoryLocationThread();
        super.StopThread();
    }
}
