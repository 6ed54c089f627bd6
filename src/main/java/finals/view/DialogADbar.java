package finals.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.model.AdDialogItemInfo;
import com.milanix.beltanex.worker.view.AdDialogSpecialItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's ad dialog: one page per ad. A plain ad opens its page when tapped; an ad with
 * buttons lays them out over its picture, each opening its own page.
 */
public class DialogADbar extends Dialog implements View.OnClickListener {

	Activity mActivity;
	ViewPager mViewPager;
	FImageLoader fImageLoader;
	List<View> mViews = new ArrayList<View>();

	public DialogADbar(Activity activity) {
		super(activity, R.style.FDialog);
		mActivity = activity;
		setContentView(R.layout.dialog_adbar);
		fImageLoader = new FImageLoader(activity);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		findViewById(R.id.iv_close).setOnClickListener(this);
	}

	public void InitData(List<AdDialogItemInfo> data) {
		mViews.clear();
		int width = mActivity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
		int height = width * 4 / 3;
		mViewPager.getLayoutParams().width = width;
		mViewPager.getLayoutParams().height = height;
		for (final AdDialogItemInfo info : data) {
			if (info.getBtnLists() != null && info.getBtnLists().size() > 0) {
				AdDialogSpecialItemView itemView = new AdDialogSpecialItemView(mActivity);
				itemView.setFImageLoader(fImageLoader);
				itemView.setDialogWidth(width);
				itemView.setDialogHeight(height);
				itemView.setDialog(this);
				itemView.updateView(info);
				mViews.add(itemView);
			} else {
				ImageView imageView = new ImageView(mActivity);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				fImageLoader.display(imageView, info.getTitlePic());
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(info.getActivityUrl())) {
							goToWebView(info.getActivityUrl());
						}
						dismiss();
					}
				});
				mViews.add(imageView);
			}
		}
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mViews.get(position));
				return mViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	public void goToWebView(String url) {
		Utility.openWebviewActivity(mActivity, url, "");
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	public void onDestroy() {
		if (isShowing()) {
			dismiss();
		}
		fImageLoader.onDestroy();
	}
}
