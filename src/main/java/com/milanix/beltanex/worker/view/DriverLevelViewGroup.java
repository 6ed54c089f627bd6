/*
 * Draws a horizontally scrolling strip of grade cards for a driver's score. One wider card marks
 * the current grade, progress bars fill between score thresholds, and a guide bubble floats above
 * the current position. updateData copies the grade list, works out the current grade from the
 * score with getDriverGrade, and rebuilds every child in UpdataChangeView; in the layout editor
 * InitData builds the strip from five sample grades instead. The rebuild adds up card widths to
 * place the guide, then scrolls after layout so the current card sits centered. Tapping the
 * current card asks a hosting DriverLevelActivity to open its share dialog.
 */
package com.milanix.beltanex.worker.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.DriverLevelActivity;
import com.milanix.beltanex.worker.model.DriverLevelModel;

import java.util.ArrayList;
import java.util.List;

public class DriverLevelViewGroup extends HorizontalScrollView implements View.OnClickListener
{

	Context mContext;
	Activity mActivity;
	/**
	 * Grade thresholds in display order, read by index in the progress, guide and distance
	 * calculations, so they are expected to be sorted by ascending score.
	 */
	public List<DriverLevelModel.DriverGrdeModel> checkList;
	/**
	 * 骑士当前称号
	 */
	private String levelNotes;
	/**
	 * 骑士当前经验值
	 */
	private int driverGradeScore = 0;
	/**
	 * 骑士当前等级
	 */
	private int driverGradeValue = 0;

	public DriverLevelViewGroup(Context context)
	{
		super(context);
		InitData(context);
	}

	public DriverLevelViewGroup(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		InitData(context);
	}

	public DriverLevelViewGroup(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		InitData(context);
	}

	/**
	 * mActivity is set only when the context is an Activity; otherwise it stays null and card
	 * clicks do nothing.
	 */
	private void InitData(Context context)
	{
		mContext = context;
		if (context instanceof Activity)
			mActivity = (Activity) context;
		checkList = new ArrayList<>();
		// Sample grades and a grade value of 1 let the editor preview render a full strip without
		// real data.
		if (isInEditMode())
		{
			DriverLevelModel.DriverGrdeModel model = new DriverLevelModel.DriverGrdeModel();
			model.setGradeName("士兵");
			model.setGrage(1);
			model.setScore(0);
			checkList.add(model);
			model = new DriverLevelModel.DriverGrdeModel();
			model.setGradeName("班长");
			model.setGrage(2);
			model.setScore(50);
			checkList.add(model);
			model = new DriverLevelModel.DriverGrdeModel();
			model.setGradeName("排长");
			model.setGrage(3);
			model.setScore(200);
			checkList.add(model);
			model = new DriverLevelModel.DriverGrdeModel();
			model.setGradeName("连长");
			model.setGrage(4);
			model.setScore(1000);
			checkList.add(model);
			model = new DriverLevelModel.DriverGrdeModel();
			model.setGradeName("营长");
			model.setGrage(5);
			model.setScore(5000);
			checkList.add(model);
			driverGradeScore = 0;
			driverGradeValue = 1;
			UpdataChangeView();
		}
	}

	@Override
	public void onClick(View v)
	{
		showShareDialog();
	}

	/**
	 * The current grade is derived from the list, not read from the model: with thresholds 0, 50
	 * and 200 and a score of 120, getDriverGrade returns the grade of the 50 entry.
	 */
	public void updateData(DriverLevelModel data)
	{
		checkList.clear();
		checkList.addAll(data.getGradList());
		driverGradeScore = data.getSyntheticGradeScore();
		driverGradeValue = getDriverGrade(data.getGradList(), driverGradeScore);
		// The title must be set before the rebuild, because updateGuideView copies it into the
		// guide bubble.
		levelNotes = data.getTitle();
		UpdataChangeView();
	}

