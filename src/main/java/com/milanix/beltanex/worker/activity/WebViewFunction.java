/*
 * Exposes native actions to pages in a WebView: Init registers this object under the script name
 * "slkj" and a WebJavascriptBridge under "_WebViewJavascriptBridge", with bridge calls handed to
 * WebViewBridgeFunction. The @JavascriptInterface methods are called from page script, and most of
 * them post their UI work (starting or finishing activities, title changes, dialogs) to mHandler
 * on the main looper. Network work runs through request objects held in fields; the album,
 * share-image, order-detail and QR-code starters first stop the previous request of their kind,
 * and onDestroy stops all five kinds. The payment entry points share payUtils, Type and backUrl,
 * which decide on success whether to finish the activity, toast, load a URL or call a page
 * function. Subclasses supply title text and title visibility.
 */
package com.milanix.beltanex.worker.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alvirel.common.DeviceUtils;
import com.alvirel.common.FileUtils;
import com.alvirel.common.MD5Utils;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.screen.OnScreenCastCallback;
import com.alvirel.util.PayUtils;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.JMessageOpenHelper;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseAppConfig;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.FAuthUtil;
import com.milanix.beltanex.worker.acom.LocationBean;
import com.milanix.beltanex.worker.asyn.NetConSavePictureAsyn;
import com.milanix.beltanex.worker.asyn.net.NetConnectionDownloadTask;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetBarcode;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetSelfInfo;
import com.milanix.beltanex.worker.asyn.net.NetConnectionLogin;
import com.milanix.beltanex.worker.asyn.net.NetConnectionOrderDetail;
import com.milanix.beltanex.worker.model.OrderModel;
import com.tencent.mm.opensdk.modelpay.PayReq;

