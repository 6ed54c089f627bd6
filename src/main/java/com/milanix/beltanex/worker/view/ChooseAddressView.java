/*
 * Shows the current city above a row of address levels that works as a breadcrumb, each level
 * drawn as a ZXTextView that can be tapped. UpdateData either replaces the whole list or adds one
 * level, dropping any levels at or below its type, and addViews rebuilds the row from mBeanList on
 * every change. Tapping any entry except the last marks it as current, rebuilds the row and
 * reports it through the onChooseAddrClick listener. An optional prompt label can be appended
 * after the entries and removed again.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.AddressDBUtils.AddressBean;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;

import finals.view.ZXTextView;

import java.util.ArrayList;
import java.util.List;

public class ChooseAddressView extends LinearLayout implements View.OnClickListener{

	BaseApplication mApplication;

	Context mContext;

	TextView tv_location_addr;

	List<AddressBean> mBeanList;

	onChooseAddrClick mAddrClick;

	LinearLayout content;

	public ChooseAddressView(Context context) {
		this(context,null);
	}

	public ChooseAddressView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
		InitData();
	}

	private void InitView(Context context){

		removeAllViews();
		View view = LayoutInflater.from(context).inflate(R.layout.view_choose_address,null);
		addView(view,new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		// In the layout editor only the layout is inflated, and the context, application and child
		// views stay unset.
		if (isInEditMode()) {
			return;
		}

		mContext = context;

		mApplication = Utility.getBaseApplication(mContext);

		tv_location_addr = (TextView)findViewById(R.id.tv_location_addr);
		content = (LinearLayout)findViewById(R.id.content);
	}

	private void InitData(){
		// Shows the city from the application's location bean as soon as the view is created.
		tv_location_addr.setText(mApplication.getLocationBean().getCity());
		mBeanList = new ArrayList<>();
	}

	public void UpdateData(List<AddressBean> list){
		// A null or empty list is ignored, so the previous entries and row stay as they were.
		if(list!=null&&list.size()>0){
			// The caller's list is used directly, so later changes made through this view also
			// change that list.
			mBeanList = list;
			addViews();
		}
	}

	public void UpdateData(AddressBean bean){
		// drop every entry at the same or a deeper level before appending the new one
		for(int i=0 ; i<mBeanList.size() ; i++){
			AddressBean bean1 = mBeanList.get(i);
			if(bean1.getType()>=bean.getType()){
				mBeanList.remove(i);
				// Steps back because removal shifts the next entry into index i; for example types
				// [1,2,3] plus a new type 2 entry keep [1] and then become [1,2].
				i--;
			}
		}
		mBeanList.add(bean);
		addViews();
	}

	private void addViews(){
		// Rebuilding removes every child of content, including a tip view added by addTipView.
		content.removeAllViews();
		if(mBeanList.size()==0){
			content.setVisibility(GONE);
		}else{
			content.setVisibility(VISIBLE);
			for(int i=0 ; i<mBeanList.size() ; i++){
				AddressBean bean = mBeanList.get(i);
				ZXTextView textView = new ZXTextView(mContext);
				textView.setOnClickListener(this);
				// the last entry gets no tag, so clicking it does nothing
				if(i!=mBeanList.size()-1){
					textView.setTag(i);
				}
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				textView.setText(bean.getName());
				// Entries with current-address flag 1 are drawn selected.
				if(bean.getCurrentAddr()==1){
					textView.setSelected(true);
				}
				textView.setPadding(0,0,0,getResources().getDimensionPixelOffset
						(R.dimen.content_2dp));
				LayoutParams params = new LayoutParams(LayoutParams
						.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				params.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.content_32sp),
						0,0,0);
				content.addView(textView,params);
			}
		}

	}

	ZXTextView TipTextView;

	public void addTipView(){
		// One tip view is created lazily and reused each time it is added.
		if(TipTextView==null){
			TipTextView = new ZXTextView(mContext);
			TipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);

			TipTextView.setPadding(0,0,0,getResources().getDimensionPixelOffset
					(R.dimen.content_2dp));
		}
		TipTextView.setSelected(true);
		TipTextView.setText("请选择");
		LayoutParams params = new LayoutParams(LayoutParams
				.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.content_32sp),
				0,0,0);
		content.addView(TipTextView,params);
	}

	public void removeTipView(){
		// Does nothing if the tip view has not been added.
		content.removeView(TipTextView);
	}

	public List<AddressBean> getAddrList(){
		// Returns the live list, so callers' changes affect the next rebuild.
		return mBeanList;
	}

	@Override
	public void onClick(View v) {
		int position = -1;
		try{
			position = (int)v.getTag();
		}catch (Exception e){
			e.printStackTrace();
		}
		if(position!=-1&&mBeanList!=null){
			AddressBean bean = null;
			try{
				bean = mBeanList.get(position);
			}catch (Exception e){
				e.printStackTrace();
			}
			// Nothing is marked as current unless a listener is set, because marking and notifying
			// happen together.
			if(bean!=null&&mAddrClick!=null){
				setCurrentAddr(bean);
				mAddrClick.onClick(bean);
			}
		}
	}

	/**
	 * Every entry with a matching code is marked; marks on all other entries are cleared before the
	 * row is rebuilt.
	 */
	public void setCurrentAddr(AddressBean bean){
		for(int i=0 ; i<mBeanList.size() ; i++){
			if(bean.getCode()==mBeanList.get(i).getCode
					()){
				mBeanList.get(i).setCurrentAddr(1);
			}else{
				mBeanList.get(i).setCurrentAddr(0);
			}
		}
		addViews();
	}

	public void setAddrClick(onChooseAddrClick addrClick) {
		this.mAddrClick = addrClick;
	}

	public interface onChooseAddrClick{
		void onClick(AddressBean bean);
	}
}