	/**
	 * Discards all children and builds a FrameLayout that holds a horizontal row of cards, with
	 * the guide bubble layered on top of the same frame.
	 */
	private void UpdataChangeView()
	{
		removeAllViews();
		FrameLayout frameLayout = new FrameLayout(mContext);
		LinearLayout linearLayout = new LinearLayout(getContext());
		FrameLayout.LayoutParams layoutParams = null;
		// Running x offset: the summed widths of the narrow cards whose threshold the score has
		// reached, which is the left edge of the current card when all passed cards come before
		// it.
		int todayGradeIndex = 0;
		int allWidth = 0;
		for (int i = 0; i < checkList.size(); i++)
		{
			DriverLevelModel.DriverGrdeModel grdeModel = checkList.get(i);
			if (grdeModel != null)
			{
				View view = null;
				// If driverGradeValue is 0 (empty list, or a score below the first threshold), no
				// card matches, so there is no wide card, no guide and no scroll target beyond 0.
				if (driverGradeValue == grdeModel.getGrage())
				{
					view =
							LayoutInflater.from(mContext).inflate(R.layout.driver_level_item_1, null);
					int width =
							getResources().getDimensionPixelOffset(R.dimen.driver_level_item_width1);
					int height =
							getResources().getDimensionPixelOffset(R.dimen.driver_level_item_height);
					layoutParams = new FrameLayout.LayoutParams(width, height);
					view.setLayoutParams(layoutParams);
					updateCurrentLevelView(view, grdeModel, i);
					// The guide uses the offset gathered so far, that is, only the cards before
					// this one.
					updateGuideView(frameLayout, todayGradeIndex, i);
					allWidth = allWidth + width;
					view.setOnClickListener(this);
				} else
				{
					view =
							LayoutInflater.from(mContext).inflate(R.layout.driver_level_item_2, null);
					int width =
							getResources().getDimensionPixelOffset(R.dimen.driver_level_item_width2);
					int height =
							getResources().getDimensionPixelOffset(R.dimen.driver_level_item_height);
					layoutParams = new FrameLayout.LayoutParams(width, height);
					view.setLayoutParams(layoutParams);
					updateNormalLevelView(view, grdeModel, i);
					if (driverGradeScore >= grdeModel.getScore())
					{
						todayGradeIndex = todayGradeIndex + width;
					}
					allWidth = allWidth + width;
				}
				linearLayout.addView(view);
			}
		}
		// The row gets an explicit width equal to the sum of its cards so the scroll range covers
		// them all, e.g. three 100px cards plus one 160px card give 460px.
		layoutParams = new FrameLayout.LayoutParams(allWidth, FrameLayout.LayoutParams.MATCH_PARENT);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		frameLayout.addView(linearLayout, layoutParams);
		addView(frameLayout);
		final int cur_item_width =
				getResources().getDimensionPixelOffset(R.dimen.driver_level_item_width1);
		final int finalScrollXOffset = todayGradeIndex;
		// Posted so getWidth() is known after layout; the offset centers the current card, e.g.
		// left edge 300, viewport 720 and card 160 give 300 - (720 - 160) / 2 = 20.
		post(new Runnable()
		{

			@Override
			public void run()
			{
				int scrollOffset =
						finalScrollXOffset - (getWidth() - cur_item_width) / 2;
				scrollTo(scrollOffset, 0);
			}
		});
	}

