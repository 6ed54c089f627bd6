/*
 * Adapts the Baidu map SDK's POI search to the FPoiSearch interface. The constructor attaches one
 * listener to a single PoiSearch instance. searchInCity and searchNearby copy the caller's options
 * into Baidu option objects and start an asynchronous search. The SDK later calls back into
 * ProcessGetPoiResult or ProcessGetPoiDetailResult, which turn the answer into FPoiResult or
 * FPoiDetailResult plus an ErrorCode and pass both to the inherited listener. destroy releases the
 * shared PoiSearch.
 */
package com.alvirel.poi.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.alvirel.finalsmaplibs.ErrorCode;
import com.alvirel.poi.FPoiDetailResult;
import com.alvirel.poi.FPoiResult;
import com.alvirel.poi.FPoiSearch;
import com.alvirel.poi.PoiCitySearchOption;
import com.alvirel.poi.PoiNearbySearchOption;

import java.util.ArrayList;
import java.util.List;

/**
 * FPoiSearch的百度地图版本
 * @see FPoiSearch
 */
public class BaiduPoiSearch extends FPoiSearch {
	/**
	 * Created during field initialisation, so it already exists when the constructor registers the
	 * listener; every search and destroy go through this one instance.
	 */
	PoiSearch mPoiSearch = PoiSearch.newInstance();

