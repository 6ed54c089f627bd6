/*
 * Opens briefly, without an animation, to ask for screen-capture permission on the application's
 * behalf and then closes. The Type extra chooses the request: 4 uses code 1 and 10 uses code 3,
 * and any other value finishes at once. A granted result is handed to InitMediaProjection and
 * returned as RESULT_OK. Launches from recents or history are redirected to SplashActivity instead
 * of repeating the request.
 */
package com.milanix.beltanex.worker.activity;

import android.content.Intent;
import android.os.Bundle;

import com.milanix.beltanex.lib.util.Utility;

public class ScreenShotActivity extends BaseActivity {

	/**
	 * 请求类型
	 */
	int Type = -1;
	int SubType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉Activity动画效果
		overridePendingTransition(0, 0);
		super.onCreate(savedInstanceState);
		InitIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		InitIntent(intent);
	}

	private void InitIntent(Intent intent) {
		// A relaunch from recents or history is redirected by isFromRecent, and no request is
		// made.
		if (isFromRecent(intent)) {
			return;
		}
		Type = intent.getIntExtra("Type", -1);
		SubType = intent.getIntExtra("SubType", 0);

		// The request code passed here must match the cases in onActivityResult; any other Type
		// closes the activity immediately.
		switch (Type) {
		case 4:
			mApplication.getBaseApplicationFunction().startScreenShot(this, 1);
			break;
		case 10:
			mApplication.getBaseApplicationFunction().startScreenShot(this,
					3);
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes are handled the same way. On refusal the activity finishes without setting a
		// result, so the caller receives the default cancelled result.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				Utility.toastGolbalMsg(this, "截图权限获取成功");
				mApplication.getBaseApplicationFunction().InitMediaProjection(
						data);
				setResult(RESULT_OK);
				finish();
			} else {
				finish();
			}
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				Utility.toastGolbalMsg(this, "截图权限获取成功");
				mApplication.getBaseApplicationFunction().InitMediaProjection(
						data);
				setResult(RESULT_OK);
				finish();
			} else {
				finish();
			}
			break;
		}
	}

	/**
	 * Returns false for a null intent. If either the task-on-home or the launched-from-history
	 * flag is set, it starts SplashActivity as a launcher intent, finishes, and returns true.
	 */
	public boolean isFromRecent(Intent data) {
		if (data == null) {
			return false;
		}
		int intentFlags = data.getFlags();
		if ((intentFlags & Intent.FLAG_ACTIVITY_TASK_ON_HOME) == Intent.FLAG_ACTIVITY_TASK_ON_HOME) {
			Intent newIntent = new Intent(this, SplashActivity.class);
			newIntent.setAction(Intent.ACTION_MAIN);
			newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			startActivity(newIntent);
			finish();
			return true;
		}
		if ((intentFlags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
			Intent newIntent = new Intent(this, SplashActivity.class);
			newIntent.setAction(Intent.ACTION_MAIN);
			newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			startActivity(newIntent);
			finish();
			return true;
		}
		return false;
	}
}
