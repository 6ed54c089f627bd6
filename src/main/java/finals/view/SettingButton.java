/*
 * A two-state toggle drawn as one of two bitmaps. Clicking flips the state, tells the registered
 * listener and schedules a redraw. setChecked changes the state without notifying the listener,
 * and isChecked reads it back.
 */
package finals.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.milanix.beltanex.worker.R;

public class SettingButton extends View implements View.OnClickListener{
	/**
	 * The only source of the drawn state: onDraw reads it, while onClick and setChecked write it.
	 */
	private boolean isOn =false;
	private Bitmap btn_on;
	private Bitmap btn_off;
	public boolean ignoreChange=false;
	public SettingButton(Context context) {
		super(context);
		init();
	}
	public SettingButton(Context context,AttributeSet paramAttributeSet){
		super(context,paramAttributeSet);
		init();
	}
	public SettingButton(Context context,AttributeSet paramAttributeSet,int paramInt){
		super(context,paramAttributeSet,paramInt);
		init();
	}
	/**
	 * Every constructor calls this, so each instance handles its own clicks and decodes both
	 * bitmaps once, rather than on every frame.
	 */
	private void init(){
		setOnClickListener(this);
		btn_on = BitmapFactory.decodeResource(getResources(), R.drawable.switch_on);
		btn_off = BitmapFactory.decodeResource(getResources(), R.drawable.switch_off);
	}
	/**
	 * With an identity matrix the chosen bitmap is drawn unscaled at the top-left corner, at its
	 * natural pixel size.
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		if (isOn == true) {
			canvas.drawBitmap(btn_on, matrix, paint);
		} else {
			canvas.drawBitmap(btn_off, matrix, paint);
		}
	}

	@Override
	public void onClick(View v) {
		// The state is flipped before the listener runs, so the listener receives the new value.
		isOn= !isOn;
		if(mOnCheckedChangeListener != null){
			mOnCheckedChangeListener.onCheckedChanged(v, isOn);
		}
		postInvalidate();
	}
	private OnCheckedChangeListener mOnCheckedChangeListener;
	public void setOnCheckedChangeListener(OnCheckedChangeListener mOnCheckedChangeListener){
		this.mOnCheckedChangeListener = mOnCheckedChangeListener;
	}
	/**
	 * Unlike onClick, this skips the listener, so state set from code is not reported back.
	 */
	public void setChecked(boolean isOn){
		this.isOn = isOn;
		postInvalidate();
	}
	public boolean isChecked(){
		return isOn;
	}

	public interface OnCheckedChangeListener{
		public void onCheckedChanged(View view,boolean isOn);
	}
}
