/*
 * Sends an image through SendGroupMessageUtil, logging into JMessage first when there is no
 * current user. Init must run before ShareImage, because it stores the login name and password and
 * builds the sender; without it nothing is sent. onDestroy drops the sender, so a login that
 * completes afterwards submits nothing.
 */
package com.alvirel.uuchat.util;

import android.app.Activity;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

public class JChatShareUtils {
	
	Activity activity;
	
	protected int TalkType = 0;
	protected long GroupID = 0; //群，GroupID
	
	protected String userName = "";
	protected String nickName = "";
	protected String userHead = "";
	protected String appKey = "";
	
	protected SendGroupMessageUtil mGroupMessageUtil = null;
	
	String JIMUName = "", JIMUPwd = "";
	
	String mPath;
	
	public JChatShareUtils(Activity activity) {
		this.activity = activity;
	}
	
	public void Init(int TalkType, long GroupID, String userName, String nickName, String JIMUName, String JIMUPwd) {
		this.JIMUName = JIMUName;
		this.JIMUPwd = JIMUPwd;
		mGroupMessageUtil = new SendGroupMessageUtil(activity, null, TalkType, GroupID, userName, nickName);
	}
	
	public void ShareImage(String mPath, BasicCallback basicCallback) {
		// Kept in a field so the asynchronous login callback can read it.
		this.mPath = mPath;
		
		if(JMessageClient.getMyInfo() == null) {
			JMessageClient.login(JIMUName, JIMUPwd, new BasicCallback() {
        		public void gotResult(final int status, String desc) {
        			// Status 0 is success, and the image is then sent without the caller's
        			// callback. On failure the description is shown and the activity is closed.
        			if(status == 0){
        				if(mGroupMessageUtil != null) {
	        				mGroupMessageUtil.SubmitImageFile(JChatShareUtils.this.mPath);
        				}
        			}else{
        				Toast.makeText(JChatShareUtils.this.activity, desc, Toast.LENGTH_SHORT).show();
        				JChatShareUtils.this.activity.finish();
        			}
        		}
        	});
		}
		else {
			if(mGroupMessageUtil != null) {
				mGroupMessageUtil.SubmitImageFile(mPath, basicCallback);
			}
		}
	}
	
	
	public void onDestroy() {
		mGroupMessageUtil = null;
	}
}
