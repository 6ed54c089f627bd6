package com.alvirel.common.xtuan;

import java.util.Map;

public interface SocketProtocolInterface {
	 static String  Info1 = "info1";
	 static String  Info2 = "info2";
	 static String  PUBLIC_KEY = "PUBLIC_KEY";
	 static String  PRIVATE_KEY = "PRIVATE_KEY";
	
	 void StartConnection(String hostname,int hostPort, long sleepTime, long timeOut, Map<String, String> data , SharkConnectionCallback sharkConnectionCallback);
	 void PostHttpData(String id, String url, String method,String headers, String body);	
	 void onDestroy();
}
