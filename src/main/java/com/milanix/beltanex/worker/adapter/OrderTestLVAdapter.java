/*
 * Drives a list of ordered checks, each row showing an icon, a label and a result marker that
 * reflects progress. The caller moves the list forward with setStep and setFail and then refreshes
 * it. getView compares each row's position with those two counters to pick the marker, and also
 * writes the current row's start text into the shared header TextView. InitAdapter resets both
 * counters and clears the header, and getDefaultOrderTestBean supplies five default checks whose
 * function codes match the constants in OrderTestBean.
 */
package com.milanix.beltanex.worker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvirel.common.DeviceUtils;
import com.milanix.beltanex.worker.R;

import java.util.ArrayList;
import java.util.List;

public class OrderTestLVAdapter extends BaseAdapter {

	List<OrderTestBean> beanList;
	Context context;
	TextView titleTextView;
	
	/**
	 * Index of the row now under test: rows before it show as passed, rows after it show as blank.
	 */
	int Step=0;
	/**
	 * Index of the failed row; -1 means no failure, because no row position is negative.
	 */
	int failStep=-1;

	public OrderTestLVAdapter(List<OrderTestBean> beanList, Context context,TextView titleTextView) {
		this.beanList = beanList;
		this.context = context;
		this.titleTextView = titleTextView;
	}

	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=convertView;
		// A row is inflated when there is nothing to recycle or the recycled view carries no tag.
		if(view==null||view.getTag()==null){
			view=LayoutInflater.from(context).inflate(R.layout.item_order_test_lv, null);
		}
		
		OrderTestBean bean=beanList.get(position);
		View imageView=DeviceUtils.getHolderView(view, R.id.iv_item_test);
		imageView.setBackgroundResource(bean.getIcon());
		TextView titleText=(TextView)DeviceUtils.getHolderView(view, R.id.tv_item_test);
		// The header only changes when the current step's row is bound, so it follows whichever
		// row getView draws for that position.
		if(position==Step&&titleTextView!=null){
			titleTextView.setText(bean.getStartTestStr());
		}
		titleText.setText(bean.getContentStr());
		
		View resultView=DeviceUtils.getHolderView(view, R.id.iv_test_result);
		
		// A failure outranks the step comparison. For example, with Step=3 and failStep=3, row 3
		// shows the failed marker rather than the spinning one, rows 0-2 show as passed and row 4
		// stays blank.
		if(failStep==position){
			UpdateState(3, resultView);
		}else{
			if(Step<position){
				UpdateState(0, resultView);
			}else if(Step==position){
				UpdateState(2, resultView);
			}else{
				UpdateState(1, resultView);
			}
		}
		return view;
	}

	/**
	 * State codes are 0 for blank, 1 for passed and 3 for failed; any other value, such as the 2
	 * passed by getView, shows the testing drawable and starts it rotating. clearAnimation first
	 * stops a spin left over on a recycled view.
	 */
	private void UpdateState(int state,View imageView){
		imageView.clearAnimation();
		switch (state) {
		case 0:
			imageView.setBackgroundResource(R.color.transparent);
			break;
		case 1:
			imageView.setBackgroundResource(R.drawable.permission_open);
			break;
		case 3:
			imageView.setBackgroundResource(R.drawable.permission_close);
			break;
		default:
			imageView.setBackgroundResource(R.drawable.permission_testing);
			rotateAnim(imageView);
			break;
		}

	}

	public List<OrderTestBean> getOrderTestBeans(){
		return beanList;
	}

	/**
	 * Each bean's function argument equals its list position (0-4), matching WIFI through JPUSH,
	 * so step indices and function codes line up. Every bean starts with state 0.
	 */
	public static List<OrderTestBean> getDefaultOrderTestBean(){
		List<OrderTestBean> orderTestBeanList=new ArrayList<OrderTestBean>();
		orderTestBeanList.add(new OrderTestBean(R.drawable.icon_wifi, "移动无线网络开启", 0, 0, "移动网络检测..."));
		orderTestBeanList.add(new OrderTestBean(R.drawable.icon_gps_permission, "定位权限开启", 0, 1, "定位权限开启检测..."));
		orderTestBeanList.add(new OrderTestBean(R.drawable.icon_gps, "定位是否成功", 0, 2, "定位检测..."));
		orderTestBeanList.add(new OrderTestBean(R.drawable.icon_server, "服务器连接质量", 0, 3, "服务器链接质量检测..."));
		orderTestBeanList.add(new OrderTestBean(R.drawable.icon_jpush, "订单推送服务", 0, 4, "订单推送服务检测..."));
		return orderTestBeanList;
	}

	/**
	 * setStep and setFail only store the value, so the caller must call notifyDataSetChanged
	 * before the rows redraw.
	 */
	public void setStep(int step){
		Step=step;
	}

	public void setFail(int failStep){
		this.failStep=failStep;
	}

	public void InitAdapter(){
		Step=0;
		failStep=-1;
		if(titleTextView!=null){
			titleTextView.setText("");
		}
		// Redraws every row: all markers go blank except row 0, which shows testing because Step
		// is back to 0.
		notifyDataSetChanged();
	}

	public void rotateAnim(View imageView){
		// The animation resource is loaded anew on each call, and the linear interpolator keeps
		// the rotation speed constant.
		Animation captureTransAnim=AnimationUtils.loadAnimation(context, R.anim.order_test_anim1);
		captureTransAnim.setInterpolator(new LinearInterpolator());
		imageView.startAnimation(captureTransAnim);
	}

	public static class OrderTestBean{

		int icon;
		String contentStr;
		int State=0;
		int function=0;
		String startTestStr;

		public static final int WIFI=0;
		public static final int LOCATION_PERMISSION=1;
		public static final int LOCATION=2;
		public static final int CONNECTION=3;
		public static final int JPUSH=4;

		public OrderTestBean(int icon,String contentStr,int state,int function,String startTestStr){
			this.icon=icon;
			this.contentStr=contentStr;
			this.State=state;
			this.function=function;
			this.startTestStr=startTestStr;
		}

		public int getIcon() {
			return icon;
		}

		public void setIcon(int icon) {
			this.icon = icon;
		}


		public String getContentStr() {
			return contentStr;
		}

		public void setContentStr(String contentStr) {
			this.contentStr = contentStr;
		}

		public int getState() {
			return State;
		}

		public void setState(int state) {
			State = state;
		}

		public int getFunction() {
			return function;
		}

		public void setFunction(int function) {
			this.function = function;
		}

		public String getStartTestStr() {
			return startTestStr;
		}

		public void setStartTestStr(String startTestStr) {
			this.startTestStr = startTestStr;
		}

	}

}
