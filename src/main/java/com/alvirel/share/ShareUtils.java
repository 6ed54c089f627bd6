/*
 * Wraps a social share SDK so an Activity can share web links or images, read a platform's profile
 * info, send text by SMS, or copy text to the clipboard. The static Init and ConfigKey set up the
 * SDK and each platform's keys before any instance is used. An instance holds the host Activity,
 * maps the class's integer platform ids to SDK platform values through getShareMedia, and builds a
 * new ShareAction for each share. The host must forward onActivityResult and call onDestroy so the
 * SDK can finish its flows and release its resources.
 */
package com.alvirel.share;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.alvirel.shareutil.R;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

public class ShareUtils {
    /**
     * Platform ids for the instance methods. Only ShareText handles 5 and 6 itself; getShareMedia
     * maps them, like any unknown id, to QQ.
     */
    public static final int QQ = 0;
    public static final int QZONE = 1;
    public static final int WEIXIN = 2;
    public static final int WEIXIN_CIRCLE = 3;
    public static final int SINA = 4;
    public static final int SMS = 5; //短信分享
    public static final int ClipBoard = 6; //复制到剪贴板	
    
    public static void Init(Context context) {
		//以下为友盟的分享
		UMShareAPI.get(context);
	}
    
    // share_media here: 0 = WeChat, 1 = QQ/QZone, 2 = Sina Weibo
    public static void ConfigKey(int share_media, String appid, String appsecret, String redirectUrl) {
		// These codes differ from the instance ids: 0 means QQ for ShareText but WeChat here. Any
		// other code sets nothing.
		switch (share_media) {
			case 0:
				PlatformConfig.setWeixin(appid, appid);
				break;
			case 1:
				PlatformConfig.setQQZone(appid, appsecret);
				break;
			case 2:
				// isEmpty treats null and "" alike, so both fall back to the built-in redirect
				// address.
				PlatformConfig.setSinaWeibo(appid, appsecret, TextUtils.isEmpty(redirectUrl) ? "http://sns.whalecloud.com" : redirectUrl);
				break;
		}
	}
    	
	public ShareUtils(Activity context) {
		this.context = context;
	}
	
	public void ShareText(int mPlatformId, String title, String text, String url, String iconurl, UMShareListener listener) {
		if(mPlatformId== SMS){
			// The SMS body is text followed directly by url with no separator, and title and
			// iconurl are ignored. For example, text "Hi " and url "page1" give "Hi page1".
			sendSMS(context, text, url);
		}else if(mPlatformId == ClipBoard){
			// Only url is copied; title, text and iconurl are unused on this path.
			CopyWeixinNum(context,url,"复制成功");
		}
		else {
			SHARE_MEDIA platform = getShareMedia(mPlatformId);
			UMWeb web = new UMWeb(url);
	        web.setTitle(title);
	        web.setDescription(text);
	        // Without an icon URL, the thumbnail comes from the bundled share_icon drawable.
	        if (!TextUtils.isEmpty(iconurl))
	        	web.setThumb(new UMImage(context, iconurl));
	        else
	        	web.setThumb(new UMImage(context, R.drawable.share_icon));
	        new ShareAction(context).setPlatform(platform)
	                .setCallback(listener)
	                .withMedia(web)
	                .share();
		}
	}
	
	public void ShareImage(int mPlatformId, String url, UMShareListener listener) {
		SHARE_MEDIA platform = getShareMedia(mPlatformId);
		UMImage image = new UMImage(context, url);
        new ShareAction(context).setCallback(listener)
            .setPlatform(platform)
            .withMedia(image)
            .share();
	}

	public void ShareImage(int mPlatformId, File imageFile, UMShareListener listener) {
		SHARE_MEDIA platform = getShareMedia(mPlatformId);
		UMImage image = new UMImage(context, imageFile);
        new ShareAction(context).setCallback(listener)
            .setPlatform(platform)
            .withMedia(image)
            .share();
	}
	
	public void getPlatformInfo(int mPlatformId, UMAuthListener listener) {
		SHARE_MEDIA platform = getShareMedia(mPlatformId);
		UMShareAPI mShareAPI = UMShareAPI.get(context);
		mShareAPI.getPlatformInfo(context, platform, listener);
	}

	public SHARE_MEDIA getShareMedia(int mPlatformId) {
		// Starts at QQ, so an id with no matching case, such as 5 or -1, returns QQ rather than
		// null.
		SHARE_MEDIA platform = SHARE_MEDIA.QQ;
		switch (mPlatformId) {
			case QQ:
				platform = SHARE_MEDIA.QQ;
				break;
			case QZONE:
				platform = SHARE_MEDIA.QZONE;
				break;
			case WEIXIN:
				platform = SHARE_MEDIA.WEIXIN;
				break;
			case WEIXIN_CIRCLE:
				platform = SHARE_MEDIA.WEIXIN_CIRCLE;
				break;
			case SINA:
				platform = SHARE_MEDIA.SINA;
				break;
		}
		return platform;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// The host Activity's own onActivityResult must call this, or the SDK cannot complete
		// share and auth flows or fire their listeners.
		UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
	}
	
	public void onDestroy(){
		UMShareAPI.get(context).release();
	}
	/**
	 * Host Activity set by the constructor, used as the context for every SDK call and for the SMS
	 * and clipboard paths.
	 */
	Activity context;
	
	private void sendSMS(Context context,String title,String url){
		 // smsto with no number opens the messaging app with no recipient filled in.
		 Uri uri = Uri.parse("smsto:");
		 Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
		 sendIntent.putExtra("sms_body", title + url);
		 try{
			 context.startActivity(sendIntent);
		 }
		 catch(Exception e){
			 // A failure to start, such as when no app handles the intent, is caught and shown as
			 // a short toast instead of crashing.
			 Toast.makeText(context, "打开短信软件失败", Toast.LENGTH_SHORT).show();
		 }

	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void CopyWeixinNum(Context context,String wepublic_id,String message){
		 ClipboardManager clip = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE); 
         // The given string serves as both the clip label and its text.
         ClipData data=ClipData.newPlainText(wepublic_id,wepublic_id);
         clip.setPrimaryClip(data);
         // A duration of 0 is Toast.LENGTH_SHORT.
         Toast.makeText(context, message,0).show();
	}
}
