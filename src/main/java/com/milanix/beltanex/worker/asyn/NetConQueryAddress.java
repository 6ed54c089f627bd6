/*
 * Loads lists of address entries from a local address database on a background thread, choosing
 * the query by a type code, then reports to a callback. PostData must store the type, keyword and
 * direct flag before execute so that doInBackground can read them. The resulting list is kept in
 * mBeanList and read through getBeanList once the callback fires.
 */
package com.milanix.beltanex.worker.asyn;

import android.content.Context;
import android.os.AsyncTask;

import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.AddressDBUtils;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class NetConQueryAddress extends AsyncTask<Integer, Integer, BaseNetConnection.ResponseCode> {

	Context mContext;
	NetConnectionThread.FRequestCallBack mCallback;
	BaseApplication mApplication;
	AddressDBUtils mDBUtils;
	
	int Type;
	String keyWord;
	boolean isDirectly;
	List<AddressDBUtils.AddressBean> mBeanList;
	public NetConQueryAddress(Context mContext,NetConnectionThread.FRequestCallBack mCallback) {
		this.mContext = mContext;
		this.mApplication =Utility.getBaseApplication(mContext);
		this.mCallback=mCallback;
		// Starts as an empty list, so getBeanList returns a non-null list before any query has
		// run.
		mBeanList=new ArrayList<AddressDBUtils.AddressBean>();

	}

	public void PostData(int Type,String keyWord,boolean isDirectly){
		this.Type=Type;
		this.keyWord=keyWord;
		this.isDirectly=isDirectly;
		execute();
	}

	@Override
	protected BaseNetConnection.ResponseCode doInBackground(Integer... params) {
		BaseNetConnection.ResponseCode responseCode=BaseNetConnection.ResponseCode.UnKnownError();
		// A fresh AddressDBUtils is created on each run, on the background thread.
		mDBUtils=new AddressDBUtils();
		// Type 0 looks up the user's configured city and lists its counties by city code. Type 2
		// lists counties and type 3 lists districts for the given keyword and flag. Any other
		// value runs no query and returns the initial code unchanged.
		if(Type==0){
			AddressDBUtils.AddressBean bean=mDBUtils.QueryCityInfo(mApplication.getBaseUserInfoConfig().getCityName());
			if(bean!=null){
				mBeanList=mDBUtils.QueryCounty(""+bean.getCode(), bean.isDirectly());
				responseCode.setState(1);
			}else{
				responseCode.setState(0);
				responseCode.setMessage("查询地址失败");
			}
		}else if(Type==2){
			mBeanList=mDBUtils.QueryCounty(keyWord,isDirectly);
			responseCode.setState(1);
		}else if(Type==3){
			mBeanList=mDBUtils.QueryDistrict(keyWord,isDirectly);
			responseCode.setState(1);
		}
		return responseCode;
	}
	
	public List<AddressDBUtils.AddressBean> getBeanList(){
		return mBeanList;
	}

	@Override
	protected void onPostExecute(BaseNetConnection.ResponseCode responseCode) {
		super.onPostExecute(responseCode);
		if(mCallback!=null){
			// Success depends on state 1 alone, which every query branch sets except the one where
			// the city lookup finds nothing (state 0).
			if(responseCode.getState()==1){
				mCallback.onSuccess(this, responseCode);
			}else{
				mCallback.onFailure(this, responseCode);
			}
		}
	}

	public void StopThread(){
		cancel(true);		
	}
}
