/*
 * Runs one HTTP request as an AsyncTask. PostData stores the request settings in fields and starts
 * the task on the thread-pool executor; PostDataSyn stores them and calls doInBackground on the
 * caller's thread. doInBackground picks a file upload or a plain request on the connection that a
 * subclass's Init supplies. When the transport state is OK, it then runs FilterParse and
 * ParseData, and it can pad the call to a minimum duration. onPreExecute shows an optional
 * progress dialog, and onPostExecute or onCancelled hides it and reports to the callback. Progress
 * events become percentages published with an upload/download flag.
 */
package com.alvirel.netlib;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.alvirel.common.dialog.BaseProgressDialog;
import com.alvirel.netlib.BaseNetConnection.NameValue;
import com.alvirel.netlib.BaseNetConnection.ResponseCode;

import java.io.File;
import java.util.List;

import okhttp3.OkHttpClient;

public class NetConnectionThread extends
		AsyncTask<String, Integer, BaseNetConnection.ResponseCode> implements
		ProgressRequestBody.ProgressRequestListener,
		ProgressResponseBody.ProgressResponseListener {
	/** 返回数据异常 **/
	public static final int RETURN_ERROR = 0;
	/** 返回数据成功 **/
	public static final int RETURN_OK = 1;
	/** 返回数据操作失败 **/
	public static final int RETURN_KEY_ERROR = -5;
	/** 返回异常登录异常 **/
	public static final int ACCOUNT_LOGIN_OTHER = -4;
	/** 返回数据丢失链接，需要重新登录 **/
	public static final int USER_LOST_CONNECTION = -3;
	/** 修改手机号 **/
	public static final int CHANGE_PHONE_OTHER = -6;
	/** 需要强制更新 **/
	public final static int FORCUS_UPDATE_ERROR = -9;

	/** 服务器提示内容 **/
	public final static int SERVER_MSG = -10;
	/** 结算密码PriceToken丢失 **/
	public final static int LOSE_PRICETOKEN = -12;
	/** 当前手机号码没有绑定支付宝 **/
	public final static int NO_PHONE_ERROR = -100802;

	public FRequestCallBack mCallback;
	protected Context mContext;
	protected int Type;
	protected List<BaseNetConnection.NameValue> params;
	protected BaseNetConnection mBaseNetConnection;
	protected String url;
	protected BaseProgressDialog mBaseProgressDialog;
	/**
	 * Style passed to the progress dialog when InitDialog builds it.
	 */
	protected int dialogStyle = 0;
	boolean isShowProgress;
	boolean isCancelable;
	String waitText;
	List<NameValue> heads;
	int ParseType;
	NetProgressOnCancelListener netProgressOnCancelListener;

	protected List<File> mFiles;

	protected String cacheFile;
	String contentType;
	String Charset;

	/**
	 * Last published upload and download percentages; a value is published only when it differs
	 * from the last one.
	 */
	int currentUp = 0;
	int currentDownload = 0;

	/**
	 * Minimum run time of doInBackground in milliseconds; 0 turns the wait off.
	 */
	long miniWaitTime = 0;

	/**
	 * Offset added to both the bytes read and the total length when computing download progress.
	 */
	long seekSize;

	/**
	 * @param context
	 *            上下文
	 * @param isShowProgress
	 *            是否显示等待对话框
	 * @param isCancelable
	 *            是否可以手动取消任务
	 * @param waitText
	 *            等待文字内容
	 * @param mCallback
	 *            回调函数
	 * @param pinceCategoryHttp
	 */
	public NetConnectionThread(Context context, boolean isShowProgress,
                               boolean isCancelable, String waitText, FRequestCallBack mCallback, OkHttpClient pinceCategoryHttp) {

		this.mContext = context;
		this.isShowProgress = isShowProgress;
		this.isCancelable = isCancelable;
		this.waitText = waitText;
		this.mCallback = mCallback;
		// Init is called last, from inside this constructor, so overrides run before any subclass
		// constructor body and can rely on the context and flags set above.
		Init(context, pinceCategoryHttp);
	}

	public void setNeedHead(boolean needHead) {
		// The setters reach the connection only if Init created one; otherwise they change nothing
		// on it.
		if (mBaseNetConnection != null) {
			mBaseNetConnection.setNeedHead(needHead);
		}
	}

	public void setSeekSize(long seekSize) {
		this.seekSize = seekSize;
		if (mBaseNetConnection != null) {
			mBaseNetConnection.setSeekSize(seekSize);
		}
	}

	public void setNeedSeek(boolean needSeek) {
		// Turning seeking off also clears the local offset, so download progress stops adding it.
		if (!needSeek) {
			this.seekSize = 0;
		}
		if (mBaseNetConnection != null) {
			mBaseNetConnection.setNeedSeek(needSeek);
		}
	}

	/**
	 * 解析前处理函数
	 *
	 * @param resultCode
	 * @return
	 */
	protected ResponseCode FilterParse(ResponseCode resultCode) {
		// Default passes every result through; ParseJson calls this before ParseData.
		return resultCode;
	}

	/**
	 * 获取返回结果回调
	 *
	 */
	public interface FRequestCallBack {
		/**
		 * 网络请求成功返回
		 * 
		 * @param responseCode
		 */
		public void onSuccess(Object object, ResponseCode responseCode);

		/**
		 * 网络请求失败返回
		 * 
		 * @param responseCode
		 */
		public void onFailure(Object object, ResponseCode responseCode);

		/**
		 * 取消网络操作
		 */
		public void onCanceled(Object object);

	}

	/**
	 * 初始化
	 *
	 * @param context
	 * @param pinceCategoryHttp
	 */
	protected void Init(Context context, OkHttpClient pinceCategoryHttp) {

	}

	/**
	 * 解析数据回调
	 *
	 * @param responseCode
	 * @return ResponseCode
	 */
	protected ResponseCode ParseData(ResponseCode responseCode)
			throws Exception {
		return responseCode;
	}

	/**
	 * 异步网络请求
	 *
	 * @param url
	 *            网络连接
	 *
	 * @param Type
	 *            get与post类型
	 *
	 * @param params
	 *            参数列表
	 *
	 * @param ParseType
	 *            结构体类型
	 */
	protected void PostData(String url, int Type, List<NameValue> params,
			List<NameValue> heads, int ParseType, List<File> mFiles,
			String cacheFile, String contentType, String Charset) {
		// Fields must be set before executeOnExecutor, because doInBackground reads them on a pool
		// thread. The thread-pool executor lets requests run in parallel instead of queuing on the
		// serial default.
		this.url = url;
		this.Type = Type;
		this.params = params;
		this.heads = heads;
		this.ParseType = ParseType;
		this.mFiles = mFiles;
		this.cacheFile = cacheFile;
		this.contentType = contentType;
		this.Charset = Charset;
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	protected ResponseCode PostDataSyn(String url, int Type,
			List<NameValue> params, List<NameValue> heads, int ParseType,
			List<File> mFiles, String cacheFile, String contentType,
			String Charset) {
		this.url = url;
		this.Type = Type;
		this.params = params;
		this.heads = heads;
		this.ParseType = ParseType;
		this.mFiles = mFiles;
		this.cacheFile = cacheFile;
		this.contentType = contentType;
		this.Charset = Charset;
		// Runs doInBackground on the caller's thread. onPreExecute, onPostExecute and the callback
		// are skipped, so no dialog shows and the caller gets the parsed result directly.
		return doInBackground("");
	}

	/**
	 * 异步网络请求
	 *
	 * @param url
	 *            网络连接
	 *
	 * @param Type
	 *            get与post类型
	 *
	 * @param params
	 *            参数列表
	 *
	 * @param ParseType
	 *            结构体类型
	 *
	 * @param mFiles
	 *            上传文件
	 */
	protected void PostData(String url, int Type, List<NameValue> params,
			int ParseType, List<File> mFiles, String cacheFile) {
		// Passes null extra headers, content type and charset; the shorter overloads below then
		// default the cache file and files to null and the parse type to 0.
		PostData(url, Type, params, null, ParseType, mFiles, cacheFile, null,
				null);
	}

	public ResponseCode PostDataSyn(String url, int Type,
			List<NameValue> params, int ParseType, List<File> mFiles,
			String cacheFile) {
		return PostDataSyn(url, Type, params, null, ParseType, mFiles,
				cacheFile, null, null);
	}

	/**
	 * 异步网络请求
	 *
	 * @param url
	 *            网络连接
	 *
	 * @param Type
	 *            get与post类型
	 *
	 * @param params
	 *            参数列表
	 *
	 * @param ParseType
	 *            结构体类型
	 *
	 * @param mFiles
	 *            上传文件
	 */
	protected void PostData(String url, int Type, List<NameValue> params,
			int ParseType, List<File> mFiles) {
		PostData(url, Type, params, ParseType, mFiles, null);
	}

	protected ResponseCode PostDataSyn(String url, int Type,
			List<NameValue> params, int ParseType, List<File> mFiles) {
		return PostDataSyn(url, Type, params, ParseType, mFiles, null);
	}

	/**
	 * 异步网络请求
	 *
	 * @param url
	 *            网络连接
	 *
	 * @param Type
	 *            get与post类型
	 *
	 * @param params
	 *            参数列表
	 *
	 * @param ParseType
	 *            结构体类型
	 *
	 */
	public void PostData(String url, int Type, List<NameValue> params,
			int ParseType) {
		PostData(url, Type, params, ParseType, null);
	}

	public ResponseCode PostDataSyn(String url, int Type,
			List<NameValue> params, int ParseType) {
		return PostDataSyn(url, Type, params, ParseType, null);
	}

	/**
	 * 异步网络请求
	 *
	 * @param url
	 *            网络连接
	 *
	 * @param Type
	 *            get与post类型
	 *
	 * @param params
	 *            参数列表
	 */
	public void PostData(String url, int Type, List<NameValue> params) {
		PostData(url, Type, params, 0);
	}

	public ResponseCode PostDataSyn(String url, int Type, List<NameValue> params) {
		return PostDataSyn(url, Type, params, 0);
	}

	public void PostData() {

	}

	@Override
	protected ResponseCode doInBackground(String... arg0) {
		// Start time on the monotonic clock, used for the minimum-wait padding below.
		long currentTime = SystemClock.elapsedRealtime();

		// Stays an unknown-error result when no connection exists (the base Init creates none) or
		// when the task is already cancelled.
		ResponseCode responseCode = ResponseCode.UnKnownError();
		// Local copy, because StopThread can null the field from the main thread while this runs
		// on a worker.
		BaseNetConnection connection = mBaseNetConnection;
		if (connection != null && !isCancelled()) {
			// Any non-null file list, even an empty one, chooses upload. Upload reports both
			// request and response progress to this task; a plain request reports only response
			// progress.
			if (mFiles != null) {
				responseCode = connection.UploadFile(url, params, heads,
						contentType, Charset, mFiles, ParseType, cacheFile,
						this, this);
			} else {
				responseCode = connection.PostData(url, Type,
						params, heads, contentType, Charset, ParseType,
						cacheFile, this);
			}
		}
		// Parsing runs only for an OK transport state; failed transports go straight to the
		// callback.
		if (responseCode.getState() == RETURN_OK) {
			responseCode = ParseJson(responseCode);
		}
		if (miniWaitTime > 0) {
			// With miniWaitTime 1000 and a request that took 300, the task sleeps 700 more; a
			// request that took over 1000 does not wait.
			long waitTime = miniWaitTime
					- (SystemClock.elapsedRealtime() - currentTime);
			if (!isCancelled() && waitTime > 0) {
				try {
					Thread.sleep(waitTime);
				} catch (Exception e) {
					// cancel(true) interrupts the sleep and ends the wait early.
					Log.e("Finals", "停止等待");
				}
			}
		}
		return responseCode;
	}

	protected ResponseCode ParseJson(ResponseCode responseCode) {
		// FilterParse sees every transport-OK result and may replace it. ParseData runs only when
		// the server code is OK, and an exception there sets the state to error with a message.
		responseCode = FilterParse(responseCode);
		try {
			if (responseCode.getCode() == RETURN_OK)
				return ParseData(responseCode);
		} catch (Exception e) {
			responseCode.setState(RETURN_ERROR);
			responseCode.setMessage("解析数据出错");
			e.printStackTrace();
		}
		return responseCode;
	}

	@Override
	protected void onPostExecute(ResponseCode result) {
		super.onPostExecute(result);
		// Runs on the main thread. Releasing the listener means a later dialog cancel cannot stop
		// this finished task.
		HideDialog();
		if (netProgressOnCancelListener != null)
			netProgressOnCancelListener.onDestroy();
		if (mCallback != null) {
			// Success needs both the transport state and the server code to be OK; anything else
			// goes to onFailure.
			if (IsResultSuccess(result)) {
				mCallback.onSuccess(NetConnectionThread.this, result);
			} else {
				mCallback.onFailure(NetConnectionThread.this, result);
			}
		}
	}

	public static boolean IsResultSuccess(ResponseCode result) {
		if (result == null)
			return false;
		if (result.getState() == RETURN_OK && result.getCode() == RETURN_OK)
			return true;
		return false;
	}

	public static boolean IsResultNetSuccess(ResponseCode result) {
		if (result == null)
			return false;
		// Checks only the transport state, ignoring the server code.
		if (result.getState() == RETURN_OK)
			return true;
		return false;
	}

	public static boolean IsResultServerSuccess(ResponseCode result) {
		if (result == null)
			return false;
		// Checks only the server code, ignoring the transport state.
		if (result.getCode() == RETURN_OK)
			return true;
		return false;
	}

	public void StopThread() {
		// Destroys and drops the connection before cancel(true), which interrupts the worker;
		// doInBackground already holds its own reference to it.
		if (mBaseNetConnection != null) {
			mBaseNetConnection.onDestroy();
			mBaseNetConnection = null;
		}
		cancel(true);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the main thread before doInBackground; PostDataSyn never reaches it.
		ShowDialog();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// After cancel, onCancelled runs in place of onPostExecute. So this path also hides the
		// dialog and releases the listener, then reports onCanceled.
		HideDialog();
		if (netProgressOnCancelListener != null)
			netProgressOnCancelListener.onDestroy();
		if (mCallback != null)
			mCallback.onCanceled(NetConnectionThread.this);
	}

	/**
	 * 显示等待对话框
	 */
	private void ShowDialog() {
		if (isShowProgress) {
			// Builds a new dialog on each show, so the latest wait text and style apply.
			InitDialog();
			if (mBaseProgressDialog != null)
				mBaseProgressDialog.show();
		}
	}

	/**
	 * 隐藏等待对话框
	 */
	protected void HideDialog() {
		if (mBaseProgressDialog != null)
			mBaseProgressDialog.dismiss();
		// Cleared so a second hide does nothing.
		mBaseProgressDialog = null;
	}

	/**
	 * 初始化等待对话框
	 */
	private void InitDialog() {
		mBaseProgressDialog = new BaseProgressDialog(mContext, waitText,
				dialogStyle);
		// A cancelable dialog gets a listener that stops this task when the user dismisses it with
		// back or an outside touch.
		if (!isCancelable) {
			mBaseProgressDialog.setCancelable(false);
			mBaseProgressDialog.setCanceledOnTouchOutside(false);
		} else {
			mBaseProgressDialog.setCancelable(true);
			mBaseProgressDialog.setCanceledOnTouchOutside(true);
			netProgressOnCancelListener = new NetProgressOnCancelListener(
					NetConnectionThread.this);
			mBaseProgressDialog
					.setOnCancelListener(netProgressOnCancelListener);
		}
	}

	public void setWaitText(String waitText) {
		this.waitText = waitText;
	}

	public void setShowProgress(boolean isShowProgress) {
		this.isShowProgress = isShowProgress;
	}

	@Override
	public void onRequestProgress(long bytesWritten, long contentLength,
			boolean done) {
		// Percent of bytes written: 512 of 2048 gives 25. Done forces 100, and otherwise the value
		// stays in 0..99, so 100 shows only when the transfer finishes.
		int progress = (int) ((float) (bytesWritten * 100) / (contentLength));
		if (done) {
			progress = 100;
		} else if (progress < 0) {
			progress = 0;
		} else if (progress >= 100) {
			progress = 99;
		}
		if (currentUp != progress) {
			currentUp = progress;
			int arg2 = 0;
			// Second value 0 marks upload; download publishes 1.
			publishProgress(currentUp, arg2);
		}
	}

	@Override
	public void onResponseProgress(long bytesRead, long contentLength,
			boolean done) {
		int progress = 0;
		try {
			// The seek offset is added to both parts: 200 read of 800 with seek 200 gives
			// 400*100/1000 = 40.
			progress = (int) ((float) ((bytesRead + seekSize) * 100) / (contentLength + seekSize));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (done) {
			progress = 100;
		} else if (progress < 0) {
			progress = 0;
		} else if (progress >= 100) {
			progress = 99;
		}
		if (currentDownload != progress) {
			currentDownload = progress;
			int arg2 = 1;
			publishProgress(currentDownload, arg2);
		}
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setType(int Type) {
		this.Type = Type;
	}

	public void setParams(List<NameValue> params) {
		this.params = params;
	}

	public void setMiniWaitTime(long miniWaitTime) {
		// Milliseconds, used by doInBackground.
		this.miniWaitTime = miniWaitTime;
	}

	public String getCookies() {
		// Returns an empty string when there is no connection.
		String cookies = "";
		if (mBaseNetConnection != null) {

			cookies = mBaseNetConnection.getCookies();
		} else {
			Log.d("Finals",
					"NetConnectionThread getCookies mBaseNetConnection == NULL");
		}
		return cookies;
	}
}
