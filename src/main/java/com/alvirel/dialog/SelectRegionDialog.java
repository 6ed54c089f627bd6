/*
 * Bottom-sheet dialog for choosing a region one level at a time, with each level's children
 * queried over the network. UpdateAddrList seeds it: with an earlier path it re-lists the level of
 * that path's last entry, otherwise it asks for the top level. Picking an item from the list
 * appends it to the ChooseAddressView path and queries that item's children. Tapping a path entry
 * re-queries the entries under that entry's parent. When a query returns no children, the path is
 * handed to the callback and the dialog closes. At most one query is outstanding at a time.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.AddressDBUtils;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.NetConQueryAddress;
import com.milanix.beltanex.worker.view.ChooseAddressView;
import com.milanix.beltanex.worker.view.SelectAddressListView;

import java.util.List;

public class SelectRegionDialog extends BaseDialog implements
		View.OnClickListener {

	SelectAddrCallBack mAddrCallBack;
	View close_view;
	ChooseAddressView choose_view;
	SelectAddressListView list_view;

	/**
	 * Holds the latest request. Callbacks compare their sender against it, so results from a
	 * replaced or stopped request are ignored.
	 */
	NetConQueryAddress mQueryAddress;

	public SelectRegionDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_select_region);
		this.InitWindow();
		this.InitView();

	}

	private void InitWindow() {
		Window win = getWindow();
		ViewGroup.LayoutParams para = win.getAttributes();
		para.width = ViewGroup.LayoutParams.MATCH_PARENT;
		para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		win.setGravity(Gravity.BOTTOM);
	}

	private void InitView() {
		close_view = findViewById(R.id.close_view);
		close_view.setOnClickListener(this);

		ChooseAddressView.onChooseAddrClick mChooseAddrClick = new ChooseAddressView.onChooseAddrClick() {

			@Override
			public void onClick(AddressDBUtils.AddressBean bean) {
				// Re-lists the siblings of the tapped path entry: type 2 with the entry's parent
				// code, and no tip view added.
				QueryAddress(2, bean.getParent() + "", bean.isDirectly(), false);
			}
		};

		choose_view = (ChooseAddressView) findViewById(R.id.choose_view);
		choose_view.setAddrClick(mChooseAddrClick);

		SelectAddressListView.OnItemSelectListener mItemSelectListener = new SelectAddressListView.OnItemSelectListener() {

			@Override
			public void onItemSelect(AddressDBUtils.AddressBean addressBean) {
				onChooseAddr(addressBean);
			}
		};
		list_view = (SelectAddressListView) findViewById(R.id.list_view);
		list_view.setOnItemSelectListener(mItemSelectListener);
	}

	public void UpdateAddrList(List<AddressDBUtils.AddressBean> addrList) {
		if (addrList != null && addrList.size() > 0) {
			// The last bean is the deepest level chosen so far, so its level is re-listed from its
			// parent code.
			AddressDBUtils.AddressBean bean = addrList.get(addrList.size() - 1);
			QueryAddress(bean.getType(), bean.getParent() + "",
					bean.isDirectly(), false);
			choose_view.UpdateData(addrList);
		} else {
			// With no earlier path, type 0 and an empty parent code request the top level. isNext
			// adds a tip view once that level loads.
			QueryAddress(0, "", false, true);
		}
	}

	private void onChooseAddr(AddressDBUtils.AddressBean addressBean) {
		choose_view.UpdateData(addressBean);
		// Type 3 with the chosen code asks for its children. isNext true adds a tip view for the
		// next level if any children come back.
		QueryAddress(3, addressBean.getCode() + "", addressBean.isDirectly(),
				true);
	}

	public void QueryAddress(int type, String parentCode, boolean isDirectly,
			final boolean isNext) {
		// Stopping nulls mQueryAddress, so the earlier request's callbacks no longer match any
		// sender.
		StopThread();
		NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object sender, BaseNetConnection.ResponseCode mResponseCode) {
				if (sender == mQueryAddress) {
					if (mQueryAddress.getBeanList().size() > 0) {

						// Children replace the list so the user can pick the next level.
						list_view.UpdateData(mQueryAddress.getBeanList());

						if (isNext) {
							choose_view.addTipView();
						}
					} else {
						// 没有下一级地址，选择完成
						choose_view.removeTipView();
						if (mAddrCallBack != null) {
							mAddrCallBack
									.onChooseSuccess(choose_view.getAddrList());
						}
						dismiss();
					}
				}
			}

			@Override
			public void onFailure(Object sender, BaseNetConnection.ResponseCode mResponseCode) {
				if (sender == mQueryAddress) {
					Utility.toastGolbalMsg(mContext, mResponseCode.getMessage());
				}
			}

			@Override
			public void onCanceled(Object sender) {

			}
		};
		mQueryAddress = new NetConQueryAddress(mContext, mCallBack);
		mQueryAddress.PostData(type, parentCode, isDirectly);
	}

	private void StopThread() {
		if (mQueryAddress != null) {
			mQueryAddress.StopThread();
			mQueryAddress = null;
		}
	}

	public void setAddrCallBack(SelectAddrCallBack mAddrCallBack) {
		this.mAddrCallBack = mAddrCallBack;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(close_view)) {
			// Stops the pending query before closing, so a late result can neither update the
			// views nor invoke the callback.
			StopThread();
			dismiss();
		}
	}

	public interface SelectAddrCallBack {
		void onChooseSuccess(List<AddressDBUtils.AddressBean> addrList);
	}

}
