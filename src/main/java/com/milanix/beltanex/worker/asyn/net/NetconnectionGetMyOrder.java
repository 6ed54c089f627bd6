/*
 * Fetches the driver's current orders from the user URL and turns them into DoneModel objects,
 * with a file cache as fallback. PostData encrypts a fixed command and passes the cache path to
 * the parent. After the network step, doInBackground loads the encrypted cache when the network
 * failed, or deletes it when the server rejected the request. Both routes end in ParseJSON, which
 * merges three order arrays into doneModelList with service types 2, 1 and 3 and stores the total
 * as the going-order count. The static parseList maps one order object, including its sorted
 * sub-orders.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alvirel.common.EncryptionUtils;
import com.alvirel.common.FileUtils;
import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.model.DoneModel;
import com.milanix.beltanex.worker.model.MultOrder;
import com.milanix.beltanex.worker.model.OrderModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明： 获取我的接单订单列表
 */
public class NetconnectionGetMyOrder extends NetConnectionThread {

	/**
	 * Replaced by a new list on each ParseJSON call. It is null before that, which
	 * getDoneModelList covers by creating an empty list.
	 */
	private List<DoneModel> doneModelList;

	public NetconnectionGetMyOrder(Context context, com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		// 父类构造方法 设置不弹进度对话框
		super(context, false, true, "", callback);
	}