	/**
	 * Fills a narrow card. The icon name uses the 1-based position, not the grade value, and a
	 * missing drawable leaves the layout default. Cards whose threshold is not yet reached are
	 * marked selected.
	 */
	private void updateNormalLevelView(View view, DriverLevelModel.DriverGrdeModel grdeModel,
									   final int index)
	{
		ImageView imageView = (ImageView) view.findViewById(R.id.grade_name_icon);
		Resources resources = mContext.getResources();
		int resId =
				resources.getIdentifier("driver_s_leval" + (index + 1), "drawable", mContext
						.getPackageName());
		if (resId != 0)
		{
			imageView.setImageResource(resId);
		}
		if (driverGradeScore >= grdeModel.getScore())
		{
			view.setSelected(false);
		} else
		{
			view.setSelected(true);
		}
		ProgressBar mProgressBarFront = (ProgressBar) view.findViewById(R.id.level_progress_front);
		int prev_index = index - 1;
		DriverLevelModel.DriverGrdeModel prev_grdeModel = null;
		if (prev_index >= 0)
		{
			prev_grdeModel = checkList.get(prev_index);
		}
		// The front bar is the left half leading into this threshold: full (50) once reached,
		// otherwise the share of the gap from the previous threshold minus 50, e.g. previous 50,
		// this 200, score 170 gives 80 - 50 = 30; the first card falls back to 50.
		if (driverGradeScore >= grdeModel.getScore())
		{
			mProgressBarFront.setProgress(50);
		} else
		{
			int progress = 50;
			if (prev_grdeModel != null)
			{
				progress =
						(int) ((driverGradeScore - prev_grdeModel.getScore()) * 100.0f / (grdeModel
								.getScore() - prev_grdeModel.getScore()));
				progress = progress - 50;
			}
			mProgressBarFront.setProgress(progress);
		}
		ProgressBar mProgressBarBehind =
				(ProgressBar) view.findViewById(R.id.level_progress_behind);
		int next_index = index + 1;
		DriverLevelModel.DriverGrdeModel next_grdeModel = null;
		if (next_index < checkList.size())
		{
			next_grdeModel = checkList.get(next_index);
		}
		// The back bar is the right half toward the next threshold, e.g. this 50, next 200, score
		// 170 gives 80; the last card shows 50, and an unreached card shows 0.
		if (driverGradeScore >= grdeModel.getScore())
		{
			int progress = 50;
			if (next_grdeModel != null)
			{
				progress =
						(int) ((driverGradeScore - grdeModel.getScore()) * 100.0f / (next_grdeModel
								.getScore() - grdeModel.getScore()));
			}
			mProgressBarBehind.setProgress(progress);
		} else
		{
			mProgressBarBehind.setProgress(0);
		}
		TextView tv_experience_value =
				(TextView) view.findViewById(R.id.level_empirical_value);
		// Braces mark the number before they are stripped: for "{200}/经验值" start is 0 and end is 4
		// - 1 = 3, the digits' span in "200/经验值", which Utility.setText styles with 12dp white
		// text.
		String text = "{" + grdeModel.getScore() + "}/经验值";
		int start = text.indexOf("{");
		int end = text.indexOf("}") - 1;
		int size = getResources().getDimensionPixelOffset(R.dimen.content_12dp);
		int color = getResources().getColor(R.color.white);
		text = text.replace("{", "").replace("}", "");
		Utility.setText(tv_experience_value, text, start, end, size, color);
	}

	/**
	 * Fills the wide current card with the same icon and bar rules as narrow cards, but with no
	 * selected state and no experience label.
	 */
	private void updateCurrentLevelView(View view, DriverLevelModel.DriverGrdeModel grdeModel,
										final int index)
	{
		ImageView imageView = (ImageView) view.findViewById(R.id.grade_name_icon);
		Resources resources = mContext.getResources();
		int resId =
				resources.getIdentifier("driver_s_leval" + (index + 1), "drawable", mContext
						.getPackageName());
		if (resId != 0)
		{
			imageView.setImageResource(resId);
		}
		ProgressBar mProgressBarFront = (ProgressBar) view.findViewById(R.id.level_progress_front);
		int prev_index = index - 1;
		DriverLevelModel.DriverGrdeModel prev_grdeModel = null;
		if (prev_index >= 0)
		{
			prev_grdeModel = checkList.get(prev_index);
		}
		if (driverGradeScore >= grdeModel.getScore())
		{
			mProgressBarFront.setProgress(50);
		} else
		{
			int progress = 50;
			if (prev_grdeModel != null)
			{
				progress =
						(int) ((driverGradeScore - prev_grdeModel.getScore()) * 100.0f / (grdeModel
								.getScore() - prev_grdeModel.getScore()));
				progress = progress - 50;
			}
			mProgressBarFront.setProgress(progress);
		}
		ProgressBar mProgressBarBehind =
				(ProgressBar) view.findViewById(R.id.level_progress_behind);
		int next_index = index + 1;
		DriverLevelModel.DriverGrdeModel next_grdeModel = null;
		if (next_index < checkList.size())
		{
			next_grdeModel = checkList.get(next_index);
		}
		if (driverGradeScore >= grdeModel.getScore())
		{
			int progress = 50;
			if (next_grdeModel != null)
			{
				progress =
						(int) ((driverGradeScore - grdeModel.getScore()) * 100.0f / (next_grdeModel
								.getScore() - grdeModel.getScore()));
			}
			mProgressBarBehind.setProgress(progress);
		} else
		{
			mProgressBarBehind.setProgress(0);
		}
	}

