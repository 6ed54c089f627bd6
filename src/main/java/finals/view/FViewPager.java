/*
 * A ViewPager that can have paging switched off and can draw page-indicator dots along its bottom
 * edge. With setScrollble(false) it never intercepts touches, and onTouchEvent hands the parent a
 * cancelled event before declining it. When showPoint is set, draw adds one dot per adapter page
 * after normal drawing, painting the current page in PointSelectedColor and the rest in
 * PointNormalColor.
 */
package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FViewPager extends ViewPager {

	private boolean scrollble = true;
	Paint paint;
	private boolean showPoint = false;
	protected int PointSelectedColor = 0xFFBDBDBD; // 选中的点的颜色
	protected int PointNormalColor = 0xFFE6E6E6; // 正常状态的点的颜色

	public FViewPager(Context context) {
		super(context);
		InitPaint(context);
	}

	public FViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitPaint(context);
	}

	private void InitPaint(Context context) {
		paint = new Paint();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Unlike onTouchEvent, no cancel is sent here; the pager just declines to intercept.
		if (!scrollble) {
			return false;
		}
		boolean result = false;
		try {
			result = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
		}

		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scrollble) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
			try {
				super.onTouchEvent(ev);
			} catch (Exception e) {
			}
			return false;
		}
		boolean result = false;
		try {
			result = super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
		}

		return result;
	}

	public boolean isScrollble() {
		return scrollble;
	}

	public void setScrollble(boolean scrollble) {
		this.scrollble = scrollble;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (isShowPoint()) {
			drawCycle(canvas);
		}
	}

	public boolean isShowPoint() {
		return showPoint;
	}

	public void setShowPoint(boolean showPoint) {
		this.showPoint = showPoint;
	}

	public void setPointNormalColor(int normalColor) {
		PointNormalColor = normalColor;
	}

	public void setPointSelectedColor(int selectedColor) {
		PointSelectedColor = selectedColor;
	}

	private void drawCycle(Canvas canvas) {
		canvas.save();

		// Translating by the scroll offset keeps the dots fixed on screen while the page content
		// scrolls beneath them.
		int xTrans = getScrollX();
		int yTrans = getScrollY();

		canvas.translate(xTrans, yTrans);

		int pageCount = 0;

		PagerAdapter adapter = getAdapter();
		if (adapter != null) {
			pageCount = getAdapter().getCount();
		}

		// With no adapter or no pages nothing is drawn, and the saved canvas state is restored
		// before returning.
		if (pageCount == 0) {
			canvas.restore();
			return;
		}

		int currentPage = getCurrentItem();
		int itemSize = (int) (11 * getContext().getResources()
				.getDisplayMetrics().density); // 一个圆占的空间

		int radius = itemSize / 2; // 一个圆的半径
		// Example: density 2 gives itemSize 22, radius 11 and a drawn radius of 8; on a 1080-wide
		// pager with 3 pages startX is (1080 - 66) / 2 = 507, so dot centers fall at 518, 540 and
		// 562, with startY 22 pixels above the bottom.
		int startX = (getWidth() - itemSize * pageCount) / 2; // 开始绘制的X坐标
		int startY = getHeight() - itemSize; // 开始绘制的Y坐标

		int selectRadius = (int) (radius * 0.8f); // 实际绘制的圆点半径，为0.8倍
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);

		for (int i = 0; i < pageCount; i++) {
			if (currentPage == i) { // 绘制选中的点
				paint.setColor(PointSelectedColor);
				canvas.drawCircle(i * itemSize + startX + radius, startY,
						selectRadius, paint);
			} else {// 绘制未选中的点
				paint.setColor(PointNormalColor);
				canvas.drawCircle(i * itemSize + startX + radius, startY,
						selectRadius, paint);
			}
		}

		canvas.restore();
	}
}
