/*
 * Sizes an ImageView so that its height equals its width times a ratio read from the
 * CenterCropImage styleable attribute (default 1) or set with setRatio. Exactly one dimension must
 * be given exactly, and the other is computed from it; any other measure mode combination, or a
 * ratio of 0, throws a RuntimeException during measuring.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.milanix.beltanex.worker.R;

public class CenterCropImage extends ImageView {

	private float ratio = 1;
	
	public CenterCropImage(Context context, AttributeSet attrs) {
		super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.CenterCropImage);
            ratio = a.getFloat(0,1);
            a.recycle();
        }
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if(widthMode==MeasureSpec.EXACTLY&&heightMode!=MeasureSpec.EXACTLY&&ratio!=0){
			// Rounded to the nearest pixel: width 300 at ratio 0.5 gives (int)(150 + 0.5) = 150.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(widthSize*ratio+0.5f), MeasureSpec.EXACTLY);
		}else if(widthMode!=MeasureSpec.EXACTLY&&heightMode==MeasureSpec.EXACTLY&&ratio!=0){
			// Here the ratio divides: height 150 at ratio 0.5 gives a width of 300.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)(heightSize/ratio+0.5f), MeasureSpec.EXACTLY);
		}else{
			throw new RuntimeException("无法设定宽高比");
		}
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * A new ratio only applies on the next measure pass, because nothing here requests a new
	 * layout.
	 */
	public void setRatio(float ratio){
		this.ratio = ratio;
	};
	
}
