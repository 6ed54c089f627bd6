/*
 * Reports which launcher-visible installed apps match the blacklist from the user's price rule.
 * doInBackground parses that blacklist, intersects it with the apps that have a launcher activity,
 * and only when at least one matches does it encrypt the matched package names and post them to
 * the base URL; with no match it returns a success state without any network call. PostData and
 * PostDataSyn pass an empty URL and empty params because doInBackground sets both before it hands
 * off to the base request.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BlackListItem;
import com.milanix.beltanex.worker.bean.PriceRuleItem;

import java.util.ArrayList;
import java.util.List;

public class NetConUploadBlackList extends NetConnectionThread {

	public NetConUploadBlackList(Context context, com.alvirel.netlib.NetConnectionThread.FRequestCallBack fRequestCallBack) {
		super(context, false, false, "", fRequestCallBack);
	}
	@Override
	public void PostData() {
		super.PostData("",1,new ArrayList<BaseNetConnection.NameValue>());
	}

	public BaseNetConnection.ResponseCode PostDataSyn() {
		return super.PostDataSyn("",1,new ArrayList<BaseNetConnection.NameValue>());
	}
	
	@Override
	protected BaseNetConnection.ResponseCode doInBackground(String... ss) {
		// Default result, set to state 1 and code 1 when nothing matches.
		BaseNetConnection.ResponseCode rc = BaseNetConnection.ResponseCode.UnKnownError();
		
		List<BlackListItem> currentAppList = null;
		PriceRuleItem tmpItem = mApplication.getBaseCityConfig().getUserPriceRuleItem();
		if(tmpItem == null){
			// Without a price rule, the blacklist is parsed from an empty string.
			currentAppList = BlackListItem.JsonToBlackListApp("");
		}else{
			currentAppList = BlackListItem.JsonToBlackListApp(tmpItem.getBlackListApp());
		}
		 List<BlackListItem> deviceAppList = GetInstallPackageList(mApplication,currentAppList);
		 if( deviceAppList.size() > 0){
			 StringBuilder packinfo = new StringBuilder();
			 
			 // Joins the names with "|" and no trailing separator, e.g. packages a and b give
			 // "a|b".
			 for(int i = 0; i < deviceAppList.size();i++){
				 packinfo.append(deviceAppList.get(i).getPackageName());
				 if(i != deviceAppList.size() -1){
					 packinfo.append("|");
				 }
			 }
			 String apppackinfo = Utility.URLEncoder(packinfo.toString());
			 String neword = "";
			 try {
			    	  // Plaintext is a fixed code, the encoded package list and the user id joined
			    	  // by commas, encrypted with a fixed key instead of the session key; if this
			    	  // throws, neword stays empty and is added as is.
			    	  neword = QQCrypterAll.encrypt("1018" + "," +apppackinfo + "," +
			    			  mApplication.getBaseUserInfoConfig().getUserId(), "YOUR_ENCRYPT_KEY");
				} catch (Exception e) {
					e.printStackTrace();
				}
			 // params and url are base-class fields read by super.doInBackground, so both must be
			 // set before that call.
			 params.add(new BaseNetConnection.NameValue("Data",neword));
			 url = mApplication.getBaseSystemConfig().getBaseUrl();
			 return super.doInBackground(ss);
		 }else{
			 rc.setState(1);
			 rc.setCode(1);
		 }
		
		return rc;
	}
	/**
	 * 获取已安装且在黑名单中的应用
	 * @param context
	 * @param blacklist
	 * @return
	 */
	private List<BlackListItem> GetInstallPackageList(Context context,List<BlackListItem> blacklist){
		 List<BlackListItem> tmpList = new ArrayList<BlackListItem>();
		PackageManager pckMan = null;
		try {
			pckMan = context.getPackageManager();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only apps that expose a main launcher activity are listed, so installed packages without
		// one are never matched.
		Intent intent = new Intent(Intent.ACTION_MAIN);
    	intent.addCategory(Intent.CATEGORY_LAUNCHER);
    	
    	List<ResolveInfo> packageInfoList = null;
		try {
			// If getPackageManager failed, pckMan is null and this call throws; the empty catch
			// leaves the list null and the method returns no matches.
			packageInfoList = pckMan.queryIntentActivities(intent, 0);
		} catch (Exception e) {
		}
    	if(packageInfoList != null){
    		for(int i = 0; i < packageInfoList.size();i++){
    			ResolveInfo ri = packageInfoList.get(i);
    			if(ri != null){
    				 ActivityInfo actinfo = ri.activityInfo;
    				 String pkname = actinfo.packageName;
    				 // Stops at the first matching entry, so each launcher activity adds at most
    				 // one item; a package with two launcher activities can be added twice.
    				 for(int k = 0; k < blacklist.size(); k++){
    					 BlackListItem item = blacklist.get(k);
    					 String blackpackitem = item.getPackageName();
    					 //包名转为小写后比较
    					 if(pkname.toLowerCase().equals(blackpackitem)){
    						 tmpList.add(item);
    						 break;
    					 }
    				 }
    			}
    		}
    	}
    	return tmpList;
	}
}
