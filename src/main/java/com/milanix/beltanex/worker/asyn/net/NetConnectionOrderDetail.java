/*
 * Fetches one order's detail for a worker and turns the JSON reply into an OrderModel. PostData
 * stores the request context (order id, source, status type, existing model, service type),
 * encrypts a comma-joined request and posts it to an endpoint picked by the source value.
 * doInBackground can deliver an encrypted on-disk cache before the network call, and it falls back
 * to that cache after a failed call. ParseData refreshes the shared model, downloads a voice note,
 * deletes the cache for some states, and runs synchronous follow-up requests for personal info and
 * city config. StopThread stops whichever nested request is still held in a field.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.alvirel.activity.MainVoiceActivity;
import com.alvirel.common.EncryptionUtils;
import com.alvirel.common.FileUtils;
import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.lib.util.AudioPlayer;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.acom.LocationBean;
import com.milanix.beltanex.worker.bean.PriceRuleItem;
import com.milanix.beltanex.worker.model.MultOrder;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.req.CityConfigReq;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one request; the model field is filled in place by the cache read and by
 * each parse, so getModel reflects the latest successful one.
 */
public class NetConnectionOrderDetail extends NetConnectionThread {

    /**
     * Copied unchanged into every parsed OrderModel through parseOrderList.
     */
    private int ServiceType;
    /**
     * Shared by the cache read, ParseData and parseList; when non-null, parseList fills this same
     * instance instead of creating one, so earlier values stay unless the new JSON overwrites
     * them.
     */
    private OrderModel model;
    /**
     * Order id sent in the request; it is also the suffix of the cache file name, so each order
     * has its own cache file.
     */
    private String order;

    /**
     * Status string stored on the model; parseList also parses it as an int for each MultOrder,
     * and a non-numeric value gives 0.
     */
    private String type;
    /**
     * The send value from PostData; 0 and 1 select the push-order endpoint and the VoiceState
     * check in ParseData.
     */
    private int source = 0;

    /**
     * Nested requests are kept in fields only so StopThread can stop them while they run on this
     * thread.
     */
    NetConnectionDownloadTask connectionDownloadTask = null;
    NetConnectionGetMySelfInfo getselfInfo = null;
    NetConnectionGetCityConfig getCityConfig;
    private boolean isForSystemTime = false;//是否是为同步系统时间

    /**
     * Optional; when null, ParseData downloads the voice note but leaves the model's audio length
     * unset.
     */
    AudioPlayer mAudioPlayer = null;

    /**
     * Must be set through setFirstEnter before the request executes; it decides whether the cache
     * is read before or only after the network call.
     */
    private boolean isFirstEnter = false; //是否首次进入，用于检测是否取缓存数据

    /**
     * The waiting text is passed to the base class along with the dialog and cancel flags.
     */
    public NetConnectionOrderDetail(Context context, boolean showDialog, boolean cancel,
                                    com.alvirel.netlib.NetConnectionThread.FRequestCallBack callBack) {
        super(context, showDialog, cancel, "请稍候...", callBack);
    }