import com.alvirel.common.web.WebJavascriptBridge;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebViewFunction {

	final private int PERSONALINFO_CODE = 103;

	Activity activity;
	WebView webView;
	/**
	 * Bound to the main looper in the constructor. JavaScript interface methods are not called on
	 * the UI thread, so any work that touches views or activities is posted here.
	 */
	Handler mHandler;
	WebJavascriptBridge mBridge;
	NetConnectionOrderDetail connectionOrderDetial;
	BaseApplication mApplication;
	/**
	 * Set by SVIPShareImage and read later by the auth callback and by the download callback. A
	 * newer share call replaces it, so those callbacks use whichever bean is current when they
	 * run.
	 */
	private FAuthUtil.ShareImageBean mshareBean;
	JMessageOpenHelper jMessageOpenHelper;
	CallbackReceiver callbackReceiver;
	WebViewBridgeFunction webViewBridgeFunction;
	private NetConnectionLogin connectionLogin;
	/**
	 * Cleared when a screen capture starts and set back to true on finish or fail. While it is
	 * false, ScreenshotSharing does nothing.
	 */
	boolean screenEnable = true;
	/**
	 * Absolute path of the last capture file, returned by getSavePath. It stays null until a
	 * capture finishes with a file, and a finish without a file keeps the previous path.
	 */
	String savePath = null;
	NetConnectionDownloadTask netConnectionDownloadTask = null;
	/**
	 * Request code passed to isCanOpenScreenShot. When onActivityResult receives this code, it
	 * starts the capture.
	 */
	final static int ScreenCode = 37;
	final static int SSID = 4;
	NetConnectionGetBarcode mBarcode;
	PayUtils payUtils;
	PayReq payreq;
	/**
	 * Callback mode set by the payment calls that take callbackType. OpenCallbackUrl maps 0 to a
	 * toast, 1 to loading the decoded backUrl and 2 to calling the page function named by backUrl;
	 * any other value does nothing.
	 */
	int Type = 0;
	String backUrl;
	NetConSavePictureAsyn mSavePictureAsyn;
	FAuthUtil mFAuthUtil;

	/**
	 * Only stores references and creates the main-thread handler; nothing is attached to the
	 * WebView until Init runs.
	 */
	public WebViewFunction(Activity activity, WebView webView,
			FAuthUtil mFAuthUtil) {
		super();
		this.activity = activity;
		mApplication = Utility.getBaseApplication(this.activity);
		this.webView = webView;
		this.mFAuthUtil = mFAuthUtil;
		mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Order matters here: the bridge must exist before WebViewBridgeFunction, which receives it,
	 * and that helper is initialised before it is registered as the "uuptObjcCallback" handler.
	 * Calling Init twice registers a second bridge, but the receiver is only registered once.
	 */
	public void Init() {
		webView.addJavascriptInterface(this, "slkj");
		mBridge = new WebJavascriptBridge(activity, webView, new WebJavascriptBridge.WVJBHandler() {
			@Override
			public void handle(String data, WebJavascriptBridge.WVJBResponseCallback callback) {
				// Default bridge handler: echoes the received data back to the caller unchanged.
				// Messages for named handlers go to those handlers instead.
				callback.callback(data);
			}
		});
		webViewBridgeFunction = new WebViewBridgeFunction(this, activity,
				mBridge, mFAuthUtil);
		webViewBridgeFunction.Init();
		mBridge.registerHandler("uuptObjcCallback", webViewBridgeFunction);
		webView.addJavascriptInterface(mBridge, "_WebViewJavascriptBridge");
		RegisterMessageNum();
	}

	abstract public void UpdateTitle(String title);

	// 刷新个人信息
	@JavascriptInterface
	public void UpdateSelfInfo() {
		NetConnectionGetSelfInfo.LastUpdateTime = 0;
		Intent intent = new Intent("update_self_info");
		Utility.sendLocalBroadcast(activity, intent);
	}

	// 保存照相到相册
	@JavascriptInterface
	public void SavePhotosAlbum(String url) {
		// Any running album download is stopped first, even when url is empty, so an empty call
		// also cancels an earlier save.
		StopDownloadAlbum();
		if (TextUtils.isEmpty(url)) {
			return;
		}

		// The hash of the URL is sent with it, so the same URL always gives the same second
		// argument.
		String MD5 = MD5Utils.string2MD5(url);

		NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object sender, BaseNetConnection.ResponseCode status) {
				// Compares with the current mBarcode so that the media scan only runs for the
				// latest request. The toast is shown for any success.
				if (sender == mBarcode) {
					ScannerImage(mBarcode.getDownloadFile());
				}
				Utility.toastGolbalMsg(activity, "图片已保存");
			}

			@Override
			public void onFailure(Object sender, BaseNetConnection.ResponseCode status) {
				Utility.toastGolbalMsg(activity, status.getMessage());
			}

			@Override
			public void onCanceled(Object sender) {

			}
		};

		mBarcode = new NetConnectionGetBarcode(activity, callBack);
		mBarcode.PostData(url, MD5);

	}

	private void StopDownloadAlbum() {
		if (mBarcode != null) {
			mBarcode.StopThread();
			mBarcode = null;
		}
	}

	private void ScannerImage(File file) {
		Uri data = Uri.parse("file://" + file.getPath());
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
		try {
			activity.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void ScreenshotSharing() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// Below API level 21 a toast is shown and no capture is attempted.
				if (Build.VERSION.SDK_INT < 21) {
					Utility.toastGolbalMsg(activity, "您的手机版本过低,暂时无法截图");
					return;
				} else {
					if (screenEnable) {
						mApplication.getBaseApplicationFunction()
								.getScreenShotManager();
						// When isCanOpenScreenShot refuses, nothing starts now. A later
						// onActivityResult with ScreenCode calls StartScreenShotCast directly.
						if (!mApplication.getBaseApplicationFunction()
								.isCanOpenScreenShot(activity, ScreenCode, SSID, 1)) {
							return;
						}
						StartScreenShotCast();
					}
				}

			}
		});
	}

	// 截屏功能
	private void StartScreenShotCast() {
		// Cleared before the capture starts, so calls that arrive while it runs are ignored until
		// one of the callbacks below resets the flag.
		screenEnable = false;
		mApplication.getBaseApplicationFunction().StartShotCast(new OnScreenCastCallback() {

			@Override
			public void onScreenCastStart() {

			}

			@Override
			public void onScreenCastFinish(String content, File screenFile) {
				if (screenFile != null) {
					savePath = screenFile.getAbsolutePath();
				}

				screenEnable = true;
			}

			@Override
			public void onScreenCastFail(String content) {
				Utility.toastGolbalMsg(activity, content);
				screenEnable = true;
			}
		});
	}

	@JavascriptInterface
	public String GetDeviceInfo() {
		// Returns synchronously to the script a JSON string of the form
		// {"address":{city,county,district,addr,lng,lat},"ctype","token","plat":"1","ver","device"}.
		// Longitude and latitude are stored as strings. If a put throws, the object filled so far
		// is still returned.
		JSONObject jsonMain = new JSONObject();
		JSONObject jsonAddr = new JSONObject();
		try {
			LocationBean locationBean = mApplication.getLocationBean();
			jsonAddr.put("city", locationBean.getCity());
			jsonAddr.put("county", locationBean.getCounty());
			jsonAddr.put("district", locationBean.getDistrict());
			jsonAddr.put("addr", locationBean.getAddress());
			jsonAddr.put("lng", "" + locationBean.getLongitude());
			jsonAddr.put("lat", "" + locationBean.getLatitude());

			jsonMain.put("address", jsonAddr);
			jsonMain.put("ctype", mApplication.getBaseSystemConfig()
					.getCtype());
			jsonMain.put("token",
					mApplication.getBaseUserInfoConfig().getToken());
			jsonMain.put("plat", "1");
			jsonMain.put("ver", DeviceUtils.getVersion(activity));
			jsonMain.put("device", DeviceUtils.getMobileModel());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonMain.toString();
	}

	// JS返回城市ID
	@JavascriptInterface
	public void ResultCheckCityInfo(final String CityID, final String CityName) {
		// On the main thread, sets RESULT_OK with the CityName and CityID extras, then finishes,
		// so the caller that started this activity for a result receives the chosen city.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.putExtra("CityName", CityName);
				intent.putExtra("CityID", CityID);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		};
		mHandler.post(runnable);
	}

	@JavascriptInterface
	public String getAppVersion() {
		return DeviceUtils.getVersionWithPlam(mApplication);
	}

	// 是否携带保温箱
	@JavascriptInterface
	public void isCarrayUUBox(final int isCrray) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				mApplication.getBaseAppConfig().setCarryHotBox(isCrray);
			}
		};
		mHandler.post(runnable);
	}

	// 进入即时讨论组
	@JavascriptInterface
	public void OpenGroupChat() {
		// Created lazily on the calling thread and reused by later calls; released in onDestroy.
		if (jMessageOpenHelper == null) {
			jMessageOpenHelper = new JMessageOpenHelper(activity, mApplication);
		}
		// A group id of 0 shows a toast instead of opening the chat.
		if (mApplication.getBaseAppConfig().getJIMGid() == 0) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					Utility.toastGolbalMsg(activity, "极光群组ID不存在");
				}
			});
		} else {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					if (jMessageOpenHelper != null) {
						jMessageOpenHelper.StartGroupChat();
					}

				}
			};
			mHandler.post(runnable);
		}
	}

	// 返回
	@JavascriptInterface
	public void goback() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		});
	}

	// 保存行程
	@JavascriptInterface
	public void SaveTransport(String transportList) {
		// Stores the raw string, then goback finishes the activity with RESULT_OK.
		mApplication.getBaseAppConfig().setTransportList(transportList);
		goback();
	}

	// 前往订单列表
	@JavascriptInterface
	public void gotoNewOrder() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// With no orders in progress, the main screen opens; otherwise the
				// unfinished-order screen opens. In both cases the activity finishes with
				// RESULT_OK.
				if (mApplication.getBaseUserInfoConfig().getGoingOrderNum() == 0) {
					activity.startActivity(Utility.getMainIntent(activity));
				} else {
					activity.startActivity(Utility
							.getUnFinishOrderIntent(activity));
				}

				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		};
		mHandler.post(runnable);
	}

	// 是否显示标题
	@JavascriptInterface
	public void setShowPanel(final int isShow) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				ShowOrHideTitle(isShow);
			}
		};
		mHandler.post(runnable);
	}

	abstract public void ShowOrHideTitle(int isShow);

	// 前往首页
	@JavascriptInterface
	public void gotoMainPanel() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Intent intent = null;
				// With a saved phone and password, the main screen opens; otherwise the login
				// screen opens.
				if (mApplication.getBaseUserInfoConfig()
						.isSaveUserPhoneAndPass()) {
					intent = Utility.getMainIntent(activity);
				} else {
					intent = new Intent(activity, NewLoginActivity.class);
				}

				activity.startActivity(intent);
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		};
		mHandler.post(runnable);
	}

	// 拨打电话
	@JavascriptInterface
	public void getphone(final String tmpString) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// ACTION_DIAL opens the dialer with the number filled in. It does not place the
				// call.
				Uri uri = Uri.parse("tel:" + tmpString);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				activity.startActivity(intent);
			}
		};
		mHandler.post(runnable);
	}

	// 分享图片给好友
	@JavascriptInterface
	public void SVIPShareImage(final int shareType, final String title,
			final String imagePath) {
		// Stored before posting. The auth and download callbacks read this field later, not these
		// arguments.
		mshareBean = new FAuthUtil.ShareImageBean(shareType, title, imagePath);

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (mFAuthUtil == null) {
					return;
				}
				FAuthUtil.onAuthorCallback authCallback = new FAuthUtil.onAuthorCallback() {

					@Override
					public void onAuthInfoError(String msg) {

					}

					@Override
					public void onAuthInfoCancel() {

					}

					@Override
					public void onAuthInfoCallback(FAuthUtil.AuthInfo authInfo,
							int loginType) {

						// After authorisation, the image URL goes through replaceWebUr, and then
						// {$nickname} and {$heading} are replaced with the URL-encoded nickname
						// and head image URL. For example, ".../share?n={$nickname}&h={$heading}"
						// becomes ".../share?n=<encoded name>&h=<encoded url>". An empty path
						// shows a toast and stops.
						String shareImageUrl = mshareBean.getImagePath();
						if (TextUtils.isEmpty(shareImageUrl)) {
							Utility.toastGolbalMsg(activity, "分享图片为空");
							return;
						}
						shareImageUrl = FormatUtile.replaceWebUr(shareImageUrl,
								mApplication);
						shareImageUrl = shareImageUrl.replace("{$nickname}",
								Utility
										.URLEncoder(authInfo.getNickname()));
						shareImageUrl = shareImageUrl.replace("{$heading}",
								Utility
										.URLEncoder(authInfo.getHeadimgurl()));

						DownloadShareFile(shareImageUrl, 0);
					}
				};
				mFAuthUtil.setAuthorCallback(authCallback);
				mFAuthUtil.Autho(mshareBean.getShareType());
			}
		};
		mHandler.post(runnable);

	}

	private void DownloadShareFile(String tmpUrl, int i) {
		StopDownloadShareFile();
		NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object sender, BaseNetConnection.ResponseCode status) {
				// Successes from a task that has since been replaced or stopped do not match the
				// field and are ignored.
				if (sender == netConnectionDownloadTask) {
					String path = netConnectionDownloadTask.getDownloadFile();
					Bitmap image = BitmapFactory.decodeFile(path);
					// A file that does not decode, or decodes with zero width, shows a toast.
					// Otherwise the file is shared with the bean's title and share type.
					if (image == null || image.getWidth() == 0) {
						Utility.toastGolbalMsg(activity, "图片格式有问题，请重试");
						return;
					}
					if (mFAuthUtil != null && mshareBean != null) {
						mFAuthUtil.shareImage(path, mshareBean.getTitle(),
								mshareBean.getShareType(), null);
					}
				}
			}

			@Override
			public void onFailure(Object sender, BaseNetConnection.ResponseCode status) {
				Utility.toastGolbalMsg(activity, status.getMessage());
			}

			@Override
			public void onCanceled(Object sender) {

			}
		};
		netConnectionDownloadTask = new NetConnectionDownloadTask(activity,
				callBack, i);
		// Always the same tmp.png in the download directory, so each share download writes to that
		// one path.
		File f = new File(FileUtils.getDownloadFile(activity), "tmp.png");
		netConnectionDownloadTask.PostData(tmpUrl, f);
	}

	private void StopDownloadShareFile() {
		if (netConnectionDownloadTask != null) {
			netConnectionDownloadTask.StopThread();
			netConnectionDownloadTask = null;
		}
	}

	// 打开分享页
	@JavascriptInterface
	public void openShare(final String tmpUrl, final String tmpTitle,
			final String tmpContent, final int tmpType, final String iconUrl) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// This five-argument overload passes iconUrl; the four-argument overload below
				// omits it.
				mFAuthUtil.ShareContent(activity, tmpUrl, tmpTitle,
						tmpContent, tmpType, iconUrl);
			}
		};
		mHandler.post(runnable);
	}

	// 打开分享页
	@JavascriptInterface
	public void openShare(final String tmpUrl, final String tmpTitle,
			final String tmpContent, final int tmpType) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				mFAuthUtil.ShareContent(activity, tmpUrl, tmpTitle,
						tmpContent, tmpType);
			}
		};
		mHandler.post(runnable);
	}

	// 进入骑士个人数据页面
	@JavascriptInterface
	public void goDriverPersonData() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(activity, SettingActivity.class);
				activity.startActivity(intent);
			}
		};
		mHandler.post(runnable);
	}

	// 获取未读信息数量
	@JavascriptInterface
	public void GetMessageNum() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				UpdateMessageNum();
			}
		};
		mHandler.post(runnable);
	}

	private void UpdateMessageNum() {
		if (webView != null) {
			// The script calls SetMessageNum only if the page defines it. For example, a count of
			// 3 runs SetMessageNum(3).
			webView.loadUrl("javascript:if(typeof(SetMessageNum) == 'function'){SetMessageNum("
					+ getNewMessageCount() + ")};");
		}
	}

	public int getNewMessageCount() {
		int newMessageCount = mApplication.getBaseUserInfoConfig()
				.getUnReadMessageNumber(0);
		return newMessageCount;
	}

	// 设置个人状态
	@JavascriptInterface
	public void UpdateDriverAccoutState(final String content,
			final String title, final String linkurl) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// All three values are written on the main thread, in one posted task.
				BaseAppConfig appConfig = mApplication.getBaseAppConfig();
				appConfig.setStateContent(content);
				appConfig.setStateActionTitle(title);
				appConfig.setStateActionLink(linkurl);
			}
		};
		mHandler.post(runnable);

	}

	// 清空未读消息数量
	@JavascriptInterface
	public void SetClientMessageNum(int count) {
		mApplication.getBaseUserInfoConfig().setUnReadMessageNumber(0, 0);
	}

	// 提交反馈
	@JavascriptInterface
	public void goDriverFeedBack() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(activity,
						DriverServiceActivity.class);
				// Opens the service screen with the fixed OrderId extra "1".
				intent.putExtra("OrderId", "1");
				activity.startActivity(intent);
			}
		};
		mHandler.post(runnable);
	}

	// 设置标题
	@JavascriptInterface
	public void updateWebTitle(final String tmpString) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				UpdateTitle(tmpString);
			}
		};
		mHandler.post(runnable);
	}

	// 回答正确
	@JavascriptInterface
	public void successAnwser() {
		// The exam state is saved as 1 before the activity finishes.
		mApplication.getBaseUserInfoConfig().setExamState(1);
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				activity.finish();
			}
		});
	}

	// 登录
	@JavascriptInterface
	public void gotoLogin(String phone, String password) {
		// The phone and password are saved before the request, so they stay stored even when login
		// fails. On success, the location service starts and the main screen opens with CLEAR_TOP.
		// On failure, a toast is shown and the login screen opens. Both paths finish this
		// activity.
		mApplication.getBaseUserInfoConfig().setUserPhone(phone);
		mApplication.getBaseUserInfoConfig().setPassword(password);

		NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onSuccess(Object sender, BaseNetConnection.ResponseCode status) {
				mApplication.getBaseApplicationFunction()
						.StartLocationService();
				Intent intent = Utility.getMainIntent(activity);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
				activity.finish();
			}

			@Override
			public void onFailure(Object sender, BaseNetConnection.ResponseCode status) {
				Utility.toastGolbalMsg(activity, status.getMessage());
				Intent intent = new Intent(activity, NewLoginActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}

			@Override
			public void onCanceled(Object sender) {
			}
		};
		connectionLogin = new NetConnectionLogin(activity, true, true, callBack, 1);
		connectionLogin.PostData(phone, password);
	}

	private void StopGoLogin() {
		if (connectionLogin != null) {
			connectionLogin.StopThread();
			connectionLogin = null;
		}
	}

	// 进入订单详情页
	@JavascriptInterface
	public void gotoDetail(String orderId) {
		// Stops the earlier detail request. On success, the model is read from the current
		// connectionOrderDetial field and passed to OrderDetail.
		StopGetOrderDetial();
		NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onSuccess(Object sender, BaseNetConnection.ResponseCode status) {
				OrderDetail(connectionOrderDetial.getModel());
			}

			@Override
			public void onFailure(Object sender, BaseNetConnection.ResponseCode status) {
				Utility.toastGolbalMsg(activity, status.getMessage());
			}

			@Override
			public void onCanceled(Object sender) {
			}
		};
		connectionOrderDetial = new NetConnectionOrderDetail(activity, true,
				false, callBack);
		connectionOrderDetial.PostData(orderId, 3, 0, "0", null, 2);
	}

	private void StopGetOrderDetial() {
		if (connectionOrderDetial != null) {
			connectionOrderDetial.StopThread();
			connectionOrderDetial = null;
		}

	}

	/**
	 * Picks the detail screen from the order's send type and service type, adds the order id and
	 * type 1 as extras, and finishes this activity. Runs on the main thread.
	 */
	public void OrderDetail(final OrderModel model) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Intent intent;
				int sendtype = model.getSendType();
				intent = Utility.getOrderInfoIntent(activity, sendtype,
						model.getServiceType());
				intent.putExtra("order", model.getOrderID());
				intent.putExtra("type", 1);
				activity.startActivity(intent);
				activity.finish();
			}
		};
		mHandler.post(runnable);
	}

	// 考试通过
	@JavascriptInterface
	public void trainSignSuccess() {
		// Saves the train-sign flag as 1, then broadcasts update_home_info so that local receivers
		// refresh.
		mApplication.getBaseUserInfoConfig().setIsTrainSign(1);
		Intent intent = new Intent("update_home_info");
		Utility.sendLocalBroadcast(activity, intent);
	}

	public String getSavePath() {
		return savePath;
	}

	/**
	 * Every result goes to the bridge helper first. A ScreenCode result then starts the capture
	 * whatever resultCode is.
	 */
	public void onActivityResult(int requestCode, final int resultCode,
			Intent data) {
		if (webViewBridgeFunction != null) {
			webViewBridgeFunction.onActivityResult(requestCode, resultCode,
					data);
		}
		switch (requestCode) {
		case ScreenCode:
			StartScreenShotCast();
			break;
		default:
			break;
		}
	}

	/**
	 * Stops the share download, album download, login, order detail and picture save, unregisters
	 * the message receiver, and releases the pay, chat and bridge helpers. Each release is skipped
	 * when its object was never created.
	 */
	public void onDestroy() {
		StopDownloadShareFile();
		StopDownloadAlbum();
		StopGoLogin();
		StopGetOrderDetial();
		StopSavePicture();
		UnRegisterMessageNum();
		if (payUtils != null) {
			payUtils.onDestroy();
		}
		if (jMessageOpenHelper != null) {
			jMessageOpenHelper.onDestroy();
		}
		if (webViewBridgeFunction != null) {
			webViewBridgeFunction.onDestroy();
		}
	}

	/**
	 * The null check keeps the receiver registered once. Both actions are filtered, but only
	 * push_msg_center_action refreshes the page count.
	 */
	private void RegisterMessageNum() {
		if (callbackReceiver == null) {
			callbackReceiver = new CallbackReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("push_msg_center_action");
			filter.addAction("push_mission_center");
			Utility.RegisterLocalReceiver(activity, callbackReceiver, filter);
		}
	}

	private void UnRegisterMessageNum() {
		if (callbackReceiver != null) {
			Utility.UnRegisterLocalReceiver(activity, callbackReceiver);
		}
	}

	class CallbackReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("push_msg_center_action")) {
				UpdateMessageNum();
			} else if (intent.getAction().equals("push_mission_center")) {

			}
		}
	}

	// 支付宝支付
	@JavascriptInterface
	public void AliPay(String data, String encodeUrl) {
		// payUtils is shared by all payment calls. Each call replaces the pay callback, so only
		// the handlers of the most recent call run.
		if (payUtils == null) {
			payUtils = new PayUtils(activity);
		}
		payUtils.setOnPayCallback(new PayUtils.onPayCallback() {
			@Override
			public void onSuccess() {
				RechargeSuccess();
			}

			@Override
			public void onFail(int type, String msg) {
				ShowTips(1, msg);
			}
		});
		// Only encodeUrl, URL-decoded, is passed to payUtils.
		payUtils.AliPay(Utility.URLDecoder(new String(encodeUrl)));
	}

	// 不通用支付宝支付
	@JavascriptInterface
	public void UUAliPay(String data, int callbackType, String BackUrl) {
		// Stores the callback mode and back URL for OpenCallbackUrl to use after a successful
		// payment.
		Type = callbackType;
		this.backUrl = BackUrl;
		if (payUtils == null) {
			payUtils = new PayUtils(activity);
		}
		payUtils.setOnPayCallback(new PayUtils.onPayCallback() {
			@Override
			public void onSuccess() {
				OpenCallbackUrl();
			}

			@Override
			public void onFail(int type, String msg) {
				ShowTips(1, msg);
			}
		});
		payUtils.AliPay(Utility.URLDecoder(new String(data)));
	}

	// 微信直接支付
	@JavascriptInterface
	public void WeiPay(String data, String appId, String nonceStr,
			String packageValue, String partnerId, String prepayId,
			String sign, String timeStamp) {
		// The values from the script are copied as given into a new PayReq, which replaces any
		// earlier one.
		payreq = new PayReq();
		payreq.appId = appId;
		payreq.nonceStr = nonceStr;
		payreq.packageValue = packageValue;
		payreq.partnerId = partnerId;
		payreq.prepayId = prepayId;
		payreq.sign = sign;
		payreq.timeStamp = timeStamp;

		if (payUtils == null) {
			payUtils = new PayUtils(activity);
		}
		payUtils.setOnPayCallback(new PayUtils.onPayCallback() {

			@Override
			public void onSuccess() {
				RechargeSuccess();
			}

			@Override
			public void onFail(int type, String msg) {
				ShowTips(2, msg);
			}
		});
		payUtils.WeixinPay(payreq);
	}

	@JavascriptInterface
	public void UUWeiPay(String appId, String nonceStr, String packageValue,
			String partnerId, String prepayId, String sign, String timeStamp,
			int callbackType, String BackUrl) {
		Type = callbackType;
		this.backUrl = BackUrl;
		payreq = new PayReq();
		payreq.appId = appId;
		payreq.nonceStr = nonceStr;
		payreq.packageValue = packageValue;
		payreq.partnerId = partnerId;
		payreq.prepayId = prepayId;
		payreq.sign = sign;
		payreq.timeStamp = timeStamp;

		if (payUtils == null) {
			payUtils = new PayUtils(activity);
		}
		payUtils.setOnPayCallback(new PayUtils.onPayCallback() {

			@Override
			public void onSuccess() {
				OpenCallbackUrl();
			}

			@Override
			public void onFail(int type, String msg) {
				ShowTips(2, msg);
			}
		});
		payUtils.WeixinPay(payreq);
	}

	// 统一支付
	@JavascriptInterface
	public void UnifyPay(String orderID, int payPlateForm, String param) {
		if (payUtils == null) {
			payUtils = new PayUtils(activity);
		}
		payUtils.setOnPayCallback(new PayUtils.onPayCallback() {

			@Override
			public void onSuccess() {
				RechargeSuccess();
			}

			@Override
			public void onFail(int type, String msg) {
				// A failure of type 0 uses the dialog title that AliPay failures use; any other
				// type uses the title that WeixinPay failures use.
				if (type == 0) {
					ShowTips(1, msg);
				} else {
					ShowTips(0, msg);
				}
			}
		});
		payUtils.UnifyPay(orderID, payPlateForm, param);
	}

	@JavascriptInterface
	public void UnifyPay(String orderID, int payPlateForm, String param,
			int callbackType, String BackUrl) {
		Type = callbackType;
		this.backUrl = BackUrl;

		if (payUtils == null) {
			payUtils = new PayUtils(activity);
		}
		payUtils.setOnPayCallback(new PayUtils.onPayCallback() {

			@Override
			public void onSuccess() {
				OpenCallbackUrl();
			}

			@Override
			public void onFail(int type, String msg) {
				if (type == 0) {
					ShowTips(1, msg);
				} else {
					ShowTips(0, msg);
				}
			}
		});
		payUtils.UnifyPay(orderID, payPlateForm, param);
	}

	private void ShowTips(int type, String msg) {
		// The dialog is built first, but it is shown only while the activity is not finishing.
		// ShowTips type 1 picks one title, and any other value picks the other.
		CommonDialog dialog = new CommonDialog(activity, 1);
		if (!activity.isFinishing()) {
			if (type == 1) {
				dialog.setCommonTitle("支付宝提示");
			} else {
				dialog.setCommonTitle("微信提示");
			}
			dialog.setCommonContent(msg);
			dialog.show();
		}
	}

	public void RechargeSuccess() {
		// Sets the static success flag on WebViewtActivity, then finishes with RESULT_OK.
		WebViewtActivity.isRechargeSucces = true;
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	public void OpenCallbackUrl() {
		// For mode 1, backUrl is decoded here and loaded as a URL. For mode 2, the raw backUrl is
		// passed on, and InvokeJSMethod decodes it. An empty URL is only logged.
		switch (Type) {
		case 0:
			Utility.toastGolbalMsg(activity, "支付成功");
			break;
		case 1:
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (webView != null) {
						String jsUrl = "";
						try {
							jsUrl = Utility.URLDecoder(backUrl);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (!TextUtils.isEmpty(jsUrl)) {
							webView.loadUrl(jsUrl);
						} else {
							Log.e("Finals", "URL为空");
						}
					}
				}
			});

			break;
		case 2:
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (!TextUtils.isEmpty(backUrl)) {
						InvokeJSMethod(backUrl);
					} else {
						Log.e("Finals", "URL 为空2");
					}
				}
			});

			break;
		}
	}

	private void InvokeJSMethod(String jsUrl) {
		try {
			jsUrl = Utility.URLDecoder(jsUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (webView != null) {
			// If decoding throws, the undecoded name is used. For example, "onPaid" gives
			// javascript:if(typeof(onPaid) == 'function'){onPaid(1,'')};, so the call is skipped
			// when the page lacks the function.
			webView.loadUrl("javascript:if(typeof(" + jsUrl
					+ ") == 'function'){" + jsUrl + "(1,'')};");
		}
	}

	// 保存常驻地址
	@JavascriptInterface
	public void SavePermanentAddress(String data) {
		// Empty data is ignored, and no broadcast is sent.
		if (!TextUtils.isEmpty(data)) {
			mApplication.getBaseUserInfoConfig().setPermanentAddress(data);
			Intent intent = new Intent("save_permanent_address");
			Utility.sendLocalBroadcast(activity, intent);
		}
	}

	// 保存活跃时段
	@JavascriptInterface
	public void SaveActivePeriod(String data) {
		if (!TextUtils.isEmpty(data)) {
			mApplication.getBaseUserInfoConfig().setActivePeriod(data);
			Intent intent = new Intent("save_active_period");
			Utility.sendLocalBroadcast(activity, intent);
		}
	}

	// 游戏分享
	@JavascriptInterface
	public void shareGameResult(String time, String title, String context) {

	}

	// 隐藏标题
	@JavascriptInterface
	public void HideWebTitle() {
		// Same as ShowOrHideTitle(0) on the main thread; ShowWebTitle passes 1, and setShowPanel
		// passes the script's value unchanged.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				ShowOrHideTitle(0);
			}
		});
	}

	@JavascriptInterface
	public void ShowWebTitle() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				ShowOrHideTitle(1);
			}
		});
	}

	@JavascriptInterface
	public void startLogin(String phone, String password) {
		// Unlike gotoLogin, makes no request itself. It saves the credentials, broadcasts
		// start_login for a receiver to act on, and finishes right away.
		mApplication.getBaseUserInfoConfig().setUserPhone(phone);
		mApplication.getBaseUserInfoConfig().setPassword(password);
		Intent intent = new Intent("start_login");
		Utility.sendLocalBroadcast(activity, intent);
		activity.finish();
	}

	// 保存邀请函二维码
	@JavascriptInterface
	public void SaveInvitationQrcode(int chanel,String qrcode,String sysName,String activeTitle) {
		// Stops an earlier save first. The callbacks react only when the sender is a
		// NetConSavePictureAsyn.
		StopSavePicture();
		NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object sender, BaseNetConnection.ResponseCode status) {
				if (sender instanceof NetConSavePictureAsyn) {
					Utility.toastGolbalMsg(activity, "保存成功");
				}
			}

			@Override
			public void onFailure(Object sender, BaseNetConnection.ResponseCode status) {
				if (sender instanceof NetConSavePictureAsyn) {
					Utility.toastGolbalMsg(activity, status.getMessage());
				}
			}

			@Override
			public void onCanceled(Object sender) {

			}
		};
		mSavePictureAsyn = new NetConSavePictureAsyn(activity, callBack);
		mSavePictureAsyn.PostData(chanel, qrcode, sysName, activeTitle);
	}

	private void StopSavePicture() {
		// Each Stop helper calls StopThread and then clears its field, so a second call does
		// nothing and a late callback from the stopped request no longer matches the field.
		if(mSavePictureAsyn!=null){
			mSavePictureAsyn.StopThread();
			mSavePictureAsyn = null;
		}		
	}
}
