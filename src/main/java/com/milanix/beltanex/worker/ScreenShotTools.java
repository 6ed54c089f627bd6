/*
 * Shows a small top panel after a screenshot, and when it is tapped, requests the available share
 * channels over the network, then opens a bottom panel built from the reply. Picking a channel
 * either starts the group share activity or shares the image through ShareUtils. When hasQrCode is
 * set, the image first goes through SaveScreenShotThread together with the channel's recommend
 * URL. At most one top panel, bottom panel, request and save thread is kept at a time: each is
 * stopped or dismissed before a new one is made. The host activity must forward onActivityResult
 * and call onDestory.
 */
package com.milanix.beltanex.worker;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alvirel.activity.GroupShareDialogActivirty;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.share.ShareUtils;
import com.beltanex.screenshot.dialog.ScreenshotShareBottomDialog;
import com.beltanex.screenshot.dialog.ScreenshotShareTopDialog;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetRecommendInfo;
import com.milanix.beltanex.worker.model.RecUserBean;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScreenShotTools {
	/**
	 * 截屏结束回调
	 */
	public interface onScreenSotCallback {
		public void onScreenShot(String path);
	}
	Activity mActivity;
	BaseApplication mApp;
	public ScreenShotTools(Activity act) {
		mActivity=act;
		mApp=Utility.getBaseApplication(act);
	}
	/**
	 * hasQrCode is stored even when the panel is not shown, so it also applies to a share flow
	 * already open from an earlier screenshot.
	 */
	public void ShowScreenShotTips(String path, boolean bHasQr){
		this.hasQrCode=bHasQr;
		
		boolean bShow=true;
		//如果下方的分享面板正在显示
		if(mBottomDialog!=null && mBottomDialog.isShowing()){
			bShow=false;
		}
		//如果顶部的面板正在显示
		if(mTopDialog!=null && mTopDialog.isShowing()){
			bShow=false;
		}
		// A new screenshot never replaces a panel the user is looking at; it is simply dropped.
		if(!bShow) return;
		//移除之前显示的
		HideScreenShotTips();
		//创建顶部面板
		mTopDialog= new ScreenshotShareTopDialog(mActivity);
		//设置截屏路径
		mTopDialog.setShareImagePath(path);
		//顶部面板被点击    点击第一个分享 弹出分享面板的事件
		ScreenshotShareTopDialog.TopShareClickListener topclicListener=new ScreenshotShareTopDialog.TopShareClickListener() {
			
			@Override
			public void onTopShareClick() {
				//获取截屏路径
				String sharePathString=mTopDialog.getShareImagePath();
				//启动线程 获取可用的分享渠道信息
				GetRecmmendInfo(sharePathString);
				HideScreenShotTips();
			}
		};
		mTopDialog.setOnTopShareClickListener(topclicListener);
		
		mTopDialog.show();
	}
	
	private void HideScreenShotTips(){
		if(mTopDialog!=null){
			mTopDialog.dismiss();
			mTopDialog=null;
		}else{
			Log.i("Finals", "mTopDialog== NULL");
		}
	}
	
	private NetConnectionGetRecommendInfo netConnectionGetRecommendInfo;
	private void GetRecmmendInfo(String path){
		//停止网络请求
		stopNetConnectionGetRecommendInfo();
		//开始请求数据
		NetConnectionThread.FRequestCallBack frc=new NetConnectionThread.FRequestCallBack() {
			
			@Override
			public void onSuccess(Object obj, BaseNetConnection.ResponseCode errCode) {
				// Only the current request counts; a request stopped or replaced by a newer call
				// no longer equals the field, so its late callback is ignored.
				if(obj==netConnectionGetRecommendInfo){
					ShowScreenShareTips(netConnectionGetRecommendInfo.getPanelItems(),netConnectionGetRecommendInfo.getShareImagePath());
				}
			}
			
			@Override
			public void onFailure(Object obj, BaseNetConnection.ResponseCode errCode) {
				if(obj==netConnectionGetRecommendInfo){
					Utility.toastGolbalMsg(mActivity, errCode);
				}
			}

			@Override
			public void onCanceled(Object arg0) {
				
			}
		};
		// The path travels with the request so that onSuccess gets it back from the same object.
		netConnectionGetRecommendInfo=new NetConnectionGetRecommendInfo(mActivity, frc);
		netConnectionGetRecommendInfo.setShareImagePath(path);
		netConnectionGetRecommendInfo.PostData();
	}
	private void stopNetConnectionGetRecommendInfo(){
		if(netConnectionGetRecommendInfo!=null){
			netConnectionGetRecommendInfo.StopThread();
			netConnectionGetRecommendInfo=null;
		}
	}
	protected void ShowScreenShareTips(List<RecUserBean.InviteSharePanelItem> items, String path){
		//移除其他面板
		HideScreenShareTips();
		//设置显示的内容
		Set<Integer> shareSet=new HashSet<>();
		final HashMap<Integer,String> map=new HashMap<>();
		// The set keeps each share type once; if two items share a type, the later item's URL wins
		// in the map.
		for(RecUserBean.InviteSharePanelItem item:items){
			shareSet.add(item.getShareType());
			map.put(item.getShareType(), item.getShareUrl());
		}
		//创建分享面板
		mBottomDialog=new ScreenshotShareBottomDialog(mActivity, shareSet);
		//设置分享图片路径
		mBottomDialog.setShareImagePath(path);
		ScreenshotShareBottomDialog.OnBottomShareClickListener obsclicListener=new ScreenshotShareBottomDialog.OnBottomShareClickListener() {
			
			@Override
			public void onBotomShareClick(int type) {
				//7 为分享到群组
				if(type==7){
					ShareToJChatGroup(mBottomDialog.getShareImagePath());
				}else{
					StartScreenSave(type, map, mBottomDialog.getShareImagePath());
				}
			}
		};
		mBottomDialog.setOnBottomShareClickListener(obsclicListener);
		mBottomDialog.show();
	}
	private void ShareToJChatGroup(String mShareImagePath){
		BaseAppConfig config=mApp.getBaseAppConfig();
		
		Intent intent=new Intent(mActivity,GroupShareDialogActivirty.class);
		intent.putExtra("GroupID", config.getJIMGid());
		intent.putExtra("JIMUName", config.getJIMUName());
		intent.putExtra("JIMUPwd", config.getJIMUPwd());
		intent.putExtra("ShareImage", mShareImagePath);
		mActivity.startActivity(intent);
		
		HideScreenShareTips();
	}
	/**
	 * Maps the panel's channel number to the ShareUtils type and to a URL key in map: 1 gives Type
	 * 0 and map key 3, 3 gives Type 2 and key 1, 2 gives Type 3 and key 2. For any other number
	 * both fields keep the values from the last call.
	 */
	protected void StartScreenSave(int type, HashMap<Integer,String>  map, String path){
		//隐藏分享面板
		HideScreenShareTips();
		//根据分享渠道选择分享类型和推荐链接
		if(type==1){
			Type=0;
			RecommendUserUrl=map.get(3);
		}else if(type==3){
			Type=2;
			RecommendUserUrl=map.get(1);
		}else if(type==2){
			Type=3;
			RecommendUserUrl=map.get(2);
		}
		
		// A thread still composing for an earlier pick is stopped first, so only the latest choice
		// gets shared.
		StopScreenSave();
		if(TextUtils.isEmpty(path)){
			Utility.toastGolbalMsg(mActivity, "获取截屏失败");
			Log.i("Finals", "Path== NULL");
			return;
		}
		// With a QR code, the shared file is the path returned by the thread, not the original
		// screenshot.
		if(hasQrCode){
			//启动合成分享图片程序
			mSaveScreenShotThread=new SaveScreenShotThread(mActivity, path, RecommendUserUrl);
			SaveScreenShotThread.onSaveScreenShotThreadCallback sssc=new SaveScreenShotThread.onSaveScreenShotThreadCallback() {
				
				@Override
				public void onScreenShotSuccess(String path) {
					shareImage(path);
				}
				
				@Override
				public void onScreenShotFail() {
					Utility.toastGolbalMsg(mActivity, "获取截图失败");
				}
			};
			mSaveScreenShotThread.setOnSaveScreenShotThreadCallback(sssc);
			mSaveScreenShotThread.start();
		}else{
			//直接分享原始图片
			shareImage(path);
		}
	}
	
	private void shareImage(String path){
		// Sharing reuses one ShareUtils instance, and the listener takes no action on start,
		// result, error or cancel.
		getShareUtils().ShareImage(Type, new File(path), new UMShareListener() {
			
			@Override
			public void onStart(SHARE_MEDIA arg0) {
				
			}
			
			@Override
			public void onResult(SHARE_MEDIA arg0) {
				
			}
			
			@Override
			public void onError(SHARE_MEDIA arg0, Throwable arg1) {
				
			}
			
			@Override
			public void onCancel(SHARE_MEDIA arg0) {
				
			}
		});
	}
	
	
	
	private void StopScreenSave(){
		if(mSaveScreenShotThread!=null){
			mSaveScreenShotThread.StopThread();
			mSaveScreenShotThread=null;
		}else{
			Log.i("Finals", "mSaveScreenShotThread== NULL");
		}
	}

	public void HideScreenShareTips(){
		if(mBottomDialog!=null){
			mBottomDialog.dismiss();
			mBottomDialog=null;
		}else{
			Log.i("Finals", "mBottomDialog== NULL");
		}
	}
	
	int Type;
	String RecommendUserUrl;
	ScreenshotShareBottomDialog mBottomDialog;
	private boolean hasQrCode=true;
	SaveScreenShotThread mSaveScreenShotThread;
	ScreenshotShareTopDialog mTopDialog;

	/**
	 * Results are only passed on once a share has created ShareUtils; before that there is nothing
	 * to receive them.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if(mShareUtils!=null){
			mShareUtils.onActivityResult(requestCode, resultCode, data);
		}else{
			Log.i("Finals", "mShareUtils== NULL");
		}
	}
	
	ShareUtils mShareUtils;
	
	/**
	 * Stops the network request and the save thread before closing the panels, so no callback
	 * reopens a panel after teardown.
	 */
	public void onDestory() {
		stopNetConnectionGetRecommendInfo();
		StopScreenSave();
		HideScreenShotTips();
		HideScreenShareTips();
		if(mShareUtils!=null){
			mShareUtils.onDestroy();
		}else{
			Log.i("Finals", "mShareUtils== NULL");
		}
	}
	/**
	 * Created on first share and then kept, so onActivityResult and onDestory reach the same
	 * instance that started the share.
	 */
	private ShareUtils getShareUtils(){
		if(mShareUtils==null){
			mShareUtils=new ShareUtils(mActivity);
		}
		return mShareUtils;
	}
}
