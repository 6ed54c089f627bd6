/*
 * Hosts a consumption view and a group-task view from one inflated layout and passes its owner's
 * calls through to them. The constructor inflates the layout once, wires the back and group-task
 * clicks to the onBack callback, and shows the group task name from the application's user config.
 * Size changes keep the inner view 39dp shorter than the panel. The owner forwards lifecycle and
 * refresh calls, and each is skipped while its child view is missing.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alvirel.common.DensityUtil;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;

import java.util.List;

public class ConsumPanel extends LinearLayout {
	View rootView;

	ConsumView consumView;
	View back;
	/**
	 * Null at construction, so the inner view first receives null; setFimageLoader later passes
	 * the real loader on.
	 */
	FImageLoader fimageLoader = null;
	onBack onback;

	GroupTaskView group_task_name;

	BaseApplication mApplication;

	public ConsumPanel(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		InitApplication();
		InitData();
	}

	private void InitApplication() {
		// In edit mode the application lookup is skipped, leaving mApplication null.
		if (isInEditMode()) {
			return;
		}
		mApplication = Utility.getBaseApplication(getContext());
	}

	private void InitData() {
		// The null guard makes inflation happen once, and removeAllViews then leaves the inflated
		// root as the only child.
		if (rootView == null) {
			rootView = LayoutInflater.from(getContext()).inflate(
					R.layout.consum_layout, null);

			// Back hides the panel with INVISIBLE, which keeps its space, then reports onBack. The
			// group task view reports onGroupTask.
			OnClickListener listener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v.equals(back)) {
						setVisibility(View.INVISIBLE);
						if (onback != null)
							onback.onBack();
					} else if (v.equals(group_task_name)) {
						if (onback != null) {
							onback.onGroupTask();
						}
					}
				}
			};
			group_task_name = (GroupTaskView) rootView
					.findViewById(R.id.group_task_name);
			group_task_name.setOnClickListener(listener);
			// Runs before back and consumView are looked up, and reads the name through
			// mApplication.
			UpdateGroup();
			back = rootView.findViewById(R.id.back_consum);
			back.setOnClickListener(listener);
			consumView = (ConsumView) rootView.findViewById(R.id.custom_view);
			consumView.setFimageLoader(fimageLoader);
			removeAllViews();
			addView(rootView);
		}
	}

	private void UpdateGroup() {
		if (group_task_name != null) {
			// An empty or null name hides the view with GONE, so it takes no space.
			if (TextUtils.isEmpty(mApplication.getBaseUserInfoConfig()
					.getGroupTaskName())) {
				group_task_name.setVisibility(View.GONE);
			} else {
				group_task_name.setVisibility(View.VISIBLE);
				group_task_name.setText(mApplication.getBaseUserInfoConfig()
						.getGroupTaskName());
			}

		}

	}

	public void InitView(List<ConsumView.ConsumModel> list, int age) {
		if (consumView != null) {
			consumView.InitView(list, age);
		}
	}

	public void RefreshView() {
		if (consumView != null) {
			consumView.RefreshView();
		}
	}

	public void setFimageLoader(FImageLoader fimageLoader) {
		this.fimageLoader = fimageLoader;
		if (consumView != null)
			consumView.setFimageLoader(fimageLoader);
	}

	public void setOnback(onBack onback) {
		this.onback = onback;
	}

	public interface onBack {
		public void onBack();

		public void onGroupTask();
	}

	public void onResume() {
		if (group_task_name != null) {
			group_task_name.onResume();
		}
	}

	public void onDestroy() {
		if (group_task_name != null) {
			group_task_name.onDestroy();
		}
	}

	/**
	 * 分组任务更新
	 */
	public void UpdateGroupTask() {
		if (group_task_name != null) {
			group_task_name.UpdateGroupTask();
		}
	}

	/**
	 * 初始化分组任务控件。
	 */
	public void InitGroupTaskName() {
		if (group_task_name != null) {
			group_task_name.InitGroupTaskName();
		}
	}

	/**
	 * 在线时长
	 */
	public void RefreshPanel(String onlinetime) {
		if (consumView != null) {
			consumView.RefreshPanel(onlinetime);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		try {
			// The inner view gets the panel height minus 39dp; if 39dp is 78px, an 800px panel
			// gives 722px. Any failure here, such as a missing consumView or layout params, is
			// printed and the size is left as it was.
			consumView.getLayoutParams().height = h - DensityUtil.dip2px(getContext(), 39);
			// requestLayout is posted so it runs after the current size pass instead of inside it.
			consumView.post(new Runnable() {

				@Override
				public void run() {
					consumView.requestLayout();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Needs the panel's layout params to be set already; the relayout is posted for the same
	 * reason as in onSizeChanged.
	 */
	public void UpdateHeight(int height) {
		getLayoutParams().height = height;
		post(new Runnable() {

			@Override
			public void run() {
				ConsumPanel.this.requestLayout();
			}
		});
	}
}
