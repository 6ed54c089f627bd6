/*
 * Uploads the app's installation package to the configured upload URL. PostData encrypts a payload
 * that ends with the user id, creates an empty file list and hands both to the parent.
 * doInBackground then saves the install package through Utility and adds it to that list before
 * the parent's background work runs. PostData must come first, because it creates the mFiles list
 * that doInBackground fills.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.lib.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：上传当前安装包
 */
public class NetConnectionUploadPackage extends NetConnectionThread {

	public NetConnectionUploadPackage(Context context, com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		// 父类构造方法 设置不弹进度对话框
		super(context, false, false, "", callback);
	}

	@Override
	public void PostData() {
		// A fixed text, then a comma and the current user id.
		String fileName = "5008,aETBBHrmUFghXbatP$$QyJFtfcTrnq7ff2xDkFK2@D!fB%t1&Ni*Xok==VM)oA4z(~~15NcosTrbD," + mApplication.getBaseUserInfoConfig().getUserId();
		String encrypt = "";

		// 拼装请求内容并加密
		try {
			encrypt = QQCrypterAll.encrypt(fileName, "UPLOAD_KEY_PLACEHOLDER");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Empty counts as failure as well as null, because encrypt starts as "" and stays that way
		// if encryption throws.
		if (TextUtils.isEmpty(encrypt)) {
			if (mCallback != null) {
				mCallback.onFailure(NetConnectionUploadPackage.this, BaseNetConnection.ResponseCode.getEncryptError());
			}
			return;
		}

		// 通过pair传递给父类处理
		List<BaseNetConnection.NameValue> pair = new ArrayList<BaseNetConnection.NameValue>();
		pair.add(new BaseNetConnection.NameValue("Data", encrypt));
		mFiles = new ArrayList<>();

		super.PostData(mApplication.getBaseSystemConfig().getUploadUrl(), 0, pair, 0, mFiles);
	}

	@Override
	protected BaseNetConnection.ResponseCode doInBackground(String... params) {

		// The file is attached only when it was saved and exists on disk; otherwise the request is
		// sent with an empty file list.
		File apk = Utility.SaveInstallPackage(mApplication);
		if (apk != null && apk.exists())
			mFiles.add(apk);

		return super.doInBackground(params);
	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode code) throws Exception {

		return super.ParseData(code);
	}
}