	/**
	 * Adds the guide bubble to the frame. It shows the title and either a top-grade message (last
	 * entry) or the next grade's name with the points still missing from getDistanceEmpirical.
	 */
	private void updateGuideView(FrameLayout frameLayout, int todayGradeIndex, final int index)
	{
		final int paddingLeft = getGuideViewPaddingLeft(todayGradeIndex, index);
		final View guideView =
				LayoutInflater.from(mContext).inflate(R.layout.driver_level_current_guide, null);
		TextView notesView = (TextView) guideView.findViewById(R.id.driver_level_notes);
		notesView.setText(levelNotes);
		TextView distance_empirical_view =
				(TextView) guideView.findViewById(R.id.distance_empirical);
		if (index == checkList.size() - 1)
		{
			String text = "您已到达最高称号：" + checkList.get(index).getGradeName();
			distance_empirical_view.setText(text);
		} else if (index >= 0 && index < checkList.size() - 1)
		{
			DriverLevelModel.DriverGrdeModel grdeModel = checkList.get(index + 1);
			if (grdeModel != null)
			{
				String text = "距离" + grdeModel.getGradeName() + "还差" + getDistanceEmpirical() + "经验值";
				distance_empirical_view.setText(text);
			}
		}
		// The bubble's width is only known after layout, so the left padding is set in a posted
		// task, less half that width, to center the bubble on the computed x.
		guideView.post(new Runnable()
		{

			@Override
			public void run()
			{
				// 让引导视图水平居中于目标位置
				final int paddingOffsetLeft = (int) (guideView.getWidth() * 0.5f);
				guideView.setPadding(paddingLeft - paddingOffsetLeft, 0, 0, 0);
			}
		});
		LinearLayout.LayoutParams params =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		frameLayout.addView(guideView, params);
	}

	/**
	 * Returns the x the bubble points at. When the score equals this threshold or this is the last
	 * grade, it is the card's center; otherwise it is the card's right edge minus half a bar
	 * width, plus the score's share of that bar.
	 */
	private int getGuideViewPaddingLeft(int todayGradeIndex, int checkIndex)
	{
		int paddingLeft = 0;
		if (driverGradeScore != checkList.get(checkIndex).getScore()
				&& checkIndex != checkList.size() - 1)
		{
			paddingLeft =
					todayGradeIndex
							+ getResources().getDimensionPixelOffset(
							R.dimen.driver_level_item_width1)
							- getResources()
							.getDimensionPixelOffset(R.dimen.driver_progress_width_half);
			int offset = 0;
			if (checkIndex >= 0 && checkIndex < checkList.size() - 1)
			{
				// The float cast keeps the ratio fractional, e.g. score 120 between 50 and 200
				// with a half-width of 40 gives 70 / 150 * 80 = 37; negative results are dropped.
				int curOffset = (int) (((float) driverGradeScore - checkList.get(checkIndex).getScore())
						/ (checkList.get(checkIndex + 1).getScore() - checkList.get(
						checkIndex).getScore())
						* (getResources().getDimensionPixelOffset(
						R.dimen.driver_progress_width_half) * 2));
				if (curOffset > 0)
					offset = curOffset;
			}
			paddingLeft = paddingLeft + offset;
		} else
		{
			paddingLeft =
					(int) (todayGradeIndex + getResources().getDimensionPixelOffset(
							R.dimen.driver_level_item_width1) * 0.5f);
		}
		return paddingLeft;
	}

	/**
	 * 获取距离下一等级相差多少经验值
	 */
	private int getDistanceEmpirical()
	{
		// Returns the gap to the first threshold above the score in list order, e.g. score 120
		// with thresholds 0, 50, 200 gives 80; 0 when every threshold is reached or the list is
		// empty.
		int distance = 0;
		DriverLevelModel.DriverGrdeModel grdeModel;
		for (int i = 0; i < checkList.size(); i++)
		{
			grdeModel = checkList.get(i);
			if (grdeModel != null && driverGradeScore < grdeModel.getScore())
			{
				distance = grdeModel.getScore() - driverGradeScore;
				break;
			}
		}
		return distance;
	}

	/**
	 * 获取等级值
	 */
	private int getDriverGrade(List<DriverLevelModel.DriverGrdeModel> list, int curScore)
	{
		// Keeps the grade of each reached threshold and stops at the first unreached one, skipping
		// null entries; returns 0 for an empty list or a score below the first threshold.
		int value = 0;
		for (int i = 0; i < list.size(); i++)
		{
			DriverLevelModel.DriverGrdeModel grdeModel = list.get(i);
			if (grdeModel != null)
			{
				if (curScore < grdeModel.getScore())
				{
					break;
				} else
				{
					value = grdeModel.getGrage();
				}
			}
		}
		return value;
	}

	private void showShareDialog()
	{
		// Only a DriverLevelActivity host can show the share dialog; any other context makes the
		// click a no-op.
		if (null != mActivity && mActivity instanceof DriverLevelActivity)
		{
			((DriverLevelActivity) mActivity).showDriverLevelShareDialog();
		}
	}
}