    /**
     * Stores every field before the post, because the background parse reads source, type, model
     * and ServiceType later. Example: orders "123", userType 2, send 0 builds "14001,123,2,0",
     * which is then encrypted with the system config's key.
     */
    public void PostData(String orders, int send, int userType, String status,
                         OrderModel orderModel, int serviceType) {
        super.PostData();
        this.order = orders;
        this.source = send;
        this.type = status;
        this.model = orderModel;
        ServiceType = serviceType;

        // A null value after this block is the signal for the encryption-error path, whether
        // encryption threw or nothing was built.
        String spliceStr = null;
        try {
            // The leading code depends only on send: 0 and 1 use one code, any other value uses
            // the other.
            if (send == 0 || send == 1)
                spliceStr = "14001" + "," + orders + "," + userType + "," + send;
            else
                spliceStr = "4004" + "," + orders + "," + userType + "," + send;

            // Encryption uses the key from the base system config; if it throws, the catch resets
            // spliceStr to null and no request is sent.
            spliceStr = QQCrypterAll.encrypt(spliceStr, mApplication.getBaseSystemConfig()
                    .getNewKey());
        } catch (Exception e) {
            spliceStr = null;
            e.printStackTrace();
        }

        if (spliceStr != null) {
            List<BaseNetConnection.NameValue> param = new ArrayList<BaseNetConnection.NameValue>();
            param.add(new BaseNetConnection.NameValue("Data", spliceStr));
            //获取地址
            String url = mApplication.getBaseSystemConfig().getUserUrl(1);
            // Sources 0 and 1 post to the driver push-order URL, or to the user URL when that one
            // is empty, and they pass no cache path.
            if (send == 0 || send == 1) {
                String no_inventory_url = mApplication.getBaseSystemConfig().getDriverPushOrderUrl(1);
                if (TextUtils.isEmpty(no_inventory_url)) {
                    //地址为空的话，就走默认地址
                    no_inventory_url = url;
                }
                url = no_inventory_url;
                // Runs synchronously on the calling thread before the post, so it can start a
                // location upload before the order request begins.
                CalcDistance();//计算当前实时位置和上传位置的距离

                super.PostData(url, 1, param);
            } else {
                // For the other sources the per-order cache file path goes to the base request as
                // the last argument, with 0 and null for the options before it.
                File cacheFile = getCacheFile();
                super.PostData(url//
                        , 1//
                        , param//
                        , 0//
                        , null//
                        , cacheFile != null ? cacheFile.getAbsolutePath() : "");
            }
        } else {
            // An encryption failure goes to the callback at once with the encrypt-error code and
            // sends nothing over the network.
            if (mCallback != null) {
                mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
            }
        }
    }

    /**
     * 计算距离，如果距上次上传位置偏差1000米以上的话，上传当前位置
     */
    private void CalcDistance() {
        //计算距离
        LocationBean currentLoc = mApplication.getLocationBean();
        // Both the current location and the last uploaded location must be non-null here, or
        // building the LatLng objects throws.
        LatLng currentLatLng = new LatLng(currentLoc.getLatitude(), currentLoc.getLongitude());
        LocationBean lastLoc = mApplication.getLastUploadLocation();
        LatLng lastUploadLatLng = new LatLng(lastLoc.getLatitude(), lastLoc.getLongitude());

        // The distance is in meters. Example: 1200 m uploads the location and logs a
        // "LocationError" event with the user id, while exactly 1000 m does neither, because the
        // check is strictly greater.
        double distance = DistanceUtil.getDistance(currentLatLng, lastUploadLatLng);
        //距离大于1000米的话，就上传位置
        if (distance > 1000.0) {
            mApplication.getBaseApplicationFunction().UploadLocation();
            //上传统计数据
            HashMap<String, String> params = new HashMap<>();
            params.put("userid", mApplication.getBaseUserInfoConfig().getUserId());
            Utility.MobclickStatistics(mApplication, "LocationError", params);
        }
    }

    /**
     * Always returns a new File and never null. Example: order "123" gives "order_detial_cache123"
     * in the app file directory.
     */
    private File getCacheFile() {
        return new File(FileUtils.getAppFile(mContext), "order_detial_cache" + order);
    }

    /**
     * With first-enter set, the cache is parsed into model before the network call and shown
     * through publishProgress. Without it, the cache is read only when the call fails, so getModel
     * still has data afterwards.
     */
    @Override
    protected BaseNetConnection.ResponseCode doInBackground(String... params) {
        BaseNetConnection.ResponseCode code = BaseNetConnection.ResponseCode.UnKnownError();

        if (isFirstEnter) {//首次进入页面时，先从缓存中拉取数据。
            boolean cacheStatus = getCacheBean();
            if (cacheStatus) {
                // Called with no values; it triggers onProgressUpdate on the UI thread, so the
                // callback can show cached data before the network result arrives.
                publishProgress();
            }
        }

        code = super.doInBackground(params);
        if (!IsResultNetSuccess(code)) {
            //请求网络失败的话，本地解析
            if (!isFirstEnter) {//如果是首次进入，前面已经处理了，就不必在做操作，如果不是首次进入，则再从缓存中拿数据
                // With first-enter set, the cache was already read above, so reading it again here
                // would only parse the same file a second time.
                getCacheBean();
            }
        }

        return code;
    }

