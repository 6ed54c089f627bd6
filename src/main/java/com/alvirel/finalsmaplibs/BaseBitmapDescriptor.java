/*
 * Collects one image source through chained setters and turns it into a marker icon for either the
 * AMap or the Baidu map SDK. Both getters try the sources in the same order (resource id, file
 * path, asset name, bitmap, view) and use the first one set.
 */
package com.alvirel.finalsmaplibs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

/**
 * 扩展BitmapDescriptor的通用类
 */
public class BaseBitmapDescriptor {

	/**
	 * Cached by getGaoDescriptor; once built, later setter calls no longer change what it returns.
	 */
	public com.amap.api.maps.model.BitmapDescriptor gaoDescriptor;
	public com.baidu.mapapi.map.BitmapDescriptor baiduDescriptor;
	/**
	 * 0 means no resource id has been set.
	 */
	int icon = 0;
	View view;
	String path;
	Bitmap bitmap;
	String asset;

	public BaseBitmapDescriptor icon(int icon) {
		this.icon = icon;
		return this;
	}
	public BaseBitmapDescriptor view(View view) {
		this.view = view;
		return this;
	}

	public BaseBitmapDescriptor path(String path) {
		this.path = path;
		return this;
	}

	public BaseBitmapDescriptor asset(String asset) {
		this.asset = asset;
		return this;
	}


	public BaseBitmapDescriptor bitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		return this;
	}

	public com.amap.api.maps.model.BitmapDescriptor getGaoDescriptor(Context context)
	{
		// Built only once; if no source is set it stays null and the next call tries again.
		if(gaoDescriptor==null)
		{
			if(icon!=0)
			{
				// The resource is decoded to a Bitmap through the Context first, which is why this
				// getter needs one.
				gaoDescriptor = com.amap.api.maps.model.BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), icon));
			}else if(!TextUtils.isEmpty(path))
			{

				gaoDescriptor = com.amap.api.maps.model.BitmapDescriptorFactory.fromPath(path);
			}else if(!TextUtils.isEmpty(asset))
			{

				gaoDescriptor =com.amap.api.maps.model.BitmapDescriptorFactory.fromAsset(asset);
			}else if(bitmap!=null)
			{

				gaoDescriptor =com.amap.api.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap);
			}else if(view!=null)
			{

				gaoDescriptor =com.amap.api.maps.model.BitmapDescriptorFactory.fromView(view);
			}
		}
		return gaoDescriptor;
	}

	public com.baidu.mapapi.map.BitmapDescriptor getBaiduDescriptor()
	{
		// Unlike the AMap getter, this rebuilds the descriptor on every call; with no source set
		// it returns whatever the field already held, which is null on a new instance.
		if(icon!=0)
		{
			baiduDescriptor = com.baidu.mapapi.map.BitmapDescriptorFactory.fromResource(icon);
		}else if(!TextUtils.isEmpty(path))
		{

			baiduDescriptor = com.baidu.mapapi.map.BitmapDescriptorFactory.fromPath(path);
		}else if(!TextUtils.isEmpty(asset))
		{

			baiduDescriptor =com.baidu.mapapi.map.BitmapDescriptorFactory.fromAsset(asset);
		}else if(bitmap!=null)
		{

			baiduDescriptor =com.baidu.mapapi.map.BitmapDescriptorFactory.fromBitmap(bitmap);
		}else if(view!=null)
		{

			baiduDescriptor =com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(view);
		}

		return baiduDescriptor;
	}

}
