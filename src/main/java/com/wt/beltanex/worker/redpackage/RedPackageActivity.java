/*
 * Hosts the screen for giving a red packet, with two tabs over a pager of RedPacketFragment pages.
 * A page hands over its request through setRedpacketReq and opens the password dialog with
 * showPayDialog. When payment succeeds, paySuccess returns req, PacketID and PacketPayType to the
 * caller as RESULT_OK and finishes. Request code 1 in onActivityResult returns the same result
 * when another screen reports it. Request code 2 refreshes the dialog's password prompt. Tab taps
 * and page swipes are kept in step through setItem and onPageSelected.
 */
package com.wt.beltanex.worker.redpackage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.NotificationServerActivity;
import com.milanix.beltanex.worker.req.RedPackageReq;

import finals.view.FViewPager;

import java.util.ArrayList;
import java.util.List;

public class RedPackageActivity extends NotificationServerActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	Context mContext;
	FViewPager viewPager;
	View[] itemViews;
	View back;
	long GroupID = 0;

	private List<Fragment> fragments;
	RedPacketAdapter mAdapter;
	RedPackageReq req;
	DialogPayPassword mDialogPayPassword;
	RedPacketFragment redPacketFragment, uRedPacketFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.give_red_packet_activity);
		mContext = this;
		initWindow();
		initView();
		initData();
	}

	private void initWindow() {
		Window dialogWindow = this.getWindow();
		// The window may show over the lock screen and wake the display, matching the result
		// dialog in the chat screen.
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private void initView() {
		back = findViewById(R.id.back);
		back.setOnClickListener(this);

		itemViews = new View[2];
		// Tabs are found by the ids item0 and item1, so a tab's index equals its page position.
		for (int i = 0; i < itemViews.length; i++) {
			int ID = this.getResources().getIdentifier("item" + i, "id", this.getPackageName());
			itemViews[i] = findViewById(ID);
			itemViews[i].setOnClickListener(this);
		}
		viewPager = (FViewPager) findViewById(com.alvirel.unicorn.R.id.viewPager);
		viewPager.addOnPageChangeListener(this);
		// With only two pages, a limit of 1 keeps both fragments alive while either is shown.
		viewPager.setOffscreenPageLimit(1);
	}

	private void initData() {
		// After recreation the manager already holds restored fragments, so RedPacketFragments
		// found here are reused for pages 0 and 1, in the order they were added, and not created twice.
		List<Fragment> mfragments = getSupportFragmentManager().getFragments();
		if (mfragments != null) {
			for (int i = 0; i < mfragments.size(); i++) {
				Fragment mfragment = mfragments.get(i);
				if (mfragment instanceof RedPacketFragment) {
					if (redPacketFragment == null) {
						redPacketFragment = (RedPacketFragment) mfragment;
					} else if (uRedPacketFragment == null) {
						uRedPacketFragment = (RedPacketFragment) mfragment;
					}
				}
			}
		}

		try {
			// A missing extra gives 0.
			GroupID = getIntent().getLongExtra("GroupID", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		fragments = new ArrayList<Fragment>();
		if (redPacketFragment == null) {
			// The two pages differ only in the argument given to newInstance, 1 for the first tab
			// and 2 for the second.
			redPacketFragment = RedPacketFragment.newInstance(1);
		}
		if (uRedPacketFragment == null) {
			uRedPacketFragment = RedPacketFragment.newInstance(2);
		}
		fragments.add(redPacketFragment);
		fragments.add(uRedPacketFragment);

		// The first tab is marked before the adapter is set; later changes arrive through
		// onPageSelected.
		setItem(0);
		mAdapter = new RedPacketAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.item0:
			// Switching without animation still calls onPageSelected, which updates the tab
			// highlight.
			viewPager.setCurrentItem(0, false);
			break;
		case R.id.item1:
			viewPager.setCurrentItem(1, false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 2:
			updateForgetPassword();
			break;
		case 1:
			Intent intent = new Intent();
			// This path needs a result intent carrying PacketID and PacketPayType, and a req
			// already set by a page.
			String PacketID = data.getExtras().getString("PacketID");
			int PacketPayType = data.getExtras().getInt("PacketPayType");
			Bundle bundle = new Bundle();
			if (TextUtils.isEmpty(req.getTitle())) {
				// An empty title is replaced with the default greeting before req is returned,
				// both here and in paySuccess.
				req.setTitle("恭喜发财，大吉大利！");
			}
			bundle.putParcelable("RedPackageReq", req);
			bundle.putString("PacketID", PacketID);
			bundle.putInt("PacketPayType", PacketPayType);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setItem(position);
		setCurrentItem(position);
	}

	private void setItem(int selectedPosition) {
		for (int i = 0; i < itemViews.length; i++) {
			if (i == selectedPosition) {
				itemViews[i].setSelected(true);
			} else {
				itemViews[i].setSelected(false);
			}
		}
	}

	public void setCurrentItem(int ValidateType) {
		viewPager.setCurrentItem(ValidateType, false);
	}

	public void setRedpacketReq(RedPackageReq req) {
		this.req = req;
	}

	/**
	 * Called by DialogPayPassword on a successful payment with pay type 1 or 2.
	 */
	public void paySuccess(String PacketID, String PacketCode, int PacketPayType) {
		dismissDialog();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (TextUtils.isEmpty(req.getTitle())) {
			req.setTitle("恭喜发财，大吉大利！");
		}
		bundle.putParcelable("RedPackageReq", req);
		bundle.putString("PacketID", PacketID);
		bundle.putInt("PacketPayType", PacketPayType);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	public void showPayDialog() {
		// One dialog is reused across shows, and its request is refreshed each time from the
		// current req.
		if (mDialogPayPassword == null) {
			mDialogPayPassword = new DialogPayPassword(this);
		}
		mDialogPayPassword.setRedPacketReq(req);
		mDialogPayPassword.show();
	}

	public void dismissDialog() {
		if (mDialogPayPassword != null && mDialogPayPassword.isShowing()) {
			mDialogPayPassword.dismiss();
			// The reference is dropped only when the dialog was showing, so a hidden dialog is
			// kept for reuse.
			mDialogPayPassword = null;
		}
	}

	@Override
	protected void onDestroy() {
		HideKeyboard();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		HideKeyboard();
		super.onPause();
	}

	private void HideKeyboard() {
		// peekDecorView returns null before the window's views exist, and the token is null when
		// the view is detached; both cases skip hiding.
		View view = getWindow().peekDecorView();
		if (view != null && view.getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Formats the amount with two decimals, e.g. 3.5 gives "3.50". The default locale decides the
	 * decimal separator, and if formatting throws, the plain double text is returned instead.
	 */
	public String formate2FString(double Money){
		String Moneytext=""+Money;
		try {
			Moneytext = String.format("%.2f", Money);
		} catch (Exception e) {
		}
		return Moneytext;
	}

	public void updateForgetPassword(){
		if(mDialogPayPassword!=null){
			mDialogPayPassword.updateForgetPassword();
		}
	}
}
