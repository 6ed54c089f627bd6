/*
 * Shows a two-page vertical pager built from the user's glory info, which onCreate reads. Page 0
 * fills a share image view and an animated arrow. Page 1 shows either recommended teams or
 * yesterday's personal and team figures, depending on GroupState. Pages are inflated on demand and
 * cached in lists, whose two preset slots fix the page count. The share button screenshots the
 * title and pages into resultBitmap through GetGroupShareShotCast, then opens a share dialog whose
 * choices call shareImage. onDestroy releases the animations, helpers and bitmap.
 */
package com.milanix.beltanex.worker.activity.indes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.alvirel.anno.FCallback;
import com.alvirel.comdialog.v2.BaseDialog;
import com.alvirel.comdialog.v2.CommonDialog;
import com.alvirel.comdialog.v2.CommonShareDialog;
import com.alvirel.comdialog.v2.ShareThreeDialogItemView;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.FAuthUtil;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.BaseActivity;
import com.milanix.beltanex.worker.activity.WebViewtActivity;
import com.milanix.beltanex.worker.asyn.GetGroupShareShotCast;
import com.milanix.beltanex.worker.model.DriverGloryInfo;

import java.util.ArrayList;
import java.util.List;

public class FirstDriverIndexActivity extends BaseActivity implements
		View.OnClickListener {

	VerticalViewPager mViewPager;

	DriverGloryInfo mDriverGloryInfo;

	/**
	 * Keyed by page position; a null value means that page has not been inflated yet.
	 */
	SparseArray<View> lists = new SparseArray<View>();

	ShareImageView mShareImageView;

	View next_go;

	View arrowBottomView;

	View addDriverGroupView;

	View backView;
	View shareView;
	TextView titleTextView;

	/**
	 * The screenshot that gets shared; it is recycled before each share tap replaces it and again
	 * in onDestroy.
	 */
	Bitmap resultBitmap = null;

	FImageLoader fImageLoader;

	CommonShareDialog shareDialog;

	FAuthUtil mAuthUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_index_viewpager);
		// InitView and InitData both rely on this value; it may be null, and each later use checks
		// for that.
		mDriverGloryInfo = mApplication.getBaseUserInfoConfig()
				.getDriverGloryInfo();
		InitView();
		InitData();
	}

	private void InitView() {
		backView = findViewById(R.id.back);
		backView.setOnClickListener(this);
		shareView = findViewById(R.id.share);
		shareView.setOnClickListener(this);
		titleTextView = (TextView) findViewById(R.id.title);
		// Two null placeholders make lists.size(), and so getCount, equal 2 before any page view
		// exists.
		for (int i = 0; i < 2; i++) {
			lists.put(i, null);
		}
		mViewPager = (VerticalViewPager) findViewById(R.id.my_viewpager);
		mViewPager.setAdapter(mPagerAdapter);
	}

	private void InitData() {
		mAuthUtil = new FAuthUtil(this, null);
		mAuthUtil.InitData();
		// Needs at least two entries: entry 0 is the first title line, and entry 1 is added on a
		// new line only if it is non-empty. For example, ["A",""] gives "A" and ["A","B"] gives
		// "A\nB".
		if (mDriverGloryInfo != null && mDriverGloryInfo.getData().size() > 1) {
			StringBuffer sBuffer = new StringBuffer();
			sBuffer.append(mDriverGloryInfo.getData().get(0));
			String value = mDriverGloryInfo.getData().get(1);
			if (!TextUtils.isEmpty(value)) {
				sBuffer.append("\n");
				sBuffer.append(value);
			}
			titleTextView.setText(sBuffer.toString());
		} else {
			titleTextView.setText("");
		}
		// While this is still null, InitDriverData skips loading team photos.
		fImageLoader = new FImageLoader(this);
	}

	PagerAdapter mPagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's view is itself the key object that instantiateItem returns.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is removed from the container but kept in lists, so instantiateItem reuses
			// it instead of inflating again.
			if (lists.get(position) != null) {
				container.removeView(lists.get(position));
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			// A cached view is reused, but InitMyView still runs on every call, so data and click
			// listeners are bound again each time.
			if (lists.get(position) != null) {
				view = lists.get(position);
			} else {
				// Every position other than 0 gets the second layout.
				switch (position) {
				case 0:
					view = LayoutInflater.from(FirstDriverIndexActivity.this)
							.inflate(R.layout.first_index_viewpager1, null);
					break;
				default:
					view = LayoutInflater.from(FirstDriverIndexActivity.this)
							.inflate(R.layout.first_index_viewpager2, null);
					break;
				}
				lists.put(position, view);
			}
			InitMyView(view, position);
			container.addView(view, 0);
			return view;
		}

		// Position 0 binds the share page; any other position binds the team or personal page.
		private void InitMyView(View view, int position) {
			switch (position) {
			case 0:
				mShareImageView = (ShareImageView) view
						.findViewById(R.id.my_share_view);
				if (mDriverGloryInfo != null) {
					mShareImageView.InitShareData(
							mDriverGloryInfo.getData(), 2);
					// Entry 8 is the bottom caption and is used only when data has at least nine
					// entries; otherwise the caption is empty.
					if (mDriverGloryInfo.getData().size() > 8) {
						mShareImageView.InitBottomIndex(mDriverGloryInfo
								.getData().get(8));
					} else {
						mShareImageView.InitBottomIndex("");
					}
				}
				arrowBottomView = view.findViewById(R.id.arrow);
				// The arrow animation restarts each time the page is bound, and onDestroy clears
				// it.
				arrowBottomView.startAnimation(AnimationUtils.loadAnimation(
						FirstDriverIndexActivity.this, R.anim.first_arrow_ainm));
				break;
			default:
				View topView = view.findViewById(R.id.second_index_top_infos);
				TextView secondIndex = (TextView) view
						.findViewById(R.id.second_index);
				View driversView = view.findViewById(R.id.recommend_drivers);
				// 个人的数据信息
				View groupDataView = view
						.findViewById(R.id.driver_persion_data);
				if (secondIndex != null && mDriverGloryInfo != null) {
					// 0:推荐小队列表 否则是个人的数据信息
					if (mDriverGloryInfo.GroupState == 0) {
						secondIndex.setText("优秀战队推荐");
						driversView.setVisibility(View.VISIBLE);
						groupDataView.setVisibility(View.GONE);
						// With no team items, the top info block is hidden and InitDriverData is
						// not called.
						if (mDriverGloryInfo.getGroupItems().size() == 0) {
							topView.setVisibility(View.GONE);
						} else {
							topView.setVisibility(View.VISIBLE);
							InitDriverData(driversView,
									mDriverGloryInfo.getGroupItems());
						}
					} else {
						secondIndex.setText("昨日战队回顾");
						driversView.setVisibility(View.GONE);
						groupDataView.setVisibility(View.VISIBLE);
						// Personal and team figures start at data index 10 and use four
						// consecutive entries.
						InitDriverPersionInfo(groupDataView,
								mDriverGloryInfo.getData(), 10);
					}
				}
				TextView howDriverView = (TextView) view
						.findViewById(R.id.how_driver);
				// Entry 9 needs at least ten entries; for example, "12" is shown as "12名".
				if (howDriverView != null && mDriverGloryInfo != null
						&& mDriverGloryInfo.getData().size() > 9) {
					howDriverView.setText(mDriverGloryInfo.getData().get(9)+ "名");
				}
				// next_go is reassigned on every bind, so onClick compares against the latest
				// bound view.
				next_go = view.findViewById(R.id.next_go);
				next_go.setOnClickListener(FirstDriverIndexActivity.this);
				break;
			}
		}

		// Reads list[index] as the personal value, index+1 as its change, index+2 as the team
		// value and index+3 as its change. A change of zero or more selects the arrow and shows
		// "上升N点"; a negative change clears it and shows "下降|N|点".
		private void InitDriverPersionInfo(View view, List<String> list,
				int index) {
			TextView persionMileage = (TextView) view
					.findViewById(R.id.persion_offer);
			TextView persionMileageCode = (TextView) view
					.findViewById(R.id.persion_offer_code);
			View perZanView = view.findViewById(R.id.persion_offer_code_arrow);
			if (list.size() > index) {
				String value = list.get(index);
				persionMileage.setText(value);
			} else {
				persionMileage.setText("");
			}
			int percode = 0;
			// An index past the end throws inside the try, just like a parse error, so percode
			// stays 0 and shows "上升0点". For example, with size 11, index+1 = 11 is out of range.
			try {
				percode = Integer.parseInt(list.get(index + 1));
			} catch (Exception e) {
			}
			if (percode >= 0) {
				perZanView.setSelected(true);
				persionMileageCode.setText("上升" + percode + "点");
			} else {
				perZanView.setSelected(false);
				persionMileageCode.setText("下降" + Math.abs(percode) + "点");
			}
			TextView groupMileage = (TextView) view
					.findViewById(R.id.group_offer);
			TextView groupMileageCode = (TextView) view
					.findViewById(R.id.group_offer_code);
			View groupZanView = view.findViewById(R.id.group_offer_code_arrow);
			if (list.size() > index+2) {
				String value = list.get(index + 2);
				groupMileage.setText(value);
			} else {
				groupMileage.setText("");
			}

			// Starts from percode, so a missing or non-numeric team change repeats the personal
			// change. For example, a personal value of "-3" and a team value of "x" both show
			// "下降3点".
			int groupcode = percode;
			try {
				groupcode = Integer.parseInt(list.get(index + 3));
			} catch (Exception e) {
			}
			if (groupcode >= 0) {
				groupZanView.setSelected(true);
				groupMileageCode.setText("上升" + groupcode + "点");
			} else {
				groupZanView.setSelected(false);
				groupMileageCode.setText("下降" + Math.abs(groupcode) + "点");
			}
		}

		// Slot i is filled only where the layout defines ids drivergroup_name<i>, driver_head<i>
		// or driver_capt<i>. getIdentifier returns 0 for missing ids, so items beyond the defined
		// slots are skipped.
		private void InitDriverData(View view, List<DriverGloryInfo.GroupItem> items) {
			for (int i = 0; i < items.size(); i++) {
				int resTemp = getResources().getIdentifier(
						"drivergroup_name" + i, "id", getPackageName());
				if (resTemp != 0) {
					TextView teamTextView = (TextView) view
							.findViewById(resTemp);
					teamTextView.setText(items.get(i).getGroupName());
				}
				int resTemp3 = getResources().getIdentifier("driver_head" + i,
						"id", getPackageName());
				if (resTemp3 != 0) {
					View headImageView = view.findViewById(resTemp3);
					if (fImageLoader != null) {
						fImageLoader.display(headImageView,
								items.get(i).getLeaderPhoto());
					}
				}
				int resTemp2 = getResources().getIdentifier("driver_capt" + i,
						"id", getPackageName());
				if (resTemp2 != 0) {
					TextView teamNameTextView = (TextView) view
							.findViewById(resTemp2);
					teamNameTextView.setText(items.get(i).getGroupName());
				}
			}
			// The join-team button listener is bound after the slots are filled, whether or not
			// any slot matched.
			addDriverGroupView = view.findViewById(R.id.add_driver_group);
			addDriverGroupView.setOnClickListener(FirstDriverIndexActivity.this);
		}
	};

	@Override
	public void onClick(View view) {
		if (view.equals(backView)) {
			finish();
		} else if (view.equals(shareView)) {
			// Each tap inflates at most one missing page: page 0 if it is null, otherwise page 1
			// if that is null.
			if (lists.get(0) == null) {
				mPagerAdapter.instantiateItem(mViewPager, 0);
			} else if (lists.get(1) == null) {
				mPagerAdapter.instantiateItem(mViewPager, 1);
			}
			// The previous screenshot is recycled before a new one replaces it, so only one bitmap
			// is held at a time.
			RecycleBitmap();
			// startShotCast returns the bitmap directly. If it is null, shareImage later shows the
			// failure toast instead of sharing.
			resultBitmap = new GetGroupShareShotCast(this, titleTextView,
					lists.get(0), lists.get(1)).startShotCast();
			shareDialog();
		} else if (view.equals(next_go)) {
			if (next_go != null) {
				finish();
			}
		} else if (view.equals(addDriverGroupView)) {
			if (addDriverGroupView != null) {
				Intent intent = new Intent(this, WebViewtActivity.class);
				// With an empty configured URL, the tap does nothing.
				String url=mApplication.getBaseSystemConfig().getDriverTeamUrl();
				if(!TextUtils.isEmpty(url)){
					intent.putExtra("url",FormatUtile.replaceWebUr(url, mApplication));
					startActivity(intent);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each helper is null-checked, since onDestroy can run before the pager has bound page 0
		// or before InitData has run.
		if (mShareImageView != null) {
			mShareImageView.onDestroy();
		}
		if (arrowBottomView != null) {
			arrowBottomView.clearAnimation();
		}
		if (mAuthUtil != null) {
			mAuthUtil.onDestory();
		}
		if (fImageLoader != null) {
			fImageLoader.onDestroy();
		}
		RecycleBitmap();
	}

	private void RecycleBitmap() {
		if (resultBitmap != null) {
			// A bitmap that is already recycled is skipped; the field is cleared either way, so
			// shareImage sees null afterwards.
			if (!resultBitmap.isRecycled()) {
				try {
					resultBitmap.recycle();
				} catch (Exception e) {

				}
			}
			resultBitmap = null;
		}
	}

	private void shareDialog() {
		// The dialog and its two items are built once and reused; only the click listener is
		// reattached on each show.
		if (shareDialog == null) {
			shareDialog = new CommonShareDialog(this);
			List<ShareThreeDialogItemView.ShareThreeItem> items = new ArrayList<ShareThreeDialogItemView.ShareThreeItem>();
			items.add(CommonShareDialog.getShareThreeItem(2));
			items.add(CommonShareDialog.getShareThreeItem(1));
			shareDialog.UpdateData(items);
		}
		CommonDialog.onCommonDialogClickListener onCommonDialogClickListener = new CommonDialog.onCommonDialogClickListener() {

			@Override
			public void onClick(BaseDialog dialog, int position) {
				// Dialog position 1 maps to shareImage(0) and position 2 to shareImage(1); any
				// other position does nothing.
				switch (position) {
				case 1:
					shareImage(0);
					break;
				case 2:
					shareImage(1);
					break;
				default:
					break;
				}
			}
		};
		shareDialog.setOnCommonDialogClickListener(onCommonDialogClickListener);
		shareDialog.show();

	}

	/**
	 * type is passed unchanged to mAuthUtil.shareImage. FirstIndexShareDialog also calls this
	 * method with 0 or 1.
	 */
	public void shareImage(int type) {
		if (resultBitmap != null) {
			mAuthUtil.shareImage(resultBitmap, "", type, null);
		} else {
			Utility.toastGolbalMsg(this, "获取分享图片失败");
		}
	}

	@FCallback(name = GetGroupShareShotCast.class)
	public void onBitmapCreate(Bitmap bitmap) {

	}
}
