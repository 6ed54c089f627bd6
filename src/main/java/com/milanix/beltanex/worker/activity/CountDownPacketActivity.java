/*
 * Fetches a countdown red packet and shows one of three dialogs for it: closed, open or ended. The
 * action type and packet id come from the launching intent or from saved state, and getPacketInfo
 * sends the request after cancelling any earlier one. In ShowDialog, the response's own action
 * type and packet state decide which dialog appears, and each show method dismisses the others so
 * at most one is visible. A local REFRESH_PACKET broadcast re-queries, and each dialog cancel
 * method finishes the activity.
 */
package com.milanix.beltanex.worker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alvirel.activity.MainVoiceActivity;
import com.alvirel.dialog.CountDownBagCloseDialog;
import com.alvirel.dialog.CountDownBagEndDialog;
import com.alvirel.dialog.CountDownBagOpenDialog;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.asyn.net.NetConCountDownPacket;

public class CountDownPacketActivity extends BaseActivity {

	/**
	 * Action of the local broadcast that makes this screen re-query; senders must use this exact
	 * string.
	 */
	public static final String REFRESH_PACKET = "refresh_packet";

	/**
	 * Together with RedPacketId, this holds the last requested action and id; both are saved in
	 * onSaveInstanceState so a recreated activity repeats the same request.
	 */
	private int ActionType = 0;

	private String RedPacketId = "";

	private CountDownBagCloseDialog mCloseDialog;

	private CountDownBagOpenDialog mOpenDialog;