    /**
     * Reports that cached data is ready by reusing onFailure with an UnKnownError code whose
     * message is set to empty.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (mCallback != null) {
            BaseNetConnection.ResponseCode responseCode = BaseNetConnection.ResponseCode.UnKnownError();
            responseCode.setMessage("");
            mCallback.onFailure(this, responseCode);
        }
    }

    /**
     * Returns true only when the decrypted text is JSON, has a non-null "Body" and parses without
     * error. A parse exception sets model to null, and a missing Body leaves model as it was.
     */
    private boolean getCacheBean(){
        boolean cacheStatus = false;
        JSONObject jsonObject = null;
        String jsonString = FileUtils.readFileContent(getCacheFile());
        String decryptJsonString = jsonString;
        // Content is decrypted only when non-empty; an empty read skips decryption and goes
        // straight to the JSON check.
        if (!TextUtils.isEmpty(jsonString)) {
            EncryptionUtils encryptionUtils = EncryptionUtils.getInstance(mApplication);
            decryptJsonString = encryptionUtils.decrypt("YOUR_CACHE_KEY16", jsonString);
        }
        if (Utility.isJson(decryptJsonString)) {
            try {
                jsonObject = new JSONObject(decryptJsonString);
                if (!jsonObject.isNull("Body")) {
                    jsonObject = jsonObject.optJSONObject("Body");
                    model = parseList(jsonObject);
                    cacheStatus = true;
                }
            } catch (Exception e) {
                model = null;
                e.printStackTrace();
            }
        }
        return cacheStatus;
    }

