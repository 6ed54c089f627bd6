/*
 * Cancels an order by encrypting the request's string form and posting it to the user URL, with a
 * progress message shown. The reply's GoingOrderNum updates the user's in-progress order count. On
 * success, onPostExecute resets static refresh state in other classes, broadcasts
 * "update_my_order" and deletes the cached detail file for the cancelled order. The order field
 * set in PostData links the request to that cache file name.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.content.Intent;

import com.alvirel.activity.MainVoiceActivity;
import com.alvirel.common.FileUtils;
import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.req.IndentCancelReq;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类说明：取消订单
 */
public class NetconnecitonCancelOrder extends NetConnectionThread {

	public NetconnecitonCancelOrder(Context context, com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(context, true, true, "正在提交，请稍候...", callback);
	}

	/**
	 * Order id from the request, kept so onPostExecute can find the matching cache file; it stays
	 * null if getOrder throws.
	 */
	String order;

	public void PostData(IndentCancelReq req) {

		super.PostData();
		String encrypt = null;

		// 拼装请求内容并加密
		try {
			// Read before encrypting, so the cache name is known even if encryption then fails.
			order = req.getOrder();

			encrypt = QQCrypterAll.encrypt(req.toString(), mApplication.getBaseSystemConfig().getNewKey());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (encrypt == null) {
			if (mCallback != null) {
				mCallback.onFailure(NetconnecitonCancelOrder.this, BaseNetConnection.ResponseCode.getEncryptError());
			}
			return;
		}

		// 通过pair传递给父类处理
		List<BaseNetConnection.NameValue> pair = new ArrayList<BaseNetConnection.NameValue>();
		pair.add(new BaseNetConnection.NameValue("Data", encrypt));
		super.PostData(mApplication.getBaseSystemConfig().getUserUrl(), 1, pair);
	}


	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode code) throws Exception {
		JSONObject json = code.getJsonObject();
		if (json != null) {
			if (!json.isNull("Body")) {
				JSONObject body = json.optJSONObject("Body");

				// A missing count is stored as 0.
				int GoingOrderNum = body.optInt("GoingOrderNum", 0);//当前订单数
				mApplication.getBaseUserInfoConfig().setGoingOrderNum(GoingOrderNum);
			}
		}
		return super.ParseData(code);
	}

	@Override
	protected void onPostExecute(BaseNetConnection.ResponseCode code) {
		// The parent's handling runs first, then the local steps below, and only for a successful
		// result.
		super.onPostExecute(code);

		if (IsResultSuccess(code)) {
			// Static fields in two other classes are reset here, and then listeners for the
			// update_my_order broadcast are notified.
			NetConnectionGetSelfInfo.LastUpdateTime = 0;
			MainVoiceActivity.refreshPacket = true;
			Utility.sendLocalBroadcast(mContext, new Intent("update_my_order"));
			DelCacheFile();
		}
	}

	/**
	 * 删除本地缓存
	 */
	private void DelCacheFile() {

		File cache = getCacheFile();
		// getCacheFile always returns a new File, so this check always passes; File.delete just
		// returns false when the file is absent.
		if (cache != null) {
			try {
				cache.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取订单详情本地缓存文件
	 */
	private File getCacheFile() {

		// The name is "order_detial_cache" plus the order id, so order 123 gives
		// order_detial_cache123 in the app file directory.
		File file = new File(FileUtils.getAppFile(mContext), "order_detial_cache" + order);

		return file;
	}
}
