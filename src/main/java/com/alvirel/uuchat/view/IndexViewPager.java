/*
 * A ViewPager that paints a centred row of page-indicator dots along its bottom edge after drawing
 * its pages, one dot per adapter page, with the current page's dot darker.
 */
package com.alvirel.uuchat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class IndexViewPager extends ViewPager {

	Paint paint = new Paint();

	public IndexViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		drawCycle(canvas);
	}

	/**
	 * 绘制小圆点
	 * 
	 * @param canvas
	 */
	private void drawCycle(Canvas canvas) {
		canvas.save();
		// Shifting by the scroll offset keeps the dots fixed on screen while the pages slide
		// underneath.
		canvas.translate(getScrollX(), getScrollY());

		int count = (getAdapter() != null) ? getAdapter().getCount() : 0;
		int currentItem = getCurrentItem();

		// With density 2: dm is 22, radius 11 and inner radius 8. Three pages in a 720 px width
		// give left = (720 - 66) / 2 = 327, so the dot centres are at 338, 360 and 382, each 22 px
		// above the bottom.
		int dm = (int) (getContext().getResources().getDisplayMetrics().density * 11.0f);// 点的间距px
		int radius = dm / 2;
		int left = (getWidth() - count * dm) / 2;// 动态居中
		int cy = getHeight() - dm;// 间距底部dm

		int innerRadius = (int) (radius * 0.8f);// 内圆的半径是点的半径的4/5

		paint.setAntiAlias(true);// 抗锯齿、
		paint.setStyle(Paint.Style.FILL);// 绘制内圆

		// 从第一个点遍历
		for (int i = 0; i < count; i++) {
			// 当前图片索引
			if (currentItem == i) {
				paint.setColor(0xFFBDBDBD); // 灰色
				canvas.drawCircle(i * dm + left + radius, cy, innerRadius, paint);
			} else {
				paint.setColor(0xFFE6E6E6); // 浅灰色
				canvas.drawCircle(i * dm + left + radius, cy, innerRadius, paint);
			}
		}

		canvas.restore();
	}

}