    /**
     * 解析订单详情数据
     */
    @Override
    protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode result) throws Exception {
        JSONObject jsonObject = result.getJsonObject();

        if (jsonObject != null) {

            if (!jsonObject.isNull("Body")) {

                JSONObject body = jsonObject.optJSONObject("Body");

                // For sources 0 and 1, a VoiceState other than 1 ends parsing with code 0 and a
                // message, before the model is touched; the default 1 lets the order through when
                // the key is missing.
                if (source == 0 || source == 1) {
                    int voiceState = body.optInt("VoiceState", 1);// 判断是否允许接单，如果不允许，退出解析
                    if (voiceState != 1) {
                        result.setCode(0);
                        result.setMessage("订单被抢走啦！");
                        return result;
                    }
                }
                // The old state must be read before parseList, because parseList overwrites the
                // same instance. Example: a cached model in state 4 and a reply in state 5 sends
                // the "update_my_order" broadcast.
                int oldState = 0;
                boolean isRefresh = false;
                if (model != null) {
                    oldState = model.getState();
                    isRefresh = true;
                }

                model = parseList(body);

                int newState = model.getState();

                // Only a refresh of an existing model with a changed state broadcasts; the first
                // parse into a null model never does.
                if (isRefresh && (oldState != newState)) {
                    final Intent intent = new Intent("update_my_order");
                    Utility.sendLocalBroadcast(mContext, intent);
                }

                if (isCancelled()) {
                    return result;
                }

                // The voice note is saved as the order id plus ".3gp" in the download directory
                // and is downloaded only if that file is missing, synchronously on this thread;
                // when a player is set, the length is read afterwards.
                if (!TextUtils.isEmpty(model.getVoiceNote())) {// 下载录音文件
                    File file = getTargetResource(model.getOrderID());
                    if (!file.exists()) {
                        DownloadVoiceFile(file, model.getVoiceNote());
                        file = getTargetResource(model.getOrderID());
                        if (mAudioPlayer != null)
                            model.setAudioLength(mAudioPlayer.getAudioLength(file
                                    .getAbsolutePath()));
                    } else {
                        if (mAudioPlayer != null)
                            model.setAudioLength(mAudioPlayer.getAudioLength(file
                                    .getAbsolutePath()));
                    }
                }

                if (isCancelled()) {
                    return result;
                }

                // For states -1, 1 and 10, this resets the self-info update time, sets the main
                // screen's refresh flag, fetches personal info synchronously and deletes this
                // order's cache file.
                if (model.getState() == -1 ||
                        model.getState() == 1 ||
                        model.getState() == 10) {
                    NetConnectionGetSelfInfo.LastUpdateTime = 0L;
                    MainVoiceActivity.refreshPacket = true;
                    // 更新个人信息
                    UpdateOrderCount();

                    File file = getCacheFile();
                    if (file != null) {
                        try {
                            file.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (isCancelled()) {
                    return result;
                }
                //更新城市配置
                UpdateCityConfig(model.getCityName());
            }
        }
        // Reached when there is no JSON object or no Body, and after a full parse; only the
        // VoiceState rejection and the cancel checks return before it.
        return super.ParseData(result);
    }

    /**
     * Reuses the existing model or creates one, so a cache load followed by a network parse fills
     * a single instance. Example: type "4" gives status 4, and "abc" or null throws inside the try
     * and leaves status at 0.
     */
    public OrderModel parseList(JSONObject orderDetail) throws JSONException {
        if (model == null) {
            model = new OrderModel();
        }
        model.setType(type);

        int status = 0;
        try {
            status = Integer.parseInt(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        parseOrderList(model, orderDetail, status, mApplication
                .getBaseUserInfoConfig().getCityName(), ServiceType);

        // For state 10, non-empty MileStoneNodeInfos are saved to the user config and announced
        // with an "update_home_info" broadcast.
        if (model.getState() == 10) {
            String mileStoneNodeInfos = model.getMileStoneNodeInfos();
            if (!TextUtils.isEmpty(mileStoneNodeInfos)) {
                mApplication.getBaseUserInfoConfig().setMileStoneNodeInfos(mileStoneNodeInfos);
                Intent intent = new Intent("update_home_info");
                Utility.sendLocalBroadcast(mContext, intent);
            }
        }

        return model;
    }

    /**
     * Every field is read with org.json opt methods, so missing keys give defaults instead of
     * exceptions: optInt without a default gives 0, and optDouble without a default gives NaN, as
     * for ReceiverNeedPayMoney and OnlineFee.
     */
    public static void parseOrderList(OrderModel childItem, JSONObject orderDetail, int status, String customerCityName, int ServiceType) throws JSONException {
        childItem.setOrderID(orderDetail.optString("OrderID"));
        childItem.setPhotoOrderImgUrl(orderDetail.optString("QuickOrderUrl"));
        // The order code is trimmed; a missing key gives "0".
        childItem.setOrderCode(orderDetail.optString("Order", "0").trim());
        childItem.setUserJImId(orderDetail.optString("UserJImId", ""));
        childItem.setStAddress(orderDetail.optString("StartAddress", ""));
        childItem.setEnAddress(orderDetail.optString("Destination", ""));
        childItem.setUserStartAddress(orderDetail.optString("UserStartAddress"));
        childItem.setUserDestination(orderDetail.optString("UserDestination"));
        childItem.setMoney(orderDetail.optString("Money", "0"));
        childItem.setDistance(orderDetail.optString("Distance", "未知"));
        childItem.setMyDistance(orderDetail.optString("MyDistance", "<100米"));
        childItem.setPubPhone(orderDetail.optString("PubPhone", ""));
        childItem.setPubNetPhone(orderDetail.optString("PubNetPhone", ""));
        childItem.setPubUserMobile(orderDetail.optString("PubUserMobile", ""));
        childItem.setPubUserNetMobile(orderDetail.optString("PubUserNetMobile",
                ""));
        childItem.setEnPhone(orderDetail.optString("ReceiverPhone", ""));
        childItem
                .setEnNetPhone(orderDetail.optString("ReceiverNetPhone", ""));
        childItem.setGoodsType(orderDetail.optString("GoodsType"));

        childItem.setState(orderDetail.optInt("State", 0));
        childItem.setNote(orderDetail.optString("Note", ""));
        childItem.setVoiceInfo(orderDetail.optString("VoiceInfo", ""));

        childItem.setExpectedArriveTime(orderDetail.optString(
                "ExpectedArriveTime", ""));
        childItem.setAccepTime(orderDetail.optString("AccepTime", ""));
        childItem.setPayType(orderDetail.optString("PayType", "0"));
        childItem.setSendType(orderDetail.optInt("SendType", 0));
        childItem.setState4Time(orderDetail.optString("State4Time", ""));
        childItem.setState5Time(orderDetail.optString("State5Time", ""));
        childItem.setState6Time(orderDetail.optString("State6Time", ""));
        childItem.setState10Time(orderDetail.optString("State10Time", ""));
        childItem.setExpectedFinishTime(orderDetail.optString(
                "ExpectedFinishTime", ""));
        childItem.setSysTime(orderDetail.optString("SysTime", ""));
        childItem.setRegbag(orderDetail.optString("Regbag", ""));
        childItem.setFreightMoney(orderDetail.optString("FreightMoney", "0"));
        childItem.setGoodsMoney(orderDetail.optDouble("GoodsMoney", 0));
        // When the key is missing, the location string defaults to four zero values.
        childItem.setPointLocation(orderDetail.optString("PointLocation",
                "0,0,0,0"));// 默认坐标
        childItem.setPayTypeNote(orderDetail.optString("PayTypeNote", "到付"));
        childItem.setVoiceState(orderDetail.optInt("VoiceState", 1));
        childItem.setIsSubscribe(orderDetail.optString("IsSubscribe", ""));
        childItem.setSubscribeTime(orderDetail.optString("SubscribeTime", ""));
        childItem.setSpecialNote(orderDetail.optString("SpecialNote", ""));
        childItem.setIsShowDistance(orderDetail.optString("IsShowDistance", "1"));

        final int MultOrderNum = orderDetail.optInt("MultOrderNum", 0);
        childItem.setMultOrderNum(MultOrderNum);

        final String state41time = orderDetail.optString("State41Time");
        childItem.setState41Time(state41time);

        final String state42Time = orderDetail.optString("State42Time");
        childItem.setState42Time(state42Time);

        childItem.setState61Time(orderDetail.optString("State61Time"));
        childItem.setState62Time(orderDetail.optString("State62Time"));
        childItem.setState5WaitMoney(orderDetail.optString("State5WaitMoney"));
        childItem.setState10WaitMoney(orderDetail.optString("State10WaitMoney"));
        childItem.setDropNote(orderDetail.optString("DropNote"));

        childItem.setVoiceNote(orderDetail.optString("VoiceNote"));
        childItem.setCallMeWithTake(orderDetail.optInt("CallMeWithTake", 1));

        childItem.setBackMoney(orderDetail.optDouble("BackMoney", 0.0));
        childItem.setOrderType(orderDetail.optInt("OrderType", 0));
        childItem.setCollctionReceiptQRCode(orderDetail.optString(
                "CollctionReceiptQRCode", "")); // 订单收款二维码
        childItem.setCollectionMoney(orderDetail.optDouble("CollectionMoney",
                0.00));
        childItem.setQueueTotalMoney(orderDetail.optString("QueueTotalMoney",
                ""));
        childItem.setQueueTotalTime(orderDetail.optString("QueryTotalTime", ""));
        childItem.setSubscribeEndTime(orderDetail.optString("SubscribeEndTime",
                ""));

        childItem.setState9Time(orderDetail.optString("State9Time"));
        // 城市
        childItem.setCityID(orderDetail.optInt("CityID"));
        // Falls back to the city name passed in by the caller when the reply has none.
        childItem.setCityName(orderDetail.optString("CityName", customerCityName));

        // 浮层通知栏信息
        childItem.setNotificationBar(orderDetail.optString("NotificationBar", ""));
        // Kept in a local so that each MultOrder below receives this outer value.
        int SpecialType = orderDetail.optInt("SpecialType", 0);
        childItem.setSpecialType(SpecialType);

        childItem.setIsUUQBuy(orderDetail.optInt("IsUUQBuy", 0));
        // 父订单号
        childItem.setTopParentOrderID(orderDetail.optInt("TopParentOrderID", 0));

        // 接口新增文本
        childItem.setRewardsNote(orderDetail.optString("RewardsNote", ""));
        childItem.setRecommendSenderNote(orderDetail.optString("RecommendSenderNote", ""));
        childItem.setRecommendReceiverNote(orderDetail.optString("RecommendReceiverNote", ""));
        childItem.setRecommendReceiverUrl(orderDetail.optString("RecommendReceiverUrl", ""));
        childItem.setSenderName(orderDetail.optString("SenderName", ""));
        childItem.setConsigneeName(orderDetail.optString("ConsigneeName", ""));
        childItem.setReceiverName(orderDetail.optString("ReceiverName", ""));
        childItem.setPayComplete(orderDetail.optInt("PayComplete"));
        childItem.setReceiverNeedPayMoney(orderDetail.optDouble("ReceiverNeedPayMoney"));

        //显示致电帮购
        childItem.setHelpBuyOperationInfo(orderDetail.optString("HelpBuyOperationInfo", ""));
        //抢标题
        childItem.setLineUpGrabTitle(orderDetail.optString("lineUpGrabTitle", ""));
        //排队时间
        String lineUpTimeInfo = orderDetail.optString("lineUpTimeInfo", "");
        // Kept in a local so that each MultOrder below gets the same queue-time text.
        childItem.setLineUpTimeInfo(lineUpTimeInfo);

        //是否可致电求助
        childItem.setHelpWithTime(orderDetail.optInt("HelpWithTime", 0));
        //手动取订单图标
        String orderDetailIcon = orderDetail.optString("OrderDetailIcon", "");
        childItem.setOrderDetailIcon(orderDetailIcon);


        //排队总时长（分钟）
        childItem.setQueueTotalAddTime(orderDetail.optInt("QueueTotalAddTime", 0));
        //是否为0元购订单
        childItem.setIsZeroBuy(orderDetail.optInt("IsZeroBuy", 0));
        //创建商户名称
        childItem.setTransportName(orderDetail.optString("TransportName", ""));
        //查询订单来源
        childItem.setOrderSource(orderDetail.optInt("OrderSource", 1));
        //城市配置版本号
        childItem.setCityConfigVer(orderDetail.optInt("CityConfigVer", -1));
        //标签类型
        childItem.setLabelType(orderDetail.optInt("LabelType", 0));
        //VIP等级
        childItem.setVIPGrade(orderDetail.optInt("VIPGrade", 1));
        //VIP标签名
        childItem.setVIPGradeName(orderDetail.optString("VIPGradeName", ""));
        //是否拉黑发出方或收货方
        childItem.setMenInBlack(orderDetail.optInt("MenInBlack", 0));
        //动态提示语
        OrderModel.ParseDynamicTipsBeans(orderDetail, childItem.getDynamicTipsBeans());
        //是否开通虚拟号
        childItem.setIsOpenNetPhone(orderDetail.optInt("IsOpenNetPhone", 1));
        //是否是特殊订单
        childItem.setSpecialOrderPrompt(orderDetail.optInt("SpecialOrderPrompt", 0));
        //特殊订单提示
        childItem.setSpecialOrderPromptNote(orderDetail.optString("SpecialOrderPromptNote"));
        childItem.setECodeRecommendReceiverNote(orderDetail.optString("ECodeRecommendReceiverNote"));
        //取货点位置
        childItem.setStartLocation(orderDetail.optString("StartLocation"));
        childItem.setMileStoneNodeInfos(orderDetail.optString("MileStoneNodeInfos"));
        childItem.setNowFinishOrderNo(orderDetail.optString("NowFinishOrderNo"));
        childItem.setTotalMoney(orderDetail.optString("TotalMoney"));
        childItem.setServiceType(ServiceType);
        childItem.setMerchantName(orderDetail.optString("MerchantName"));
        childItem.setTimeNote(orderDetail.optString("TimeNote"));
        childItem.setCloseConfirmCode(orderDetail.optInt("CloseConfirmCode"));
        childItem.setDriverDirectFinishOrderSwitch(orderDetail.optInt("DriverDirectFinishOrderSwitch", 0));
        childItem.setECodeRecommendSenderNote(orderDetail.optString("ECodeRecommendSenderNote", ""));
        childItem.setPublisherSMSContent(orderDetail.optString("PublisherSMSContent", ""));
        childItem.setSenderSMSContent(orderDetail.optString("SenderSMSContent", ""));
        childItem.setReceiverSMSContent(orderDetail.optString("ReceiverSMSContent", ""));
        childItem.setReceiverOrderSignUrl(orderDetail.optString("ReceiverOrderSignUrl", ""));
        childItem.setReceiverScanSignNote(orderDetail.optString("ReceiverScanSignNote", ""));
        childItem.setDesCityName(orderDetail.optString("DesCityName", ""));
        childItem.setTransportStationPhone(orderDetail.optString("TransportStationPhone", ""));
        childItem.setRecommendReceiverAwardDriverScore(orderDetail.optString("RecommendReceiverAwardDriverScore", "0"));
        childItem.setRecommendReceiverAwardMoney(orderDetail.optString("RecommendReceiverAwardMoney", "0"));
        childItem.setRecommendSenderAwardDriverScore(orderDetail.optString("RecommendSenderAwardDriverScore", "0"));
        childItem.setRecommendSenderAwardMoney(orderDetail.optString("RecommendSenderAwardMoney", "0"));
        childItem.setDriverDeliveryNote(orderDetail.optString("DriverDeliveryNote", ""));
        childItem.setUUShopOrder(orderDetail.optString("UUShopOrder"));
        childItem.setShortStartAddress(orderDetail.optString("ShortStartAddress"));
        childItem.setShortDestination(orderDetail.optString("ShortDestination"));
        childItem.setVerCode(orderDetail.optString("VerCode", ""));

        // The photo list is cleared and rebuilt only when the key is present and not null, and
        // empty strings are skipped. Without the key, a reused model keeps its earlier photos.
        if (!orderDetail.isNull("OrderAttachments")) {
            JSONArray attachmentsArray = orderDetail.optJSONArray("OrderAttachments");
            //清空图片数据
            childItem.getOrderPhotoList().clear();
            for (int i = 0; i < attachmentsArray.length(); i++) {
                //判断是否为空字符串
                if (!TextUtils.isEmpty(attachmentsArray.optString(i))) {
                    childItem.getOrderPhotoList().add(attachmentsArray.optString(i));
                }
            }
        }//end of OrderAttachments

        // 解析多单对象，部分基础数据取自外层订单
        JSONArray JsonArray_MultOrderList = orderDetail.optJSONArray("MultOrderlList");
        // The multi-order list is rebuilt only when the array is present; otherwise the entries
        // already on a reused model stay and are still sorted and renumbered below.
        if (JsonArray_MultOrderList != null) {
            childItem.getMultOrderlList().clear();

            for (int i = 0; i < JsonArray_MultOrderList.length(); i++) {

                JSONObject jsonObject_MultOrder = JsonArray_MultOrderList.optJSONObject(i);
                MultOrder multOrder = new MultOrder();

                // Shared fields come from the outer order, and the per-stop fields follow from the
                // array element.
                multOrder.setPhotoOrderImgUrl(orderDetail.optString("QuickOrderUrl"));
                multOrder.setOrderType(orderDetail.optInt("OrderType", 0));
                multOrder.setSendType(orderDetail.optInt("SendType"));
                multOrder.setStartAddress(orderDetail.optString("StartAddress"));
                multOrder.setUserStartAddress(orderDetail.optString("UserStartAddress"));
                multOrder.setIsShowDistance(orderDetail.optInt("IsShowDistance", 1));

                multOrder.setState(jsonObject_MultOrder.optInt("State"));
                multOrder.setOrderID(jsonObject_MultOrder.optString("OrderID"));
                multOrder.setUserJImId(jsonObject_MultOrder.optString("UserJImId"));
                multOrder.setSpecialType(SpecialType);//这里不一样，是外层的值
                multOrder.setDestination(jsonObject_MultOrder.optString("Destination"));
                multOrder.setUserDestination(jsonObject_MultOrder.optString("UserDestination"));
                multOrder.setNote(jsonObject_MultOrder.optString("Note"));
                multOrder.setMultOrdinal(jsonObject_MultOrder.optInt("MultOrdinal"));

                multOrder.setReceiverPhone(jsonObject_MultOrder.optString("ReceiverPhone"));
                multOrder.setFreightMoney(jsonObject_MultOrder.optString("FreightMoney"));
                multOrder.setEndPointLocation(jsonObject_MultOrder.optString("EndPointLocation", "0,0"));
                multOrder.setDistance(jsonObject_MultOrder.optString("Distance"));
                multOrder.setRewardsNote(jsonObject_MultOrder.optString("RewardsNote"));
                multOrder.setOnlineFee(jsonObject_MultOrder.optDouble("OnlineFee"));
                multOrder.setGoodsType(jsonObject_MultOrder.optString("goodsType"));
                multOrder.setSpecialNote(jsonObject_MultOrder.optString("SpecialNote"));

                // Every entry gets the status parsed from the type string, not a value from its
                // own JSON.
                multOrder.setType(status);
                multOrder.setLineUpTimeInfo(lineUpTimeInfo);
                childItem.getMultOrderlList().add(multOrder);
            }

        }//end of MultOrderlList

        // Sorts by MultOrdinal ascending; Collections.sort is stable, so equal ordinals keep their
        // array order.
        if (childItem.getMultOrderlList().size() > 0) {
            Comparator<MultOrder> multOrderComparator = new Comparator<MultOrder>() {
                @Override
                public int compare(MultOrder multOrder1, MultOrder multOrder2) {
                    if (multOrder1.getMultOrdinal() > multOrder2.getMultOrdinal()) {
                        return 1;
                    } else if (multOrder1.getMultOrdinal() == multOrder2.getMultOrdinal()) {
                        return 0;
                    }
                    return -1;
                }
            };
            //对接口返回的数据进行排序
            Collections.sort(childItem.getMultOrderlList(), multOrderComparator);
        }

        //重置多单序号
        for (int i = 0; i < childItem.getMultOrderlList().size(); i++) {
            final MultOrder multOrder = childItem.getMultOrderlList().get(i);
            multOrder.setMultOrdinal(i + 1);
        }
    }

    /**
     * Runs synchronously; the task is held in a field only while it runs, so StopThread can stop
     * it, and it is cleared afterwards.
     */
    public BaseNetConnection.ResponseCode DownloadVoiceFile(File file, String soureUrl) {
        connectionDownloadTask = new NetConnectionDownloadTask(mContext, null, 0);
        BaseNetConnection.ResponseCode code = connectionDownloadTask.PostDataSyn(soureUrl, file);
        connectionDownloadTask = null;
        return code;
    }

    /**
     * The File is built whether or not it exists; ParseData checks existence before downloading.
     */
    private File getTargetResource(String orderCode) {

        File file = FileUtils.getDownloadFile(mContext);

        return new File(file, orderCode + ".3gp");
    }

    /**
     * Synchronous request kept in a field so StopThread can stop it; the field is not cleared
     * after the request finishes.
     */
    private void UpdateOrderCount() {
        // 更新个人信息
        getselfInfo = new NetConnectionGetMySelfInfo(mContext, null);
        getselfInfo.PostDataSyn(0, "", "");
    }

    /**
     * 更新城市配置
     */
    private void UpdateCityConfig(String cityName) {
        if (TextUtils.isEmpty(cityName))
            return;
        if (model.getCityID() == 0)
            return;
        //获取城市配置信息
        PriceRuleItem priceRuleItem = mApplication.getBaseCityConfig().getPriceRuleItem(cityName);

        //判断城市版本号是否一致，不一致则更新城市配置
        if (priceRuleItem != null && priceRuleItem.getConfigVer() != model.getCityConfigVer()) {
            CityConfigReq cityConfigReq = new CityConfigReq(model.getCityID(), "", "", priceRuleItem.getConfigVer());
            getCityConfig = new NetConnectionGetCityConfig(mContext, null);
            getCityConfig.PostDataSyn(cityConfigReq);
        }
    }

    /**
     * Stops each nested request still held and drops the audio player before stopping this request
     * itself.
     */
    @Override
    public void StopThread() {
        if (connectionDownloadTask != null) {
            connectionDownloadTask.StopThread();
            connectionDownloadTask = null;
        }
        if (getselfInfo != null) {
            getselfInfo.StopThread();
            getselfInfo = null;
        }
        if (getCityConfig != null) {
            getCityConfig.StopThread();
            getCityConfig = null;
        }
        mAudioPlayer = null;
        super.StopThread();
    }

    /**
     * Null until a cache read or a parse has filled it, unless a model was passed to PostData; a
     * failed cache parse also leaves it null.
     */
    public OrderModel getModel() {
        return model;
    }

    public void setIsForSystemTime(boolean isForSystemTime) {
        this.isForSystemTime = isForSystemTime;
    }

    public boolean isForSystemTime() {
        return isForSystemTime;
    }

    /**
     * Must be set before the request runs, because ParseData reads it when the voice note is
     * handled.
     */
    public void setAudioPlayer(AudioPlayer audioPlayer) {
        this.mAudioPlayer = audioPlayer;
    }

    public String getOrder() {
        return order;
    }


    public void setFirstEnter(boolean firstEnter) {
        isFirstEnter = firstEnter;
    }
}
