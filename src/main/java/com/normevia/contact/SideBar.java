/*
 * Draws a vertical index of "#" and A to Z and reports which entry a finger is over. onDraw gives
 * each entry an equal band of the height and highlights the chosen index. dispatchTouchEvent maps
 * the touch y to a band, notifies the listener, shows the letter in an optional popup TextView and
 * clears the choice on release. setPinYin lets the caller highlight an entry without a touch.
 */
package com.normevia.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SideBar extends View implements android.view.View.OnClickListener {
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	public static String[] A_Z = { "#", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };
	/**
	 * Index into A_Z of the highlighted entry, or -1 for none.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;
	/**
	 * 0 highlights the chosen letter by color; 1 draws an oval behind it with white text; other
	 * values leave the paint at its reset defaults.
	 */
	int themeType = 0;

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setOnClickListener(this);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnClickListener(this);
	}

	public SideBar(Context context) {
		super(context);
		this.setOnClickListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division: a height of 540 gives bands of 20 px, so letter i sits between 20*i
		// and 20*(i+1).
		int averageHeight = height / A_Z.length;
		for (int i = 0; i < A_Z.length; i++) {
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(getResources().getDimension(R.dimen.index_txt_size));
			float x = width / 2 - paint.measureText(A_Z[i]) / 2.0F;
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Centers the text vertically in its band by offsetting the baseline from the band's
			// middle by half the text height less the descent.
			float y = averageHeight / 2 - fm.descent + (fm.descent - fm.ascent)
					/ 2 + averageHeight * i;
			if (themeType == 0){
				if (i == choose) {
					paint.setColor(Color.parseColor("#996699FF"));
					paint.setFakeBoldText(true);
				} else {
					paint.setColor(getResources().getColor(R.color.darksetgray));
					paint.setFakeBoldText(false);
				}
			} else if(themeType==1){
				if (i == choose) {
					
					paint.setColor(Color.parseColor("#eaae51"));
					RectF rect =new RectF(0, averageHeight*i, width, averageHeight*(i+1));
					canvas.drawOval(rect, paint);
					paint.setColor(Color.parseColor("#FFFFFF"));
				}else {
					paint.setColor(Color.parseColor("#FFFFFF"));
					paint.setFakeBoldText(false);
				}
			}
			
			canvas.drawText(A_Z[i], x, y, paint);
			// Clears color, size and bold so the next letter starts from defaults and has them set
			// again.
			paint.reset();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// For example, height 540 and y 45 give 45/540*27 = 2.25, truncated to 2, which is "B".
		final int c = (int) (y / getHeight() * A_Z.length);
		if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
			// Listener and popup fire only when the finger reaches a different, in-range entry,
			// not on every move event.
			if (oldChoose != c) {
				if (c >= 0 && c < A_Z.length) {
					if (listener != null) {
						listener.onTouchingLetterChanged(A_Z[c]);
					}
					if (mTextDialog != null) {
						mTextDialog.setText(A_Z[c]);
						mTextDialog.setVisibility(View.VISIBLE);
					}
					choose = c;
					invalidate();
				}
			}
		} else {
			// Releasing or cancelling clears the highlight and hides the popup letter.
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		}
		return super.onTouchEvent(event);
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	public void setThemeType(int type) {
		this.themeType = type;
	}
	@Override
	public void onClick(View v) {

	}
	/*
	 * 根据所选的字母去匹配
	 * 
	 */
	public void setPinYin(String pinYin){
		// An unknown string leaves the current choice unchanged but still redraws.
		for(int i=0;i<A_Z.length;i++){
			if(pinYin.equals(A_Z[i])){
				choose = i;
				break;
			}
		}
		invalidate();	
	}
}
