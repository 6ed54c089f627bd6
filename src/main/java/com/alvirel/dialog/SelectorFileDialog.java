/*
 * Bottom-sheet dialog offering three choices, each of which reports a flag to a single listener
 * and then closes the dialog: 0 for take_photo, 1 for select_photo and 2 for cancel. A back press
 * also reports 2 before the default back handling. Touches outside are ignored, so closing from
 * the screen goes through one of these paths. The caller supplies the window animation style.
 */
package com.alvirel.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.milanix.beltanex.worker.R;

/**
 * 选择拍照或从相册选取的对话框
 * 
 */
public class SelectorFileDialog extends BaseDialog implements View.OnClickListener {
	private Activity mContext;
	onItemSelectFileClicked selecterClicked;

	public SelectorFileDialog(Activity context,int animations) {
		super(context);
		this.mContext = context;
		setContentView(R.layout.dialog_select_file);
		InitWindow(animations);
		InitView();
	}

	private void InitWindow(int animations) {
		Window win = getWindow();
		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(animations);
		// FLAG_DIM_BEHIND enables the dimming whose strength is set below through dimAmount.
		win.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Outside taps don't close the dialog, so the listener always hears a flag when the user
		// leaves it.
		this.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams para = win.getAttributes();
		para.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The sheet is drawn slightly translucent at 0.95, and the content behind is dimmed to
		// half. setAttributes then applies both values.
		para.alpha = 0.95f;
		para.dimAmount = 0.5f;
		win.setAttributes(para);
	}

	private void InitView() {
		findViewById(R.id.take_photo).setOnClickListener(this);
		findViewById(R.id.select_photo).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_photo:
			if (selecterClicked != null) {
				selecterClicked.onItemFileSelected(0);
			}
			dismiss();
			break;
		case R.id.select_photo:
			if (selecterClicked != null) {
				selecterClicked.onItemFileSelected(1);
			}
			dismiss();
			break;
		case R.id.cancel:
			if (selecterClicked != null) {
				selecterClicked.onItemFileSelected(2);
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	public void setItemFileClickListener(onItemSelectFileClicked selecterClicked) {
		this.selecterClicked = selecterClicked;
	}

	public interface onItemSelectFileClicked {
		void onItemFileSelected(int flag);
	}

	@Override
	public void onBackPressed() {
		// Treated like the cancel button, so the listener sees 2 whether the user taps cancel or
		// presses back.
		if (selecterClicked != null) {
			selecterClicked.onItemFileSelected(2);
		}
		super.onBackPressed();
	}

}
