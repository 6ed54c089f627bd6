/*
 * Draws a row of count boxes, each filled character shown as a dot. Characters are kept in a list
 * that addText caps at count. addText, DelText and Clean change the list and request a redraw, and
 * toString joins the entries in order.
 */
package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;

import java.util.ArrayList;
import java.util.List;

public class PasswordView extends TextView {
	public int count = 4;
	int lineWidth = 1;
	Paint mPaint = new Paint();
	List<String> text;

	public PasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xffdddddd);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(lineWidth);
		text = new ArrayList<String>();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Lines are offset by half the line width, at least 1 pixel, to keep the outer border
		// inside the view.
		int height = getHeight() - 1;
		int offset = getOffset(lineWidth);
		mPaint.setColor(0xffcecece);
		canvas.drawLine(0, offset, getWidth(), offset, mPaint);
		canvas.drawLine(0, height - offset, getWidth(), height - offset, mPaint);

		// Box width is the integer share of the width. For example, 301 pixels and 4 boxes give
		// 75, and the last divider is drawn separately at the right edge.
		int w = getWidth() / count;
		for (int i = 0; i < count; i++) {
			int x = w * i + offset;
			canvas.drawLine(x, 0, x, height, mPaint);
		}
		canvas.drawLine(getWidth() - offset, 0, getWidth() - offset, height,
				mPaint);
		int number = 0;
		if (text != null) {
			// Since addText keeps the size at or below count, the modulo leaves it unchanged. For
			// example, 3 entries with count 4 give 3 dots.
			number = text.size() % (count + 1);
		}
		mPaint.setColor(0xff000000);

		for (int i = 0; i < number; i++) {
			float pwdSize = 12;
			try {
				// Falls back to a 12-pixel radius if the dimension cannot be read.
				pwdSize = getResources().getDimension(R.dimen.pass_size);
			} catch (Exception e) {

			}
			canvas.drawCircle(w * i + w / 2, getHeight() / 2, pwdSize, mPaint);
		}

	}

	public void addText(String string) {
		if (text == null)
			return;
		if (text.size() < count) {
			text.add(string);
			postInvalidate();
		}
	}

	public void DelText() {
		if (text != null) {
			int count = text.size();
			if (count > 0) {
				text.remove(count - 1);
			}
		}
		postInvalidate();
	}

	public int getCount() {
		if (text == null)
			return 0;
		return text.size();
	}

	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		if (text != null) {
			for (int i = 0; i < text.size(); i++) {
				stringBuffer.append(text.get(i));
			}
		}
		return stringBuffer.toString();
	}

	public void Clean() {
		if (text != null) {
			text.clear();
		}
		postInvalidate();
	}


	public void setNumberCount(int number) {
		// Sets the number of cells and redraws.
		count = number;
		postInvalidate();
	}

	private int getOffset(int width) {
		int offset = width / 2;
		if (offset <= 0) {
			offset = 1;
		}
		return offset;
	}
}
