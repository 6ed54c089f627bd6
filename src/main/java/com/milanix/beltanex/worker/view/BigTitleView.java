/*
 * A vertical LinearLayout wrapping one inflated title TextView. Its margins, color, size and
 * initial text come from BigTitleView XML attributes; without attributes the defaults are zero
 * margins, color_1a1a1a and size 29. updateTitle can change the text later.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;

public class BigTitleView extends LinearLayout {
	TextView big_title;
	Context mContext;
	int LeftMargin;
	int RightMargin;
	int TopMargin;
	int BottomMargin;
	float TextSize;
	int TextColor;
	public BigTitleView(Context context) {
		super(context);
		initView(context,null);
	}

	public BigTitleView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context,attrs);
	}

	private void initView(Context cxt,AttributeSet attr) {
		mContext=cxt;
		setOrientation(VERTICAL);
		// Without attributes the title stays empty, so the view starts with its text hidden.
		String title="";
		if(attr!=null){
		 TypedArray tp= mContext.obtainStyledAttributes(attr, R.styleable.BigTitleView);
		    LeftMargin = (int) tp.getDimension(R.styleable.BigTitleView_LeftMargin,0);
			RightMargin= (int) tp.getDimension(R.styleable.BigTitleView_RightMargin,0);
			TopMargin= (int) tp.getDimension(R.styleable.BigTitleView_TopMargin,0);
			BottomMargin=(int)tp.getDimension(R.styleable.BigTitleView_BottomMargin,0);
			TextColor=tp.getColor(R.styleable.BigTitleView_TextColor,getResources().getColor(R.color.color_1a1a1a));
			// The size is read as a plain float and applied below in sp units, so a value of 29
			// gives 29sp.
			TextSize=tp.getFloat(R.styleable.BigTitleView_TextSize,29f);
			title=tp.getString(R.styleable.BigTitleView_bigTittle);
			tp.recycle();
		}else{
			LeftMargin=0;
			RightMargin=0;
			TopMargin=0;
			BottomMargin=0;
			TextSize=29f;
			TextColor=getResources().getColor(R.color.color_1a1a1a);
		}
		LinearLayout.LayoutParams ll_params=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		View head_view= LayoutInflater.from(mContext).inflate(R.layout.view_big_title,null);
		big_title= (TextView) head_view.findViewById(R.id.big_title);
		big_title.setTextColor(TextColor);
		big_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,TextSize);
		updateTitle(title);
		// The margins go on the inflated child's params, so they space the title inside this
		// layout rather than spacing this view from its siblings.
		ll_params.bottomMargin=BottomMargin;
		ll_params.rightMargin=RightMargin;
		ll_params.topMargin=TopMargin;
		ll_params.leftMargin=LeftMargin;
		addView(head_view,ll_params);
	}
	public void updateTitle(String text) {
		if (big_title != null) {
			// An empty or null title uses INVISIBLE rather than GONE, so the row keeps its height.
			// Nothing happens if big_title was not found in the inflated layout.
			if(TextUtils.isEmpty(text)){
				big_title.setVisibility(INVISIBLE);
			}else {
				big_title.setText(text);
				big_title.setVisibility(VISIBLE);
			}
		}
	}

	}