	private CountDownBagEndDialog mEndDialog;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("actionType", ActionType);
		outState.putString("RedPacketId", RedPacketId);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitData(savedInstanceState);
		InitReceiver();
	}

	private void InitData(Bundle savedInstanceState) {
		// Intent extras give the first values, and saved state overrides them when it holds the
		// keys, so after recreation the latest request is repeated, including one started by a
		// refresh broadcast.
		ActionType = getIntent().getIntExtra("actionType", 0);
		RedPacketId = getIntent().getStringExtra("RedPacketId");
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("actionType")) {
				ActionType = savedInstanceState.getInt("actionType");
			}
			if (savedInstanceState.containsKey("RedPacketId")) {
				RedPacketId = savedInstanceState.getString("RedPacketId");
			}
		}
		getPacketInfo(ActionType, RedPacketId);
	}

	private void InitReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(REFRESH_PACKET);
		Utility.RegisterLocalReceiver(this, mReceiver, filter);
	}
	
	private void UnRegisterreceiver() {
		if (mReceiver != null) {
			Utility.UnRegisterLocalReceiver(this, mReceiver);
		}
	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (context != null && intent != null) {
				String action = intent.getAction();
				if (REFRESH_PACKET.equals(action)) {
					// A refresh always re-queries with action type 1 and an empty id and replaces
					// the stored values, so a later recreation repeats this refresh.
					getPacketInfo(1, "");
				}
			}
		}
	};

	public void getPacketInfo(int actionType, String redPacketId) {
		// Stored before sending so onSaveInstanceState captures the newest request even if it
		// never completes.
		this.ActionType = actionType;
		this.RedPacketId = redPacketId;
		// A request still running is stopped so only the newest response can open a dialog.
		StopGetPacketInfo();
		NetConnectionThread.FRequestCallBack CallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object ResultObj, BaseNetConnection.ResponseCode resultCode) {
				if (ResultObj instanceof NetConCountDownPacket) {
					NetConCountDownPacket mIndo = (NetConCountDownPacket) ResultObj;
					CountDownPacketInfo info = null;
					// This is the action type the response reports, not the one requested, and it
					// alone picks the dialog branch.
					int actionType = 0; 
					if (mIndo != null) {
						info = mIndo.getPacketInfo();
						actionType = mIndo.getActionType();
					}
					ShowDialog(info, actionType);
				}
			}

			@Override
			public void onFailure(Object ResultObj, BaseNetConnection.ResponseCode resultCode) {
				Utility.toastGolbalMsg(CountDownPacketActivity.this,
						resultCode.getMessage());
				// Failure closes the screen only when no dialog was ever created. Dialog fields
				// stay set after dismissal until onDestroy, so a failed refresh leaves the screen
				// open once any dialog has existed.
				if (mCloseDialog == null && mOpenDialog == null
						&& mEndDialog == null && !isFinishing()) {
					finish();
				}
			}

			@Override
			public void onCanceled(Object ResultObj) {

			}
		};
		mGetPacketInfo = new NetConCountDownPacket(this, CallBack);
		mGetPacketInfo.PostDate(actionType, RedPacketId);
	}

	private void StopGetPacketInfo() {
		if (mGetPacketInfo != null) {
			mGetPacketInfo.StopThread();
			mGetPacketInfo = null;
		}
	}

	NetConCountDownPacket mGetPacketInfo;

	private void ShowDialog(CountDownPacketInfo info, int actionType) {
		// A null info or a finishing activity shows nothing. With response action 1, state 1 shows
		// the closed dialog; states 2 and 3 show the open dialog in mode 2; state 4 shows the
		// closed dialog while SurplusOfRedPacket is above 0 and the ended dialog otherwise; other
		// states show nothing. For example, state 4 with surplus 0 shows the ended dialog.
		if (info != null && !isFinishing()) {
			if (actionType == 1) {
				if (info.getRedPacketState() == 1) {
					showCloseDialog(info);
				} else if (info.getRedPacketState() == 2
						|| info.getRedPacketState() == 3) {
					showOpenDialog(info, 2);
				} else if (info.getRedPacketState() == 4) {
					if (info.getSurplusOfRedPacket() > 0) {
						showCloseDialog(info);
					} else {
						showEndDialog(info);
					}
				}
			} else if (actionType == 2) {
				showOpenDialog(info, 1);
				// Action 2 shows the open dialog in mode 1 and, like action 3, sets the static
				// refreshPacket flag on MainVoiceActivity; action 3 then only finishes.
				MainVoiceActivity.refreshPacket = true;
			} else if (actionType == 3) {
				MainVoiceActivity.refreshPacket = true;
				finish();
			}
		}
	}

	private void showCloseDialog(CountDownPacketInfo info) {
		// The other dialogs are dismissed first so only one is on screen, and the dialog instance
		// is reused and refreshed through UpdateData.
		closeOpenDialog();
		closeEndDialog();
		if (mCloseDialog == null) {
			mCloseDialog = new CountDownBagCloseDialog(this);
		}
		mCloseDialog.UpdateData(info);
		mCloseDialog.show();
	}

	private void closeCloseDialog() {
		if (mCloseDialog != null && mCloseDialog.isShowing()) {
			mCloseDialog.dismiss();
		}
	}

	private void showOpenDialog(CountDownPacketInfo info, int actionType) {
		closeCloseDialog();
		closeEndDialog();
		if (mOpenDialog == null) {
			mOpenDialog = new CountDownBagOpenDialog(this);
		}
		mOpenDialog.UpdateData(info, actionType);
		mOpenDialog.show();
	}

	private void closeOpenDialog() {
		if (mOpenDialog != null && mOpenDialog.isShowing()) {
			// The open dialog alone gets onDestroy before dismiss, both here and in the activity's
			// onDestroy.
			mOpenDialog.onDestroy();
			mOpenDialog.dismiss();
		}
	}

	private void showEndDialog(CountDownPacketInfo info) {
		closeCloseDialog();
		closeOpenDialog();
		// Also dismisses itself before being updated and shown again.
		closeEndDialog();
		if (mEndDialog == null) {
			mEndDialog = new CountDownBagEndDialog(this);
		}
		mEndDialog.UpdateData(info);
		mEndDialog.show();
	}

	private void closeEndDialog() {
		if (mEndDialog != null && mEndDialog.isShowing()) {
			mEndDialog.dismiss();
		}
	}

	/**
	 * Each cancel method dismisses its own dialog and ends the activity unless it is already
	 * finishing.
	 */
	public void closeDialogCancel() {
		closeCloseDialog();
		if (!isFinishing()) {
			finish();
		}
	}

	public void openDialogCancel() {
		closeOpenDialog();
		if (!isFinishing()) {
			finish();
		}
	}

	public void endDialogCancel() {
		closeEndDialog();
		if (!isFinishing()) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// The request stops first; then every dialog is dismissed whether showing or not and its
		// field is cleared, and the receiver is removed last.
		StopGetPacketInfo();
		if (mCloseDialog != null) {
			mCloseDialog.dismiss();
		}
		mCloseDialog = null;
		if (mOpenDialog != null) {
			mOpenDialog.onDestroy();
			mOpenDialog.dismiss();
		}
		mOpenDialog = null;
		if (mEndDialog != null) {
			mEndDialog.dismiss();
		}
		mEndDialog = null;
		UnRegisterreceiver();
		super.onDestroy();
	}

	/**
	 * Plain holder for one countdown packet, taken from the response in onSuccess. This activity
	 * reads only RedPacketState and SurplusOfRedPacket itself and passes the whole object on to
	 * the dialogs.
	 */
	public static class CountDownPacketInfo {

		private int RedPacketCode;

		private int RedPacketState;

		private String RedPacketNote;

		private String RedPacketMoney;

		private int RedPacketType;

		private int RedPacketCountdown;

		private int TargetOrderNum;

		private int FinishedOrderNum;

		private int SurplusOfRedPacket;

		private String SysTime;

		public int getRedPacketCode() {
			return RedPacketCode;
		}

		public void setRedPacketCode(int redPacketCode) {
			RedPacketCode = redPacketCode;
		}

		public int getRedPacketState() {
			return RedPacketState;
		}

		public void setRedPacketState(int redPacketState) {
			RedPacketState = redPacketState;
		}

		public String getRedPacketNote() {
			return RedPacketNote;
		}

		public void setRedPacketNote(String redPacketNote) {
			RedPacketNote = redPacketNote;
		}

		public String getRedPacketMoney() {
			return RedPacketMoney;
		}

		public void setRedPacketMoney(String redPacketMoney) {
			RedPacketMoney = redPacketMoney;
		}

		public int getRedPacketType() {
			return RedPacketType;
		}

		public void setRedPacketType(int redPacketType) {
			RedPacketType = redPacketType;
		}

		public int getRedPacketCountdown() {
			return RedPacketCountdown;
		}

		public void setRedPacketCountdown(int redPacketCountdown) {
			RedPacketCountdown = redPacketCountdown;
		}

		public int getTargetOrderNum() {
			return TargetOrderNum;
		}

		public void setTargetOrderNum(int targetOrderNum) {
			TargetOrderNum = targetOrderNum;
		}

		public int getFinishedOrderNum() {
			return FinishedOrderNum;
		}

		public void setFinishedOrderNum(int finishedOrderNum) {
			FinishedOrderNum = finishedOrderNum;
		}

		public int getSurplusOfRedPacket() {
			return SurplusOfRedPacket;
		}

		public void setSurplusOfRedPacket(int surplusOfRedPacket) {
			SurplusOfRedPacket = surplusOfRedPacket;
		}

		public String getSysTime() {
			return SysTime;
		}

		public void setSysTime(String sysTime) {
			SysTime = sysTime;
		}

	}
}
