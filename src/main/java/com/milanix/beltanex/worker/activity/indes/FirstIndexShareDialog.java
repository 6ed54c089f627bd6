/*
 * A full-width share sheet pinned to the bottom of the screen. Its two share buttons call
 * shareImage(0) or shareImage(1) on the host activity when that host is a FirstDriverIndexActivity
 * or a HangZhouActivity. Any click on the three buttons dismisses the dialog. The constructor sets
 * the content first, then configures the window and wires the buttons.
 */
package com.milanix.beltanex.worker.activity.indes;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alvirel.activity.HangZhouActivity;
import com.milanix.beltanex.worker.R;

public class FirstIndexShareDialog extends Dialog implements View.OnClickListener {

	Activity activity;

	View shareView;

	View sharePengyou;

	View cancel;

	public FirstIndexShareDialog(Activity context) {
		super(context, R.style.FDialog);
		this.activity = context;
		setContentView(R.layout.first_index_fshare);
		InitWindow();
		InitView();
	}

	private void InitView() {
		shareView = findViewById(R.id.share_webchat);
		sharePengyou = findViewById(R.id.share_pengyou);
		cancel = findViewById(R.id.cancel);
		shareView.setOnClickListener(this);
		sharePengyou.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Host types other than the two checked get no share call, but the dialog still closes.
		if (view.equals(shareView)) {
			if (activity != null
					&& activity instanceof FirstDriverIndexActivity) {
				((FirstDriverIndexActivity) activity).shareImage(0);
			}
			else if (activity != null
					&& activity instanceof HangZhouActivity) {
				((HangZhouActivity) activity).shareImage(0);
			}
		} else if (view.equals(sharePengyou)) {
			if (activity != null
					&& activity instanceof FirstDriverIndexActivity) {
				((FirstDriverIndexActivity) activity).shareImage(1);
			}
			else if (activity != null
					&& activity instanceof HangZhouActivity) {
				((HangZhouActivity) activity).shareImage(1);
			}
		} else if (view.equals(cancel)) {
		}
		// Runs for every click, including cancel, which has no other action.
		this.dismiss();
	}

	private void InitWindow() {
		Window window = this.getWindow();
		// The width fills the screen and the height wraps the content; gravity then pins the sheet
		// to the bottom edge.
		ViewGroup.LayoutParams params = window.getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
	}

}