	@Override
	public void PostData() {
		// The parameterless parent PostData runs before the payload is built.
		super.PostData();
		String encrypt = null;

		// 拼装请求内容并加密
		try {
			// The payload is only the command "4002", with no comma-separated arguments.
			encrypt = QQCrypterAll.encrypt(
					"4002",
					mApplication.getBaseSystemConfig().getNewKey());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (encrypt == null) {
			if (mCallback != null) {
				mCallback.onFailure(NetconnectionGetMyOrder.this,
						BaseNetConnection.ResponseCode.getEncryptError());
			}
			return;
		}

		// 通过pair传递给父类处理
		List<BaseNetConnection.NameValue> pair = new ArrayList<BaseNetConnection.NameValue>();
		pair.add(new BaseNetConnection.NameValue("Data", encrypt));

		// getCacheFile never returns null, so cachePath always holds the cache's absolute path,
		// passed to the parent as the last argument.
		File cache = getCacheFile();
		String cachePath = "";
		if (cache != null)
			cachePath = cache.getAbsolutePath();

		super.PostData(mApplication.getBaseSystemConfig().getUserUrl(1), 1,
				pair, 0, null, cachePath);
	}

	/**
	 * 获取本地缓存文件
	 */
	private File getCacheFile() {

		// Fixed name in the app file directory, so every instance reads and deletes the same
		// cache.
		File file = new File(FileUtils.getAppFile(mContext),
				"get_my_order_cache");

		return file;
	}

	@Override
	protected BaseNetConnection.ResponseCode doInBackground(String... params) {

		// The parent does the network request and parsing first; the cache handling below depends
		// on its code.
		BaseNetConnection.ResponseCode code = super.doInBackground(params);

		// On network failure the cached list is loaded instead; its boolean result is ignored, and
		// the failing code is still returned to the caller.
		if (!IsResultNetSuccess(code)) {
			getCacheBean();
		} else {
			// The network worked but the server did not report success, so the cache is deleted
			// and a later offline read cannot show outdated orders.
			if (!IsResultServerSuccess(code)) {
				File cache = getCacheFile();
				if (cache != null && cache.exists()) {
					try {
						cache.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		return code;
	}

	/**
	 * 获取本地缓存
	 */
	private boolean getCacheBean() {

		boolean isSuccess = true;
		File cache = getCacheFile();
		String json = FileUtils.readFileContent(cache);

		// Only non-empty content is decrypted, with a fixed key; Utility.isJson then decides
		// whether parsing is tried.
		if (!TextUtils.isEmpty(json)) {
			json = EncryptionUtils.getInstance(mApplication).decrypt(
					"FR45Tgafdstf2354", json);
		}

		isSuccess = Utility.isJson(json);

		if (isSuccess) {
			try {
				JSONObject jsonObj = new JSONObject(json);
				// A cache without Body counts as failure and leaves doneModelList as it was.
				if (!jsonObj.isNull("Body")) {
					JSONObject body = jsonObj.optJSONObject("Body");
					ParseJSON(body);
					isSuccess = true;
				} else {
					isSuccess = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				isSuccess = false;
			}
		}

		return isSuccess;
	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode code) throws Exception {
		JSONObject json = code.getJsonObject();
		if (json != null) {
			if (!json.isNull("Body")) {
				JSONObject body = json.optJSONObject("Body");
				ParseJSON(body);
			}
		}

		return super.ParseData(code);
	}

	private void ParseJSON(JSONObject body) throws JSONException {

		JSONArray orderlist = body.optJSONArray("OrderList");
		String mSysTime = body.optString("SysTime");// 系统当前时间
		// All models from one response share this stamp, which is time since boot from
		// elapsedRealtime, not wall-clock time.
		long lastUpdateTime = SystemClock.elapsedRealtime();
		int serviceType = body.optInt("ServiceType", 0);
		// IsShowDistance defaults to 1 (shown) and ServiceType to 0.
		int isShowDistance = body.optInt("IsShowDistance", 1);

		// The body-level ServiceType is stored on the user config, separate from the per-model
		// type set from the array each order came from.
		mApplication.getBaseUserInfoConfig().setGoingOrderServiceType(serviceType);

		// A fresh list on each parse, so a second parse, such as a cache read after a failed
		// request, never appends to old results.
		doneModelList = new ArrayList<>();

		if (orderlist != null) {
			for (int i = 0; i < orderlist.length(); i++) {
				// getJSONObject throws for an entry that is not an object, which stops the whole
				// parse and leaves the going-order count unchanged.
				JSONObject obj = orderlist.getJSONObject(i);
				DoneModel doneModel = parseList(obj, mSysTime, lastUpdateTime, 2, isShowDistance);

				doneModelList.add(doneModel);
			}
		}

		//快速购列表信息
		JSONArray orderlist1 = body.optJSONArray("QuickServiceOrderList");
		if (orderlist1 != null) {
			for (int m = 0; m < orderlist1.length(); m++) {
				JSONObject obj = orderlist1.getJSONObject(m);
				DoneModel doneModel = parseList(obj, mSysTime, lastUpdateTime, 1, isShowDistance);

				doneModelList.add(doneModel);
			}
		}

		//校园取送列表信息
		JSONArray orderlist2 = body.optJSONArray("SchoolServiceOrderList");
		if (orderlist2 != null) {
			for (int j = 0; j < orderlist2.length(); j++) {
				JSONObject object = orderlist2.getJSONObject(j);

				DoneModel doneModel = parseList(object, mSysTime, lastUpdateTime, 3, isShowDistance);
				doneModelList.add(doneModel);
			}
		}

		// The count is the total across all three arrays, so 2 regular, 1 quick and 0 school
		// orders give 3.
		mApplication.getBaseUserInfoConfig().setGoingOrderNum(doneModelList.size());
	}

	/**
	 * Never returns null; before any parse it returns an empty list.
	 */
	public List<DoneModel> getDoneModelList() {

		if (doneModelList == null)
			doneModelList = new ArrayList<>();

		return doneModelList;
	}

	/**
	 * Static so other classes can map a single order object. type becomes the model's service
	 * type, and isShowDistance is stored on the model and passed to each sub-order.
	 */
	public static DoneModel parseList(JSONObject obj, String
			mSysTime, long lastUpdateTime, int type, int isShowDistance) throws
			JSONException {

		DoneModel doneModel = new DoneModel();

		doneModel.setLastUpdateTime(lastUpdateTime);
		doneModel.setOrderCode(obj.optString("Order"));
		doneModel.setOrderID(obj.optString("OrderID"));
		doneModel.setPhotoOrderImgUrl(obj.optString("QuickOrderUrl"));

		String jId = obj.optString("UserJImId", "");
		doneModel.setUserJImId(jId);

		doneModel.setStartAddress(obj.optString("StartAddress"));
		doneModel.setUserStartAddress(obj.optString("UserStartAddress"));
		doneModel.setDestination(obj.optString("Destination"));
		doneModel.setUserDestination(obj.optString("UserDestination"));

		doneModel.setNote(obj.optString("Note"));
		doneModel.setIsMult(obj.optInt("IsMult"));// 是否是多点还是单点
		doneModel.setState(obj.optInt("State"));

		doneModel.setReceiverPhone(obj.optString("ReceiverPhone"));
		doneModel.setSendType(obj.optInt("SendType", 0));
		// optString returns "" for a missing key, so trim always has a string to work on.
		doneModel.setPubPhone(obj.optString("PubPhone").trim());
		doneModel.setOrderPrice(obj.optDouble("GoodsMoney", 0d));
		doneModel.setSubscribeTime(obj.optString("SubscribeTime", "0"));//0是不预约大于0为预约
		doneModel.setIsAssignment(obj.optString("IsAssign", ""));
		doneModel.setPubUserMobile(obj.optString("PubUserMobile").trim());
		doneModel.setIsSubscribe(obj.optString("IsSubscribe", "0"));//0是为是实时,1预约
		doneModel.setGoodsType(obj.optString("GoodsType"));
		doneModel.setSysTime(mSysTime);
		doneModel.setOrderType(obj.optInt("OrderType", 0));
		doneModel.setSubscribeEndTime(obj.optString("SubscribeEndTime", ""));
		doneModel.setMoney(obj.optString("Money", ""));
		// OrderSource defaults to 1, and SpecialType is not stored on the model; both are only
		// passed to the sub-order parser below.
		int OrderSource = obj.optInt("OrderSource", 1);
		doneModel.setOrderSource(OrderSource);// 订单来源
		int SpecialType = obj.optInt("SpecialType", 0);
		doneModel.setIsUUQBuy(obj.optInt("IsUUQBuy", 0));
		doneModel.setCanTransferOrder(obj.optInt("CanTransferOrder", 0));//是否能转单
		String lineUpTimeInfo = obj.optString("lineUpTimeInfo", "");
		doneModel.setLineUpTimeInfo(lineUpTimeInfo);
		doneModel.setHelpWithTime(obj.optInt("HelpWithTime", 0));
		doneModel.setIsZeroBuy(obj.optInt("IsZeroBuy", 0));

		doneModel.setTransportName(obj.optString("TransportName", ""));//运输工具名字
		doneModel.setMenInBlack(obj.optInt("MenInBlack", 0));//是否开启神秘模式
		int LabelType = obj.optInt("LabelType", 0);//标签
		doneModel.setLabelType(LabelType);//设置标签
		OrderModel.ParseDynamicTipsBeans(obj, doneModel.getDynamicTipsBeans());
		doneModel.setCallMeWithTake(obj.optInt("CallMeWithTake"));//收货人是否一起取货

		// These parent values are read again so they can be passed into every sub-order parse.
		String multstart = obj.optString("StartAddress");
		String multuser = obj.optString("UserStartAddress");
		int multtype = obj.optInt("OrderType", 0);
		int mulsendtype = obj.optInt("SendType", 0);

		List<MultOrder> multOrderlList = new ArrayList<MultOrder>();
		JSONArray mult = obj.optJSONArray("MultOrderlList");
		if (mult != null) {
			for (int j = 0; j < mult.length(); j++) {
				JSONObject mulobj = mult.getJSONObject(j);
				MultOrder multOrder = NetConnectionGetMain.parseListZiDan(mulobj, multstart,
						multuser, multtype, mulsendtype, isShowDistance, SpecialType, lineUpTimeInfo, jId, OrderSource, LabelType);
				multOrderlList.add(multOrder);
			}

			// Sorting, renumbering and storing happen only for a non-empty array; an empty or
			// missing array leaves the model's sub-order list unset.
			if (mult.length() > 0) {
				Collections.sort(multOrderlList, new Comparator<MultOrder>() {
					@Override
					public int compare(MultOrder p1, MultOrder p2) {
						// Ascending by MultOrdinal. Collections.sort is stable, so orders with
						// equal ordinals keep their input order.
						if (p1.getMultOrdinal() > p2.getMultOrdinal()) {
							return 1;
						} else if (p1.getMultOrdinal() == p2.getMultOrdinal()) {
							return 0;
						} else {
							return -1;
						}
					}
				});
				// After sorting, ordinals are rewritten from 2 upward, so inputs 5, 3 and 9 become
				// 3→2, 5→3 and 9→4.
				for (int i = 0; i < multOrderlList.size(); i++) {
					multOrderlList.get(i).setMultOrdinal(i + 2);
				}
				doneModel.setMultOrderlList(multOrderlList);
			}
		}

		doneModel.setTransferOrderRemainingTime(obj.optInt
				("TransferOrderRemainingTime"));

		doneModel.setTimeNote(obj.optString("TimeNote"));// 当不是闪电送，到达接货点的时间
		doneModel.setStartLocation(obj.optString("StartLocation"));
		doneModel.setDistance(obj.optString("Distance")); //地图上骑行距离
		doneModel.setFreightMoney(obj.optString("FreightMoney")); // 订单的实际运费
		doneModel.setServiceType(type); // 服务类型
		doneModel.setIsShowDistance(isShowDistance); // 订单的骑行距离是否显示
		doneModel.setMyDistance(obj.optString("MyDistance")); // 跟我的距离
		doneModel.setUUShopOrder(obj.optString("UUShopOrder"));
		doneModel.setShortStartAddress(obj.optString("ShortStartAddress"));
		doneModel.setShortDestination(obj.optString("ShortDestination"));
		doneModel.setSubsendType(obj.optInt("SubsendType"));

		return doneModel;
	}
}
