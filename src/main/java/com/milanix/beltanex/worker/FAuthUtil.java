/*
 * Wraps the Umeng social SDK for third-party login and sharing from one Activity. Autho stores a
 * platform code in type and asks UMShareAPI for the user's profile; the listener fills the shared
 * mAuthInfo and reports success, error or cancel through onAuthorCallback, showing a progress
 * dialog meanwhile. The ShareContent and shareImage methods turn a platform code into a
 * SHARE_MEDIA and send a web link or image through ShareAction; the SMS and CLIPBOARD codes are
 * handled locally instead. The owning Activity must forward onActivityResult and
 * onSaveInstanceState, and call onDestory, which releases the API so later login requests do
 * nothing.
 */
package com.milanix.beltanex.worker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alvirel.dialog.BaseProgressDialog;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.activity.NewInvitePeopleActivity;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

/**
 * 授权登录类
 *
 */
public class FAuthUtil{
	/**
	 * Platform codes taken by the share methods. WEIXIN to SINA are mapped by getShareMediaType,
	 * while SMS and CLIPBOARD never reach the SDK because ShareContent handles them first.
	 */
	public static final int WEIXIN = 0;
	public static final int WEIXIN_CIRCLE =1;
	public static final int QQ =2;
	public static final int QQZONE =3;
	public static final int SINA =4;
	public static final int SMS = 5;
	public static final int CLIPBOARD = 7;


	/**
	 * Used to build dialogs and toasts and to start SDK calls; its isFinishing state decides
	 * whether dialogs are shown or dismissed.
	 */
	Activity mContext;
	/**
	 * Last code given to Autho; read later by PostShareContent, DeleteAuth and the login listener,
	 * so a new Autho call before a reply arrives changes what the pending listener reports.
	 */
	int type;

	/**
	 * A single instance reused for every login: each success overwrites its fields and hands out
	 * the same object.
	 */
	AuthInfo mAuthInfo;


	/**
	 * Set to null by onDestory; every method that uses it checks for null first.
	 */
	UMShareAPI mShareAPI;

	BaseProgressDialog mDialog = null;



	/**
	 * Cleared by onDestory, so SDK replies that arrive afterwards reach no listener.
	 */
	onAuthorCallback callback;

	public void setAuthorCallback(onAuthorCallback callback) {
		this.callback = callback;
	}

	public FAuthUtil(Activity context, onAuthorCallback cb){
		this.mContext = context;
		callback = cb;
		mAuthInfo = new AuthInfo("", "", "", "");
		mShareAPI = UMShareAPI.get(mContext);
	}


	/**
	 * Login result that can travel in an Intent or Bundle. Type keeps its default of 0 until
	 * setType is called.
	 */
	public static class AuthInfo implements Parcelable{
		String nickname;
		String token;
		String headimgurl;
		String uid;
		int Type;
		public AuthInfo(String m_nickname, String m_headimgurl, String m_uid, String m_token){
			this.nickname = m_nickname;
			this.headimgurl = m_headimgurl;
			this.uid = m_uid;
			this.token = m_token;
		}
		public String getNickname() {
			return nickname;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getToken() {
			return token;
		}
		public void setToken(String token) {
			this.token = token;
		}
		public String getHeadimgurl() {
			return headimgurl;
		}
		public void setHeadimgurl(String headimgurl) {
			this.headimgurl = headimgurl;
		}
		public String getUid() {
			return uid;
		}
		public void setUid(String uid) {
			this.uid = uid;
		}
		public int getType() {
			return Type;
		}
		public void setType(int type) {
			Type = type;
		}
		@Override
		public String toString() {
			// Leaves out token and Type.
			return "AuthInfo [nickname=" + nickname + ", headimgurl="
					+ headimgurl + ", uid=" + uid + "]";
		}

		public static final Creator<AuthInfo> CREATOR = new Creator<AuthInfo>() {
			@Override
			public AuthInfo createFromParcel(Parcel in) {
				return new AuthInfo(in);
			}

			@Override
			public AuthInfo[] newArray(int size) {
				return new AuthInfo[size];
			}
		};

		protected AuthInfo(Parcel in) {
			nickname = in.readString();
			token = in.readString();
			headimgurl = in.readString();
			uid = in.readString();
			Type = in.readInt();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The write order (nickname, token, headimgurl, uid, Type) must match the read order
			// in AuthInfo(Parcel), or the fields come back swapped.
			dest.writeString(nickname);
			dest.writeString(token);
			dest.writeString(headimgurl);
			dest.writeString(uid);
			dest.writeInt(Type);

		}

	}

