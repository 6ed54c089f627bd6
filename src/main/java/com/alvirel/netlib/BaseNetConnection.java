package com.alvirel.netlib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.json.JSONObject;

/**
 * Synchronous HTTP on OkHttp. Type 1 posts params as a form, type 0 sends a GET with them as query;
 * UploadFile posts them with the files as multipart. ParseType 0 reads the JSON envelope
 * {"State","Msg","Body"}, 1 keeps the text in the message, 2 saves the body to cacheFile (through
 * cacheFile + ".tmp", resumed with a Range header when seeking).
 */
public class BaseNetConnection {

	private static OkHttpClient client;
	private static OkHttpClient dnsClient;

	protected Context mContext;
	OkHttpClient mClient;
	Call mCall;
	boolean needHead = true;
	boolean needSeek = false;
	long seekSize = 0;
	String cookies = "";

	public BaseNetConnection(Context context, OkHttpClient client) {
		this.mContext = context;
		this.mClient = client != null ? client : getInstance(context, false);
	}

	/**
	 * Shared client; with useHttpDns the hosts are resolved through OkHttpDns.
	 */
	public static synchronized OkHttpClient getInstance(Context context, boolean useHttpDns) {
		if (client == null) {
			client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
					.readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();
		}
		if (!useHttpDns)
			return client;
		if (dnsClient == null)
			dnsClient = client.newBuilder().dns(OkHttpDns.getInstance(context)).build();
		return dnsClient;
	}

	public void setNeedHead(boolean needHead) {
		this.needHead = needHead;
	}

	public void setSeekSize(long seekSize) {
		this.seekSize = seekSize;
	}

	public void setNeedSeek(boolean needSeek) {
		this.needSeek = needSeek;
	}

	public String getCookies() {
		return cookies;
	}

	public void onDestroy() {
		if (mCall != null)
			mCall.cancel();
	}

	/**
	 * 添加公共请求头
	 */
	public void InitHead(Request.Builder builder) {
	}

	protected void reportError(Context context, Exception e) {
		Log.e("Finals", "BaseNetConnection", e);
	}

	protected boolean IsUseProxy(Context context) {
		return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
	}

	public ResponseCode PostData(String url, int Type, List<NameValue> params, List<NameValue> heads,
			String contentType, String charset, int ParseType, String cacheFile,
			ProgressResponseBody.ProgressResponseListener listener) {
		try {
			Request.Builder builder = new Request.Builder();
			if (Type == 1) {
				FormBody.Builder form = charset == null ? new FormBody.Builder()
						: new FormBody.Builder(Charset.forName(charset));
				if (params != null)
					for (NameValue nv : params)
						form.add(nv.name, nv.value);
				RequestBody body = form.build();
				if (contentType != null) {
					Buffer buffer = new Buffer();
					body.writeTo(buffer);
					body = RequestBody.create(MediaType.parse(contentType), buffer.readByteArray());
				}
				builder.url(url).post(body);
			} else {
				HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
				if (params != null)
					for (NameValue nv : params)
						urlBuilder.addQueryParameter(nv.name, nv.value);
				builder.url(urlBuilder.build());
			}
			return Execute(builder, heads, ParseType, cacheFile, listener);
		} catch (Exception e) {
			return getNetError(e);
		}
	}

	public ResponseCode UploadFile(String url, List<NameValue> params, List<NameValue> heads,
			String contentType, String charset, List<File> files, int ParseType, String cacheFile,
			ProgressRequestBody.ProgressRequestListener requestListener,
			ProgressResponseBody.ProgressResponseListener responseListener) {
		try {
			MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
			if (params != null)
				for (NameValue nv : params)
					multipart.addFormDataPart(nv.name, nv.value);
			MediaType fileType = MediaType.parse(contentType != null ? contentType : "application/octet-stream");
			for (File file : files)
				multipart.addFormDataPart("file", file.getName(), RequestBody.create(fileType, file));
			Request.Builder builder = new Request.Builder().url(url)
					.post(new ProgressRequestBody(multipart.build(), requestListener));
			return Execute(builder, heads, ParseType, cacheFile, responseListener);
		} catch (Exception e) {
			return getNetError(e);
		}
	}

	private ResponseCode Execute(Request.Builder builder, List<NameValue> heads, int ParseType,
			String cacheFile, ProgressResponseBody.ProgressResponseListener listener) throws Exception {
		if (IsUseProxy(mContext))
			return new ResponseCode(1, 0, "检测到您正在使用代理上网，请关闭代理后重试");
		if (needHead)
			InitHead(builder);
		if (heads != null)
			for (NameValue nv : heads)
				builder.header(nv.name, nv.value);
		if (needSeek && seekSize > 0)
			builder.header("Range", "bytes=" + seekSize + "-");
		mCall = mClient.newCall(builder.build());
		try (Response response = mCall.execute()) {
			cookies = TextUtils.join(";", response.headers("Set-Cookie"));
			if (!response.isSuccessful())
				return new ResponseCode(0, "网络请求失败(" + response.code() + ")");
			ResponseBody body = listener != null && ParseType == 2 ? new ProgressResponseBody(response.body(), listener)
					: response.body();
			if (ParseType == 2)
				return SaveFile(body, cacheFile, needSeek && response.code() == 206);
			String text = body.string();
			if (ParseType == 1)
				return new ResponseCode(1, text);
			ResponseCode responseCode;
			try {
				JSONObject json = new JSONObject(text);
				responseCode = new ResponseCode(1, json.optInt("State"), json.optString("Msg"));
				responseCode.setJsonObject(json);
			} catch (Exception e) {
				return ResponseCode.getJsonError();
			}
			if (!TextUtils.isEmpty(cacheFile) && responseCode.getCode() == 1) {
				try (OutputStream out = new FileOutputStream(cacheFile)) {
					out.write(text.getBytes("UTF-8"));
				}
			}
			return responseCode;
		}
	}

	private ResponseCode SaveFile(ResponseBody body, String cacheFile, boolean append) throws Exception {
		File target = new File(cacheFile);
		File tmp = new File(cacheFile + ".tmp");
		try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp, append)) {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1)
				out.write(buffer, 0, len);
		}
		target.delete();
		if (!tmp.renameTo(target))
			return new ResponseCode(0, "保存文件失败");
		return new ResponseCode(1, "下载完成");
	}

	private ResponseCode getNetError(Exception e) {
		reportError(mContext, e);
		return new ResponseCode(0, "网络连接失败，请检查网络后重试");
	}

	public static class NameValue {
		String name;
		String value;

		public NameValue(String name, String value) {
			this.name = name;
			this.value = value;
		}
	}

	/**
	 * state: the request completed and its reply was read (1) or not (0); code: the server's State.
	 */
	public static class ResponseCode {
		int state;
		int code;
		String message;
		JSONObject jsonObject;

		public ResponseCode(int state, String message) {
			this(state, state, message);
		}

		ResponseCode(int state, int code, String message) {
			this.state = state;
			this.code = code;
			this.message = message;
		}

		public static ResponseCode UnKnownError() {
			return new ResponseCode(0, "未知错误");
		}

		public static ResponseCode getEncryptError() {
			return new ResponseCode(0, "数据加密失败");
		}

		public static ResponseCode getJsonError() {
			return new ResponseCode(0, "数据解析错误");
		}

		public static ResponseCode getSuccessResponse() {
			return new ResponseCode(1, "成功");
		}

		public int getState() {
			return state;
		}

		public void setState(int state) {
			this.state = state;
		}

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public JSONObject getJsonObject() {
			return jsonObject;
		}

		public void setJsonObject(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}
	}
}
