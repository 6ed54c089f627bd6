/*
 * Overlay for video progress that inflates a layout with an icon and a percentage label and
 * switches the icon and visibility by a numeric state. setState picks the start or pause icon and
 * refreshes the label, while setProcess only rewrites the label.
 */
package finals.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;

/**
 * 视屏播放的进度控制view
 */
public class VideoProcessView extends RelativeLayout {
	int process = 0;
	/** 0为未初始化，1为准备状态，2进行中，3为暂停 ,4为停止 */
	int state = 0;
	View rootView;
	View imgeView;
	TextView procesTextView;

	public VideoProcessView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitView(context);
	}
	
	public VideoProcessView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
	}
	
	public VideoProcessView(Context context) {
		super(context);
		InitView(context);
	}
	
	public void InitView(Context context) {
		// Inflated without a parent, then added with MATCH_PARENT params so it fills this layout.
		rootView=LayoutInflater.from(context).inflate(R.layout.video_process, null);
		imgeView=rootView.findViewById(R.id.process_img);
		procesTextView=(TextView) rootView.findViewById(R.id.process_text);
		LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(rootView,params);
		// state starts at 0, so the overlay stays invisible until setState is called.
		UpdateState();
	}
	
	/**
	 * 设置进度
	 * @param process
	 */
	public void setProcess(int process){
		this.process=process;
		// For non-negative input the value wraps into 0 to 100: 100 stays 100, 101 becomes 0 and
		// 150 becomes 49.
		this.process=process%101;
		UpdateProcess();
	}
	
	/**
	 * 设置状态
	 * @param state
	 */
	public void setState(int state){
		this.state=state;
		UpdateState();
	}
	
	public void UpdateState() {
		// States 1, 3 and 4 share the start icon and 2 uses the pause icon; values outside 0 to 4
		// leave the view unchanged.
		switch(state){
		case 0:
			rootView.setVisibility(View.INVISIBLE);
			break;
		case 1:
		case 3:
		case 4:
			rootView.setVisibility(View.VISIBLE);
			imgeView.setBackgroundResource(R.drawable.icon_process_start);
			procesTextView.setVisibility(View.VISIBLE);
			UpdateProcess();
			break;
		case 2:	
			rootView.setVisibility(View.VISIBLE);
			imgeView.setBackgroundResource(R.drawable.icon_process_pause);
			procesTextView.setVisibility(View.VISIBLE);
			UpdateProcess();
			break;
		}
	}
	
	void  UpdateProcess() {
		procesTextView.setVisibility(View.VISIBLE);
		procesTextView.setText(process+"%");
	}
	
}