	public BaiduPoiSearch(Context context) {
		super(context);
		
		OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {		
			@Override
			public void onGetPoiResult(PoiResult result) {
				ProcessGetPoiResult(result);
			}		
			// Indoor results are dropped without any listener call.
			@Override
			public void onGetPoiIndoorResult(PoiIndoorResult result) {
			}		
			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
				ProcessGetPoiDetailResult(result);
			}
		};
		mPoiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
	}
	
	/**
	 * 解析getPoiResult信息
	 * @param result 百度地图POI结果信息
	 */
	private void ProcessGetPoiResult(PoiResult result)
	{		
		// Starts empty and stays empty on every error path, so the listener always receives a
		// non-null list.
		List<FPoiResult> fpoiRe = new ArrayList<FPoiResult>();
		ErrorCode err = null;
		if (result == null)
		{
			err = new ErrorCode(-1, "未知错误");
		}
		else if (result.error != SearchResult.ERRORNO.NO_ERROR)
		{
			err = ErrorCode.getErrorCode(result.error);
		}
		else
		{
			// Code 1 with an empty message marks success; it is reported even when no POI passes
			// the filters below, giving success with an empty list.
			err = new ErrorCode(1,"");
			List<PoiInfo> poiInfos = result.getAllPoi();
			if (poiInfos != null && poiInfos.size() > 0)
			{
				List<PoiInfo> allPoiInfos = new ArrayList<PoiInfo>();
				allPoiInfos.addAll(poiInfos);
				for (PoiInfo poiInfo : allPoiInfos)
				{					
					if (poiInfo.type == PoiInfo.POITYPE.BUS_STATION 
							|| poiInfo.type == PoiInfo.POITYPE.BUS_LINE 
							|| poiInfo.type == PoiInfo.POITYPE.SUBWAY_LINE)
					{//跳过公交站、公交线路和地铁线路
						Log.e("Finals", "不需要的地址类型"+poiInfo.type);
						continue;
					}

					LatLng latLng = null;
					try{
						latLng = poiInfo.location;
						// An entry is kept only when it has both a location and a non-empty city;
						// others fall through unlogged, so ten raw POIs with three bus stations
						// and two lacking a city yield five results.
						if (latLng != null && !TextUtils.isEmpty(poiInfo.city))
						{
							//成功获取坐标
							FPoiResult temp = new FPoiResult();
							temp.setName(poiInfo.name);
							temp.setAddress(poiInfo.address);
							temp.setCity(poiInfo.city);
							// Copies the coordinates into a new LatLng instead of keeping the
							// SDK's object.
							temp.setLocation(new LatLng(latLng.latitude, latLng.longitude));
							fpoiRe.add(temp);
							continue;
						}
					}catch (Exception e)
					{						
						Log.e("Finals", "获取POI数据失败");
						e.printStackTrace();
						continue;
					}
				}
			}
		}
		// The listener is read when the callback arrives, so results that come back while none is
		// set are discarded.
		if (listener != null)
			listener.onGetPoiResult(fpoiRe, err);
	}
	
	/**
	 * 解析getPoiDetailResult信息
	 * @param result 百度地图POI结果信息
	 */
	private void ProcessGetPoiDetailResult(PoiDetailResult result)
	{					
		// Stays null on both error paths, so listeners must check the ErrorCode before using it.
		FPoiDetailResult fpoiRe = null;
		ErrorCode err = null;
		
		if (result == null)
		{
			err = new ErrorCode(-1, "未知错误");
		}
		else if (result.error != SearchResult.ERRORNO.NO_ERROR)
		{
			err = ErrorCode.getErrorCode(result.error);
		}
		else
		{
			err = new ErrorCode(1,"");				
			// Only the address and location are carried over from the detail result.
			fpoiRe = new FPoiDetailResult(result.getAddress(), result.getLocation());
		}
		if (listener != null)
			listener.onGetPoiDetailResult(fpoiRe, err);
	}
	
	@Override
	public void searchInCity(PoiCitySearchOption o) {
		// A null or empty keyword reports error -1 through onGetPoiResult and starts no
		// search.
		if (TextUtils.isEmpty(o.mKeyword)) {
			Log.e("Finals", "关键词不存在");
			if (listener != null)
				listener.onGetPoiResult(new ArrayList<FPoiResult>(), new ErrorCode(-1, "关键词不存在"));
			return;
		}	
		// The fully qualified name is needed because the project's own PoiCitySearchOption,
		// imported above, has the same simple name.
		com.baidu.mapapi.search.poi.PoiCitySearchOption mPoiCityO = new com.baidu.mapapi.search.poi.PoiCitySearchOption();
		
		//未指定城市时默认使用北京市
		if (!TextUtils.isEmpty(o.mCity))
			mPoiCityO.city(o.mCity);
		else
			mPoiCityO.city("北京市");
		
		mPoiCityO.keyword(o.mKeyword);
		mPoiCityO.pageCapacity(o.mPageCapacity);
		mPoiCityO.pageNum(o.mPageNum);
		mPoiCityO.cityLimit(o.mIsCityLimit);
		
		// When no search object exists, error -2 is reported at once instead of a search being
		// started.
		if (mPoiSearch != null)
			mPoiSearch.searchInCity(mPoiCityO);
		else
		{
			if (listener != null)
				listener.onGetPoiResult(new ArrayList<FPoiResult>(), new ErrorCode(-2, "未初始化"));
			return;
		}
	}

	@Override
	public void searchNearby(PoiNearbySearchOption o) {
		// Unlike searchInCity, no keyword check is made here; keyword, location, paging and radius
		// go to the SDK as given.
		com.baidu.mapapi.search.poi.PoiNearbySearchOption mPoiNearbyO = new com.baidu.mapapi.search.poi.PoiNearbySearchOption();
		mPoiNearbyO.keyword(o.mKeyword);
		mPoiNearbyO.location(o.mLocation);
		mPoiNearbyO.pageCapacity(o.mPageCapacity);
		mPoiNearbyO.pageNum(o.mPageNum);	
		mPoiNearbyO.radius(o.mRadius);
		if (mPoiSearch != null)
			mPoiSearch.searchNearby(mPoiNearbyO);
		else
		{
			if (listener != null)
				listener.onGetPoiResult(new ArrayList<FPoiResult>(), new ErrorCode(-2, "未初始化"));
			return;
		}
	}
	

	@Override
	public void destroy() {
		if (mPoiSearch != null)
			mPoiSearch.destroy();
	}
	
}
