/*
 * Fetches one page of the order list, turns each order in the reply into a MainModel and keeps the
 * results sorted by distance. PostData encrypts a comma-joined request with the configured key and
 * posts it as the single Data field, and the base class later hands the reply to ParseData.
 * ParseData stores OnlineTime in app config, records MultiOrderTip and fills list through
 * parseList, which also builds each order's sub-orders with parseListZiDan. Callers read the
 * results through getList and getMultiOrderTip after the callback fires.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.activity.MainVoiceActivity;
import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.model.MainModel;
import com.milanix.beltanex.worker.model.MultOrder;
import com.milanix.beltanex.worker.model.OrderModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetConnectionGetMain extends NetConnectionThread {
    /**
     * Saved by PostData so that ParseData can stamp every parsed order with the service type the
     * request asked for.
     */
    private int ServiceType;
    private int page;
    /**
     * Filled by ParseData, and nothing in this class empties it, so a second response parsed by
     * the same instance is added after the earlier entries.
     */
    private List<MainModel> list = new ArrayList<MainModel>();
    private String MultiOrderTip = "";

    public NetConnectionGetMain(Context context,
                                final com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
        super(context, false, false, "", callback);
    }

    public void PostData(int pageIndex, int ServiceType) {
        super.PostData();

        this.ServiceType = ServiceType;
        this.page = pageIndex;
        String text = null;
        try {
            // The plain text has five comma-separated fields: the fixed 4003, the page, the fixed
            // 10, and the two filter ids held in MainVoiceActivity. For page 2 with ids 0 and 3 it
            // reads 4003,2,10,0,3 before encryption.
            text = QQCrypterAll.encrypt("4003,"
                    + pageIndex
                    + ",10,"
                    + MainVoiceActivity.TakeFiltrateId
                    + ","
                    + MainVoiceActivity.ReceiveFiltrateId, mApplication
                    .getBaseSystemConfig().getNewKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null text means encryption threw, so the failure goes to the callback as an encrypt
        // error instead of a request being sent, and it is dropped silently when no callback was
        // given.
        if (text != null) {
            List<BaseNetConnection.NameValue> nameValuesList = new ArrayList<BaseNetConnection.NameValue>();
            nameValuesList.add(new BaseNetConnection.NameValue("Data", text));
            super.PostData(
                    mApplication.getBaseSystemConfig().getUserUrl(1), 1,
                    nameValuesList);
        } else if (mCallback != null) {
            mCallback.onFailure(this,
                    BaseNetConnection.ResponseCode.getEncryptError());
        }
    }

    public String getMultiOrderTip() {
        return MultiOrderTip;
    }

    public List<MainModel> getList() {
        // Guards against a null field so callers always get a list they can iterate.
        if (list == null)
            list = new ArrayList<MainModel>();

        return list;
    }

    protected BaseNetConnection.ResponseCode ParseData(
            final BaseNetConnection.ResponseCode mResponseCode)
            throws Exception {

        // A missing or null Body skips all parsing and leaves list and MultiOrderTip unchanged,
        // but the response still passes through the base ParseData.
        final JSONObject jsonObject = mResponseCode.getJsonObject();
        if (jsonObject != null && !jsonObject.isNull("Body")) {
            final JSONObject rep = jsonObject.optJSONObject("Body");

            // OnlineTime is copied into app config only when the key is present, so an absent key
            // keeps the previous value.
            if (rep.has("OnlineTime")) {
                String time = rep.optString("OnlineTime");
                mApplication.getBaseAppConfig().setOnlineTime(time);
            }

            // Set again from each parsed body, so an absent key clears the tip to an empty string.
            MultiOrderTip = rep.optString("MultiOrderTip", "");
            JSONArray array = rep.optJSONArray("OrderList");
            if (array != null) {
                final int len = array.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obItem = array.getJSONObject(i);
                    list.add(parseList(obItem, ServiceType));
                }
            }
            // 排序，从小到大
            Comparator<MainModel> comparator = new Comparator<MainModel>() {
                @Override
                public int compare(MainModel clazzData1,
                                   MainModel clazzData2) {
                    // RealDistance defaults to 0 in parseList, so orders without it sort to the
                    // front.
                    double dist1 = clazzData1.getRealDistance();
                    double dist2 = clazzData2.getRealDistance();

                    if (dist1 > dist2) {
                        return 1;
                    } else if (dist1 == dist2) {
                        return 0;
                    }
                    return -1;
                }
            };
            // Orders by RealDistance, smallest first, so distances 2.5, 0.8 and 1.2 end up as 0.8,
            // 1.2 and 2.5. The sort covers the whole list, including entries kept from earlier
            // responses.
            Collections.sort(list, comparator);
        }
        return super.ParseData(mResponseCode);
    }

    /**
     * Copies one order's fields into a MainModel and uses the given default for each missing key.
     * Several values are kept in locals because every sub-order inherits them from this parent.
     */
    public static MainModel parseList(JSONObject rep, int serviceType)
            throws JSONException {

        MainModel m = new MainModel();
        m.setOrderID(rep.optString("OrderID"));
        m.setOrderCode(rep.optString("Order", ""));
        m.setPhotoOrderImgUrl(rep.optString("QuickOrderUrl"));
        int orderType = rep.optInt("OrderType", 0);
        String start = rep.optString("StartAddress", "");
        m.setStAddress(start);
        String end = rep.optString("Destination", "");
        m.setEnAddress(end);

        m.setDistance(rep.optString("Distance", "未知"));
        // MyDistance is read twice: for the accepted distance a missing key becomes <100米, while
        // setMyDistance below gets an empty string.
        m.setAcceptDistance(rep.optString("MyDistance", "<100米"));
        m.setGoodsType(rep.optString("GoodsType"));
        int sendType = rep.optInt("SendType", 0);
        m.setSendType(sendType);

        m.setMyDistance(rep.optString("MyDistance", ""));
        m.setSubscribeTime(rep.optString("SubscribeTime", ""));
        m.setGoodsMoney(rep.optDouble("GoodsMoney", 0));
        m.setFreightMoney(rep.optString("FreightMoney", "0"));

        m.setIsSubscribe(rep.optString("IsSubscribe", ""));
        m.setMultOrderNum(rep.optInt("MultOrderNum", 0));

        m.setPointLocation(rep.optString("PointLocation", "0"));
        m.setIsUUQBuy(rep.optInt("IsUUQBuy", 0));
        m.setOrderType(orderType);
        m.setHelpBuyOperationInfo(rep.optString("HelpBuyOperationInfo", ""));
        String takePrompt = rep.optString("lineUpTimeInfo", "");
        m.setLineUpTimeInfo(takePrompt);
        m.setRealDistance(rep.optDouble("RealDistance", 0));
        int orderTag = rep.optInt("LabelType", 0);
        m.setLabelType(orderTag);
        // Tip entries are parsed by OrderModel into the list returned by this model's
        // getDynamicTipsBeans.
        OrderModel.ParseDynamicTipsBeans(rep, m.getDynamicTipsBeans());

        // OrderSource defaults to 1 when missing, unlike most integer fields here, which default
        // to 0.
        int isOnlineOrder = rep.optInt("OrderSource", 1);
        m.setOrderSource(isOnlineOrder);
        m.setTotalMoney(rep.optString("TotalMoney"));
        if (rep.has("TimeNote"))// 时间备注
            m.setTimeNote(rep.optString("TimeNote"));

        m.setServiceType(serviceType);
        m.setUUShopOrder(rep.optString("UUShopOrder"));
        m.setShortStartAddress(rep.optString("ShortStartAddress"));
        m.setShortDestination(rep.optString("ShortDestination"));
        String UserStartAddress = rep.optString("UserStartAddress");
        m.setUserStartAddress(UserStartAddress);
        m.setUserDestination(rep.optString("UserDestination"));
        m.setPrice(rep.optString("Money", "0"));
        m.setNote(rep.optString("Note", ""));

        m.setMenInBlack(rep.optInt("MenInBlack", 0));
        m.setPayType(rep.optString("PayType", "0"));
        m.setPayTypeNote(rep.optString("PayTypeNote", "到付"));

        // SpecialType is not stored on this order and is only passed down to each sub-order.
        int specialType = rep.optInt("SpecialType", 0);
        m.setSpecialNote(rep.optString("SpecialNote", ""));
        // IsShowDistance is read in two forms: the int, default 1, goes only to sub-orders, and
        // the string, default "1", goes to this order.
        int isShowDistance = rep.optInt("IsShowDistance", 1);
        m.setIsShowDistance(rep.optString("IsShowDistance", "1"));
        m.setSubscribeEndTime(rep.optString("SubscribeEndTime"));

        m.setRewardsNote(rep.optString("RewardsNote", ""));

        m.setLineUpGrabTitle(rep.optString("lineUpGrabTitle", ""));

        m.setHelpWithTime(rep.optInt("HelpWithTime", 0));

        m.setIsZeroBuy(rep.optInt("IsZeroBuy", 0));

        m.setTransportName(rep.optString("TransportName", ""));
        m.setMultiLabelType(rep.optInt("MultiLabelType", 0));

        // 自带 赋给子单的
        List<MultOrder> multList = new ArrayList<MultOrder>();
        // Each sub-order takes its own fields from its JSON object, plus the parent's start
        // address, user start address, order type, send type, distance flag, special type,
        // queue-time text, source and label. The user id argument is always empty here.
        JSONArray arrayZD = rep.optJSONArray("MultOrderlList");
        if (arrayZD != null) {
            for (int index = 0; index < arrayZD.length(); index++) {
                JSONObject orderJSON = arrayZD.getJSONObject(index);
                MultOrder model = parseListZiDan(orderJSON, start,
                        UserStartAddress, orderType, sendType,
                        isShowDistance, specialType, takePrompt, "",
                        isOnlineOrder, orderTag);
                multList.add(model);
            }

            // Sub-orders are sorted by MultOrdinal ascending, which defaults to 1. The list is set
            // on the model only when the array is non-empty, so an absent or empty array leaves
            // the model's own value in place.
            if (arrayZD.length() > 0) {
                Collections.sort(multList, new Comparator<MultOrder>() {
                    public int compare(MultOrder arg0, MultOrder arg1) {
                        if (arg0.getMultOrdinal() > arg1.getMultOrdinal()) {
                            return 1;
                        } else if (arg0.getMultOrdinal() == arg1
                                .getMultOrdinal()) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                });
                m.setMultOrderlList(multList);
            }
        }

        return m;
    }

    /**
     * Builds one sub-order from its JSON object plus the values supplied by the caller. parseList
     * passes the parent's values, so sub-orders share the parent's start addresses, type and
     * labels.
     */
    public static MultOrder parseListZiDan(JSONObject rep, String start,
                                           String startUser, int type, int sendtype, int isShowDistance,
                                           int specialType, String lineUpTimeInfo, String userJImId,
                                           int orderSource, int labelType) throws JSONException {
        MultOrder multModel = new MultOrder();
        multModel.setOrderType(type);
        multModel.setSendType(sendtype);
        multModel.setStartAddress(start);
        multModel.setOrderSource(orderSource);
        multModel.setState(rep.optInt("State"));
        multModel.setOrderID(rep.optString("OrderID"));
        multModel.setUserJImId(userJImId);
        multModel.setDestination(rep.optString("Destination", ""));
        multModel.setMultOrdinal(rep.optInt("MultOrdinal", 1));
        multModel.setPhotoOrderImgUrl(rep.optString("QuickOrderUrl"));
        multModel.setFreightMoney(rep.optString("FreightMoney"));
        multModel.setDistance(rep.optString("Distance", ""));
        multModel.setLineUpTimeInfo(lineUpTimeInfo);
        multModel.setGoodsType(rep.optString("GoodsType"));
        multModel.setOrderCode(rep.optString("Order"));
        multModel.setLabelType(labelType);

        multModel.setTimeNote(rep.optString("TimeNote"));
        multModel.setUserStartAddress(startUser);
        multModel.setUserDestination(rep.optString("UserDestination"));
        multModel.setMoney(rep.optString("Money"));
        multModel.setNote(rep.optString("Note", ""));
        // MenInBlack is set only when the key is present, so otherwise the MultOrder keeps the
        // value it was constructed with.
        if (rep.has("MenInBlack"))
            multModel.setMenInBlack(rep.optInt("MenInBlack", 0));

        multModel.setSpecialType(specialType);

        multModel.setIsShowDistance(isShowDistance);
        multModel.setRewardsNote(rep.optString("RewardsNote", ""));
        multModel.setOnlineFee(rep.optDouble("OnlineFee", 0d));
        return multModel;
    }
}