	/**
	 * Exactly one of the three methods is called per login attempt, and only while a callback is
	 * set.
	 */
	public interface onAuthorCallback{
		public void onAuthInfoCallback(AuthInfo mAuthInfo, int Type);

		/**
		 * 获取授权失败
		 */
		public void onAuthInfoError(String msg);

		public void onAuthInfoCancel();
	}

	/**
	 * 授权操作
	 * @param type
	 */
	public void Autho(int type) {
		// Stored before the request because the listener and DeleteAuth read this.type rather than
		// an argument.
		this.type = type;
		PostShareContent();

	}

	/**
	 * 获取用户信息
	 */
	private void PostShareContent() {
		// After onDestory this is null, so the request is dropped without any callback.
		if(mShareAPI != null) {

			// Uses getShareMedia, whose numbering differs from the public constants. For example,
			// 2 gives QQ and 0 falls through to WEIXIN.
			SHARE_MEDIA type = getShareMedia(this.type);

			UMAuthListener umDataPackage = new UMAuthListener() {

				@Override
				public void onStart(SHARE_MEDIA arg0) {
					showDialog("获取授权信息开始");
				}

				@Override
				public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
					HideDialog();
					// On error it first requests deletion of the stored authorization for the same
					// platform, which shows its own toasts, and only then notifies the callback.
					DeleteAuth(-1);

					if(callback != null){
						callback.onAuthInfoError(arg2.getMessage());
					}
					Utility.toastGolbalMsg(mContext, "授权出错" + arg1);
				}

				@Override
				public void onComplete(SHARE_MEDIA arg0, int arg1, Map<String, String> arg2) {
					HideDialog();
					// Copies the SDK's "name", "iconurl", "accessToken" and "uid" keys. A missing
					// key leaves that field null.
					mAuthInfo.setType(FAuthUtil.this.type);
					mAuthInfo.setNickname(arg2.get("name"));
					mAuthInfo.setHeadimgurl(arg2.get("iconurl"));
					mAuthInfo.setToken(arg2.get("accessToken"));
					mAuthInfo.setUid(arg2.get("uid"));
					if(callback != null){
						callback.onAuthInfoCallback(mAuthInfo, FAuthUtil.this.type);
					}

				}

				@Override
				public void onCancel(SHARE_MEDIA arg0, int arg1) {
					HideDialog();
					if(callback != null){
						callback.onAuthInfoCancel();
					}
					Utility.toastGolbalMsg(mContext, "取消授权");
				}
			};

			mShareAPI.getPlatformInfo(mContext, type, umDataPackage);
		}
	}




