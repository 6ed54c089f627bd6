/*
 * Chat input bar that switches between a text field with an emoji button and a hold-to-talk panel.
 * It shows either a more button or a send button, depending on whether text is typed. setEditMode
 * decides which parts are visible, the text watcher flips between more and send as the text
 * changes, and onClick toggles the mode before passing every click to the listener set by
 * setClickListener. Other methods let the host edit the text directly: append an emoji code, send
 * a delete key, clear it, or read it.
 */
package com.alvirel.uuchat.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.chat.R;
import com.alvirel.uuchat.FinalsChatGroupChatActivity;

public class InputEditPanel extends LinearLayout implements View.OnClickListener {

	/* 0：键盘输入；1：按住说话 */
	public int mode = 0;
	
	Context context;
	/* 图片 */
	public View voice_or_keyboard;
	/* 编辑和表情布局 */
	View edit_and_face;
	/* 输入框 */
	public EditText edit_text;
	/* "说话"窗口 */
	public TextView voice_speak_panel;
	/* "表情"视图 */
	public View face_view;
	/* 若没有输入则提示"更多"，若已经输入了就是"提交" */
	public View more_panel;
	/* 发送按钮 */
	public View submit;
	
	public InputEditPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
	}

	/* 初始化主视图 */
	private void InitView(Context context) {
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_VERTICAL);
		View root = LayoutInflater.from(context).inflate(
				R.layout.finalschat_include_input_edit, null);
		addView(root);
		InitItem(root);
	}

	/* 获取子项 */
	private void InitItem(View root) {
		// In the layout editor the method returns before both the child lookups and setEditMode.
		if (isInEditMode())
			return;
		if (root != null) {
			voice_or_keyboard = root.findViewById(R.id.voice_or_keyboard);
			voice_or_keyboard.setOnClickListener(this);

			edit_and_face = root.findViewById(R.id.edit_and_face);

			edit_text = (EditText) root.findViewById(R.id.edit_text);
			edit_text.addTextChangedListener(mTextWatcher);
			edit_text.setOnClickListener(this);

			face_view = root.findViewById(R.id.face_view);
			face_view.setOnClickListener(this);

			voice_speak_panel = (TextView) root
					.findViewById(R.id.voice_speak_panel);

			more_panel = root.findViewById(R.id.more_panel);
			more_panel.setOnClickListener(this);

			submit = root.findViewById(R.id.submit);
			submit.setOnClickListener(this);
		}
		// Starts in keyboard mode.
		setEditMode(0);
	}

	/**
	 * 更新表情
	 * 
	 * @param resId
	 */
	public void UpdateFaceView(int resId) {
		if (face_view != null) {
			face_view.setBackgroundResource(resId);
		}
	}

	/**
	 * 选中表情
	 */
	boolean isSelectFaceView;

	public void SelectFaceView() {
		if (face_view != null) {
			// Toggles the selected state. The overload below sets it instead, and does nothing
			// when it already matches.
			isSelectFaceView = !isSelectFaceView;
			face_view.setSelected(isSelectFaceView);
		}
	}

	public void SelectFaceView(boolean isSelectFaceView) {
		if (this.isSelectFaceView == isSelectFaceView)
			return;
		if (face_view != null) {
			this.isSelectFaceView = isSelectFaceView;
			face_view.setSelected(this.isSelectFaceView);
		}
	}

	/* 设置编辑模式 */
	public void setEditMode(int mode) {
		this.mode = mode;

		// Mode 0 is keyboard input and 1 is hold-to-talk; any other value shows the talk panel
		// with no label.
		if (mode == 0) {
			voice_or_keyboard
					.setBackgroundResource(R.drawable.finalschat_ic_voice_selector);
		} else {
			voice_or_keyboard
					.setBackgroundResource(R.drawable.finalschat_ic_keyboard_selector);
		}

		if (mode == 0) {
			edit_and_face.setVisibility(View.VISIBLE);
			voice_speak_panel.setVisibility(View.GONE);
			// Coming back to the keyboard with text already typed shows send.
			if (!TextUtils.isEmpty(edit_text.getText().toString())) {
				showMoreOrSubmit(1); // 本来看到的是上面框里面的东西
			}
		} else if (mode == 1) {
			edit_and_face.setVisibility(View.GONE);
			voice_speak_panel.setVisibility(View.VISIBLE);
			voice_speak_panel.setText("按住 说话");
			// Text input is hidden here, so more replaces send.
			showMoreOrSubmit(0);
		} else {
			edit_and_face.setVisibility(View.GONE);
			voice_speak_panel.setVisibility(View.VISIBLE);
			voice_speak_panel.setText("");
			showMoreOrSubmit(0);
		}
	}

	public void setPassword(String text) {
		if (edit_text != null) {
			// Setting the text triggers the text watcher, which updates the more and send buttons.
			edit_text.setText(text);
		}
	}

	@Override
	public void onClick(View v) {
		// The toggle runs first, so the outer listener sees the new mode. Every click, this one
		// included, is then forwarded.
		if (v.equals(voice_or_keyboard)) {
			if (mode == 0) {
				setEditMode(1);
			} else {
				setEditMode(0);
			}
		}
		if (mClickListener != null) {
			mClickListener.onClick(v);
		}
	}

	/**
	 * 提示更多或者提交
	 * 
	 * @param mode
	 */
	public void showMoreOrSubmit(int mode) {
		// Uses INVISIBLE rather than GONE, so the hidden button keeps its space and the row does
		// not shift.
		if (mode == 0) {
			more_panel.setVisibility(View.VISIBLE);
			submit.setVisibility(View.INVISIBLE);
		} else {
			more_panel.setVisibility(View.INVISIBLE);
			submit.setVisibility(View.VISIBLE);
		}
	}

	OnClickListener mClickListener;

	public void setClickListener(OnClickListener listener) {
		this.mClickListener = listener;
	}

	/**
	 * 强制拉出键盘
	 */
	public void RequireForce() {
		if (edit_text != null) {
			edit_text.requestFocus();
		}
	}

	/**
	 * 文本内容
	 * 
	 * @return
	 */
	public String getEnterText() {
		StringBuffer result = new StringBuffer();
		if (edit_text != null) {
			result.append(edit_text.getText().toString());
		}
		// Returns an empty string when the field was never found.
		return result.toString();
	}

	public void CleanEnterText() {
		if (edit_text != null) {
			edit_text.setText("");
		}
	}

	/**
	 * 设置焦点监听
	 * 
	 * @param onFocusChangeListener
	 */
	public void setOnEditFocusChangeListener(
			android.view.View.OnFocusChangeListener onFocusChangeListener) {
		if (edit_text != null) {
			edit_text.setOnFocusChangeListener(onFocusChangeListener);
		}
	}

	/**
	 * 关注文本框输入状态的监听
	 */
	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) { //更新“更多”和“发送”按钮的状态
			if (s == null)
				return;
			// Any non-empty text shows send. When the panel sits in FinalsChatGroupChatActivity,
			// the text is also passed to that activity's hidePassword.
			if (s.toString().length() > 0) {
				showMoreOrSubmit(1); //显示“发送”
				/* 若为加密群聊，检测内容是否是密码 */
				if(context instanceof FinalsChatGroupChatActivity){
					((FinalsChatGroupChatActivity) context).hidePassword(s.toString());
				}
			} else {
				showMoreOrSubmit(0); //显示“更多”
			}
		}
	};

	public void UpdateSubmit() {
		// Same check as the text watcher, for callers that need the buttons updated without
		// editing the text.
		if (edit_text.getText().toString().length() > 0) {
			showMoreOrSubmit(1);
		} else {
			showMoreOrSubmit(0);
		}
	}

	public void DelKey() {
		if (edit_text != null) {
			try {
				// Dispatching a KEYCODE_DEL event makes the EditText delete as its delete key
				// would; any failure is printed and ignored.
				KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0,
						0, 0, 0, 6);
				edit_text.dispatchKeyEvent(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void AppendText(String code) {
		if (edit_text != null) {
			// Appends at the end of the text, not at the cursor. The text watcher then shows send.
			edit_text.getText().append(code);
		}

	}
}
