package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.req.OperateReq;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能:上传图片（5001，multipart）。uploadType 1-4:资料照片, 5:订单照片（随后执行订单操作4007）,
 * 6:反馈图片, 7:交通工具照片, 8:小票, 9:头像
 */
public class NetConnectionUploadImage extends NetConnectionThread {

	int UploadType;

	String OrderCode = "";

	String FileUrl = "";

	String Reason = "";

	int ServiceType;

	OperateReq operateReq;

	OrderModel orderModel;

	double Rewards;

	int State;

	public NetConnectionUploadImage(Context context, com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(context, true, false, "正在上传，请稍候...", callback);
	}

	public void PostData(int uploadType, String id, String filePath) {
		super.PostData();
		UploadType = uploadType;
		OrderCode = id;
		String encrypt = null;
		try {
			encrypt = QQCrypterAll.encrypt("5001," + uploadType + "," + id + ","
					+ java.net.URLEncoder.encode(Reason, "UTF-8") + "," + ServiceType,
					mApplication.getBaseSystemConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (encrypt == null) {
			if (mCallback != null) {
				mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
			}
			return;
		}
		List<BaseNetConnection.NameValue> pair = new ArrayList<BaseNetConnection.NameValue>();
		pair.add(new BaseNetConnection.NameValue("Data", encrypt));
		List<File> files = new ArrayList<File>();
		files.add(new File(filePath));
		String url = mApplication.getBaseSystemConfig().getUploadOrderUrl();
		if (uploadType != 5 || TextUtils.isEmpty(url))
			url = mApplication.getBaseSystemConfig().getUploadUrl();
		super.PostData(url, 1, pair, 0, files);
	}

	@Override
	protected BaseNetConnection.ResponseCode doInBackground(String... params) {
		BaseNetConnection.ResponseCode code = super.doInBackground(params);
		// An order photo is followed by the order operation it documents.
		if (UploadType == 5 && operateReq != null && IsResultSuccess(code) && !isCancelled()) {
			NetConnectionOperateOrder operateOrder = new NetConnectionOperateOrder(mContext, null);
			code = operateOrder.PostDataSyn(operateReq, orderModel);
			Rewards = operateOrder.getRewards();
			State = operateOrder.getState();
		}
		return code;
	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode code) throws Exception {
		JSONObject body = code.getJsonObject().optJSONObject("Body");
		if (body != null) {
			FileUrl = body.optString("FileUrl");
		}
		return super.ParseData(code);
	}

	public void setOperateReq(OperateReq operateReq) {
		this.operateReq = operateReq;
	}

	public void setOrderModel(OrderModel orderModel) {
		this.orderModel = orderModel;
	}

	public void setServiceType(int serviceType) {
		ServiceType = serviceType;
	}

	public void setReason(String reason) {
		Reason = reason != null ? reason : "";
	}

	public String getFileUrl() {
		return FileUrl;
	}

	public int getUploadType() {
		return UploadType;
	}

	public String getOrderCode() {
		return OrderCode;
	}

	public double getRewards() {
		return Rewards;
	}

	public int getState() {
		return State;
	}
}