	/**
	 * 注销授权
	 * @param code
	 */
	private void DeleteAuth(int code){
		SHARE_MEDIA type = getShareMedia(this.type);
		Toast.makeText(mContext, "获取授权信息失败" + code, Toast.LENGTH_SHORT).show();
		if(mShareAPI != null){
			mShareAPI.deleteOauth(mContext, type, new UMAuthListener() {

				@Override
				public void onStart(SHARE_MEDIA arg0) {
					Toast.makeText(mContext, "停止授权开始", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
					Toast.makeText(mContext, "停止授权出错" + arg1, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onComplete(SHARE_MEDIA arg0, int arg1, Map<String, String> arg2) {
					Toast.makeText(mContext, "停止授权完毕", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onCancel(SHARE_MEDIA arg0, int arg1) {
					Toast.makeText(mContext, "停止授权已取消", Toast.LENGTH_SHORT).show();
				}
			});
		}


	}


	/**
	 * 友盟在
	 * onActivityResult中必须添加
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Needed so the SDK gets the result of the login or share screen it opened. Without an API
		// the dialog is hidden because no reply will arrive to hide it.
		if(null != mShareAPI){
			mShareAPI.onActivityResult(requestCode, resultCode, data);
		}else {
			Log.e("Finals", "没有获取到授权信息");
			HideDialog(); //如果没有获取到授权信息，则隐藏对话框
		}

	}


	/**
	 * 资源释放
	 */
	public void onDestory(){
		// Release, then null the API and callback, so later Autho calls and late replies have no
		// effect.
		if(null != mShareAPI){
			mShareAPI.release();
			mShareAPI = null;
		}
		callback = null;
		HideDialog();
	}



	public void InitData() {
	}

	/**
	 * A path starting with "http" is shared by URL. Otherwise the given bitmap is used, or the
	 * file at path is decoded, and sharing stops with a toast if no non-empty bitmap results.
	 */
	public void shareImage(String path, String title, Bitmap bitmap, int Type, UMShareListener listener){
		// A null listener is replaced with a no-op one, so nothing is reported to the caller.
		if(listener == null){
			listener = new UMShareListener() {
				@Override
				public void onStart(SHARE_MEDIA share_media) {

				}
				@Override
				public void onResult(SHARE_MEDIA share_media) {

				}
				@Override
				public void onError(SHARE_MEDIA share_media, Throwable throwable) {

				}
				@Override
				public void onCancel(SHARE_MEDIA share_media) {

				}
			};
		}

		// Unlisted codes fall back to QQ here. SMS (5) and CLIPBOARD (7) would be shared to QQ,
		// since this method has no local branch for them.
		SHARE_MEDIA shareMedia = getShareMediaType(Type);

		UMImage imagelocal;
		if(path.startsWith("http")){
			imagelocal = new UMImage(mContext, path);
		}else {
			if(bitmap == null){
				bitmap = BitmapFactory.decodeFile(path);
			}

			if(bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0){
				Utility.toastGolbalMsg(mContext, "图片格式有问题,请稍候重试");
				return;
			}

			imagelocal = new UMImage(mContext, bitmap);
		}
		// Only Qzone gets the title attached to the image.
		if(Type == QQZONE){
			imagelocal.setTitle(title);//需要带title
		}

		new ShareAction(mContext).setCallback(listener)
				.setPlatform(shareMedia)
				.withMedia(imagelocal)
				.share();
	}

	public void shareImage(String path, String title, int Type, UMShareListener listener){

		shareImage(path, title, null, Type, listener);
	}

	public void shareImage(Bitmap bitmap, String title, int Type, UMShareListener listener){

		// An empty path never starts with "http", so the given bitmap is used. If the bitmap is
		// null, decoding the empty path is tried instead.
		shareImage("", title, bitmap, Type, listener);
	}

	public void ShareContent(Context context, String url, String title, String content, int Type){
		ShareContent(context, url, title, content, Type, "");
	}

	/**
	 * 分享到微信或QQ，朋友圈等
	 * @param context
	 * @param url
	 * @param title
	 * @param content
	 * @param type
	 * @param iconurl
	 */
	public void ShareContent(Context context, final String url, final String title, String content, int type, String iconurl){

		ShareContent(context, url, title, content, type, iconurl, null);
	}


	/**
	 * 分享到微信或QQ，朋友圈等
	 * @param context
	 * @param url
	 * @param title
	 * @param content
	 * @param type
	 * @param iconurl
	 */
	public void ShareContent(Context context, final String url, final String title, final String content, int type, String iconurl, UMShareListener listener){

		if(type == SMS){
			sendSMS(context, content, url);
		}else if(type == CLIPBOARD){
			CopyWeixinNum(context, url, "复制成功");
		}else {

			SHARE_MEDIA shareMedia = getShareMediaType(type);

			UMWeb web = new UMWeb(url);
			web.setTitle(title);//标题
			web.setDescription(content);//描述
			// With no icon URL the thumbnail falls back to the bundled share_icon drawable.
			if(!TextUtils.isEmpty(iconurl)){
				web.setThumb(new UMImage(context, iconurl));
			}else{
				web.setThumb(new UMImage(context, R.drawable.share_icon));  //缩略图
			}

			if(listener == null){
				// Default listener. If the host is a NewInvitePeopleActivity it passes the url to
				// recommendStatistics, with 1 when sharing starts and 2 on success.
				listener = new UMShareListener() {
					@Override
					public void onStart(SHARE_MEDIA share_media) {

						if(mContext instanceof NewInvitePeopleActivity){
							((NewInvitePeopleActivity) mContext).recommendStatistics(url, 1);
						}

					}
					@Override
					public void onResult(SHARE_MEDIA share_media) {
						Utility.toastGolbalMsg(mContext, "分享成功");
						if(mContext instanceof NewInvitePeopleActivity){
							((NewInvitePeopleActivity) mContext).recommendStatistics(url, 2);
						}

					}
					@Override
					public void onError(SHARE_MEDIA share_media, Throwable throwable) {
						Utility.toastGolbalMsg(mContext, throwable.getMessage());
					}
					@Override
					public void onCancel(SHARE_MEDIA share_media) {
						Utility.toastGolbalMsg(mContext, "分享取消");
					}
				};

			}

			new ShareAction(mContext).setPlatform(shareMedia)
					.setCallback(listener)
					.withMedia(web)
					.share();

		}

	}

	/**
	 * Maps the public constants one to one, e.g. QQZONE (3) becomes SHARE_MEDIA.QZONE; any other
	 * value keeps the initial QQ.
	 */
	private SHARE_MEDIA getShareMediaType(int type){

		SHARE_MEDIA shareMedia = SHARE_MEDIA.QQ;
		switch (type){
			case WEIXIN:
				shareMedia = SHARE_MEDIA.WEIXIN;
				break;
			case WEIXIN_CIRCLE:
				shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
				break;
			case QQ:
				shareMedia = SHARE_MEDIA.QQ;
				break;
			case QQZONE:
				shareMedia = SHARE_MEDIA.QZONE;
				break;
			case SINA:
				shareMedia = SHARE_MEDIA.SINA;
				break;
		}

		return shareMedia;
	}

	/**
	 * Used only for login and deauthorization: 1 becomes WEIXIN, 2 becomes QQ and 3 becomes SINA,
	 * and every other value, 0 included, stays WEIXIN.
	 */
	private SHARE_MEDIA getShareMedia(int type){

		SHARE_MEDIA shareMedia = SHARE_MEDIA.WEIXIN;
		switch (type){
			case 1:
				shareMedia = SHARE_MEDIA.WEIXIN;
				break;
			case 2:
				shareMedia = SHARE_MEDIA.QQ;
				break;
			case 3:
				shareMedia = SHARE_MEDIA.SINA;
				break;
		}

		return shareMedia;
	}

	/**
	 * 保存实例状态值
	 * @param outstate
	 */
	public void onSaveInstanceState(Bundle outstate){
		/**友盟分享新浪微博回调**/
		if(null != mShareAPI){
			// Lets the SDK keep its pending-request state if the Activity is recreated mid-share.
			mShareAPI.onSaveInstanceState(outstate);
		}
	}

	private void showDialog(String msg){
		// HideDialog nulls mDialog, so a fresh dialog is built on every call and the null check
		// below is always true.
		HideDialog();
		if (mDialog == null) {
			mDialog = new BaseProgressDialog(mContext, "请稍后。。。");
		}
		mDialog.setIndeterminate(true);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(true);
		// The dialog is configured but not shown once the Activity is finishing.
		if (mContext == null || mContext.isFinishing()) {
			return;
		}
		mDialog.show();
	}

	public void HideDialog(){
		if(mDialog != null){
			// A finishing Activity skips dismiss, but the reference is still dropped so showDialog
			// starts clean.
			if(mContext == null || mContext.isFinishing()){
			}
			else {
				mDialog.dismiss();
			}

			mDialog = null;
		}
	}



	//发送短信
	private void sendSMS(Context mContext, String text, String url){
		Uri uri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", text + url);
		try {
			// startActivity throws when no app handles smsto:, and that case becomes a toast.
			mContext.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(mContext, "打开短信软件失败", Toast.LENGTH_SHORT).show();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void CopyWeixinNum(Context mContext, String num, String msg) {

		// Below API 11 only the older text ClipboardManager exists. Newer versions store a
		// ClipData that uses the copied text as both label and content.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(num);
		} else {
			android.content.ClipboardManager cmb = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setPrimaryClip(ClipData.newPlainText(num, num)); //纯文本型的
		}


		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}



	/**
	 * Plain holder of a share code, title and image path.
	 */
	public static class ShareImageBean{
		int shareType;
		String title;
		String imagePath;

		public ShareImageBean(int shareType, String title, String imagePath) {
			this.shareType = shareType;
			this.title = title;
			this.imagePath = imagePath;
		}

		public int getShareType() {
			return shareType;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getImagePath() {
			return imagePath;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
	}


	/**
	 * Static setup that registers WeChat and QQ app credentials with PlatformConfig, turns on the
	 * SDK debug flag and obtains the UMShareAPI instance for the given context.
	 */
	public static void Init(Context context){
		//微信 appid appsecret
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
		Config.DEBUG = true;
		UMShareAPI.get(context);
	}
}
