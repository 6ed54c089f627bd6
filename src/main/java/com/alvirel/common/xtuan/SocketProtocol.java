package com.alvirel.common.xtuan;

import android.util.Log;

import java.net.Socket;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SocketProtocol implements SocketProtocolInterface {
	
	AtomicBoolean isClose = new AtomicBoolean(false);
	
	Socket socketChannel;
	PingThread pingThread;
	ReceiverThread receiverThread;
	SocketConnectionThread socketConnectionThread ;
	
	SharkConnectionCallback callback;
	
	Map<String, String>data;
	String secureKey, sessionToken = "", sessionId = "";
	
	long sleepTime = 1000 * 60, timeOut = 1000 * 10;
	
	// 发送数据的回调
	ProductThread.onCallback threadCallback = new ProductThread.onCallback(){

		@Override
		public void onCallback(boolean result, SocketHead responseHead) {
			if(responseHead.flag == 60){
				Log.e("Finals", "发送数据完毕" +responseHead.flag+ " " +result);
			}else if(responseHead.flag == 80){
				Log.e("Finals", "发送数据完毕" +responseHead.flag+ " " +result);
				Send60Data();
			}else if(responseHead.flag == 62){
				if(callback != null)callback.onReady();
			}else if(responseHead.flag == 102){
				Log.e("Finals", "发送数据完毕" +responseHead.flag+ " " +result);
				if(callback != null)callback.onRequest(result);
			}
		}
	};
	
	// 接受数据的回调
	ReceiverThread.onReceiveData onReceiveData = new ReceiverThread.onReceiveData(){
		
		@Override
		public void onReceiveData(SocketHead socketHead) {
			ProcessSocketHead(socketHead);
		}
		
		@Override
		public void onError(int what, String error) {
			if(callback != null){
			    try{
			       callback.onError(what, error);
			    }catch(Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onClose() {
			CallClose(3);
		}
	};
	
	// 只通知一次关闭
	private void CallClose(int flag){
		 	if(isClose.compareAndSet(false, true)){
			    if(callback != null)callback.onClose(flag);
		    } else{
		    	Log.e("Finals", "链接已经关闭了");
		    }
	}
	
	private void ProcessSocketHead(SocketHead socketHead){
		SocketHead responseHead = null;
		
		switch (socketHead.flag) {
		 case 103:Parse103Data(socketHead);break;
		 case 61: responseHead = Parse61Data(socketHead); break;
		 case 70:
				 try {
					Log.e("Finals", new String(socketHead.header ,"UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				 break;
		}
		
		if(socketHead.flag == 61 && responseHead != null){
			ProductThread productThread = new ProductThread(socketChannel);
			productThread.PostData(responseHead, threadCallback);
		}
	}
	
	private SocketHead Parse61Data(SocketHead socketHead){
		SocketHead socketHead1 = null;
		try {
			String datagram = new String(socketHead.header ,"UTF-8");
			JSONObject jsonObject = new JSONObject(datagram);
			
			String securKey = jsonObject.optString("a");
			this.secureKey =  XTuanEncryUtils.encryptRSA(securKey, data.get(PRIVATE_KEY));
			this.sessionId = jsonObject.optString("b");
			this.sessionToken = jsonObject.optString("t");
			
			jsonObject = new JSONObject();
			jsonObject.put("b", this.sessionId);
			jsonObject.put("t", this.sessionToken);
			jsonObject.put("s", 0);
			
			datagram = jsonObject.toString();
			socketHead1 = new SocketHead(62, datagram.getBytes("UTF-8"), null);
			receiverThread.setSecurtKey(secureKey);
		} catch (Exception e) { 
			e.printStackTrace(); 
		}
		return socketHead1;
	}
	
	private void Parse103Data(SocketHead socketHead){
		JSONObject jsonObject = new JSONObject();
		boolean isSuccess = false;
		try {
			String datagram = new String(socketHead.header ,"UTF-8");
			JSONObject jsonObject1 = new JSONObject(datagram);
			int statusCode = jsonObject1.optInt("c");
			int statusCode1 = jsonObject1.optInt("s");
			int id = jsonObject1.optInt("i");
			String idstring = jsonObject1.optString("i");
			
			jsonObject.put("statusCode", statusCode);
			jsonObject.put("statusCode1", statusCode1);
			jsonObject.put("id", id);
			jsonObject.put("idstring", idstring);
			
			JSONObject headersObject = jsonObject1.optJSONObject("h");
			
			String Content_Type = headersObject.optString("Content-Type");
			boolean isNeedBase64 = true;
			if(Content_Type.toLowerCase().contains("application/json")){
				isNeedBase64 = false;
			}else if(Content_Type.toLowerCase().contains("text/")){
				isNeedBase64 = false;
			}
			
			jsonObject.put("headers", headersObject);
			
			if(isNeedBase64){
				jsonObject.put("body", new String(XTuanEncryUtils.Base64Encode(socketHead.body),"UTF-8"));
			}else{
				jsonObject.put("body", new String(socketHead.body ,"UTF-8"));
			}
			isSuccess = true;
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(callback != null)callback.onResponse(isSuccess, jsonObject);
	}

	@Override
	public void StartConnection(String hostname, int hostPort, long sleepTime, long timeOut,
			Map<String, String> data, SharkConnectionCallback callback) {
		
		this.data = data;
		this.sleepTime = sleepTime;
		this.timeOut = timeOut;
		this.callback = callback;
		
		if(socketConnectionThread != null){
			socketConnectionThread.setSocketProtocolCallback(null);
			socketConnectionThread.onDestroy();
		}
		// The threads of an earlier connection are stopped and detached, so a late close of theirs
		// is not reported for the new one.
		if(pingThread != null){
			pingThread.setOnPingCallback(null);
			pingThread.onDestroy();
		}
		if(receiverThread != null){
			receiverThread.onDestroy();
		}
		
		isClose.set(false);
		socketConnectionThread = new SocketConnectionThread(hostname, hostPort);
		
		SocketConnectionThread.SocketProtocolCallback socketProtocolCallback = new SocketConnectionThread.SocketProtocolCallback(){
			@Override
			public void onConnection(Socket socketChannel) {
				SocketProtocol.this.socketChannel = socketChannel;
				PrepareConnection();
				Send80Data();
			}

			@Override
			public void onDisConnection() {
				CallClose(1);
			}
		};
		
		socketConnectionThread.setSocketProtocolCallback(socketProtocolCallback);
		socketConnectionThread.start();
	}
	
	private void PrepareConnection(){
		pingThread = new PingThread(socketChannel, sleepTime, timeOut);
		pingThread.setOnPingCallback(new PingThread.onPingCallback() {
			@Override
			public void onPingCallback(boolean isSuccess) {
				Log.d("Finals", "发送心跳数据完毕" + isSuccess);
			}

			@Override
			public void onClose() {
				CallClose(2);
			}
		});
		pingThread.start();

		receiverThread = new ReceiverThread(socketChannel);
		receiverThread.setOnReceiveData(onReceiveData);
		receiverThread.start();
	}
	
	public void Send80Data(){
		String datagram = data.get(Info1);
		byte[] body = new byte[0];
		
		try { 
			body = datagram.getBytes("UTF-8"); 
		} catch (Exception e) { 
			e.printStackTrace();
		}
		
		SocketHead  socketHead =  new SocketHead(80, body, null);
		ProductThread productThread = new ProductThread(socketChannel);
		productThread.PostData(socketHead, threadCallback);
	}
	
	public void Send60Data(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("p",  data.get(PUBLIC_KEY));
			jsonObject.put("s", 0);
			jsonObject.put("d", new JSONObject(data.get(Info2)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String datagram = jsonObject.toString();

		byte[] body = new byte[0];

		try {
			body = datagram.getBytes("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		SocketHead  socketHead =  new SocketHead(60, body, null);
		ProductThread productThread = new ProductThread(socketChannel);
		productThread.PostData(socketHead, threadCallback);
	}

	@Override
	public void PostHttpData(String id, String url, String method, String headers, String body) {
		try {
			byte[] info1 = getPayload(id).getBytes("UTF-8");
			byte[] info2 = getHeader(url, headers, id, method).getBytes("UTF-8");
			byte[] info3 = XTuanEncryUtils.Base64Decode(body.getBytes("UTF-8"));
			SocketHead  socketHead =  new SocketHead(102,1, info1, info2, info3, secureKey);
			socketHead.setId(id);

			ProductThread productThread = new ProductThread(socketChannel);
			productThread.PostData(socketHead, threadCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private String getPayload(String id) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("b", sessionId);
			jsonObject.put("t", sessionToken);
			jsonObject.put("i", id);
		} catch (Exception e) {  
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	private String getHeader(String url, String headers, String id,
			String method) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("u", url);
			jsonObject.put("h", new JSONObject(headers));
			jsonObject.put("i", id);
			jsonObject.put("m", method);
		} catch (Exception e) { 
			e.printStackTrace();
		}

		return jsonObject.toString();
	}

	@Override
	public void onDestroy() {
		CallClose(4);
		
		if(pingThread != null){
			pingThread.setOnPingCallback(null);
			pingThread.onDestroy();
			pingThread = null;
		}
		
		if(receiverThread != null){
			receiverThread.onDestroy();
			receiverThread = null;
		}
		
		if(socketConnectionThread != null){
			socketConnectionThread.onDestroy();
			socketConnectionThread = null;
		}
		
	}
}
