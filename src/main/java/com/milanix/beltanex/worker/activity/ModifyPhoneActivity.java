/*
 * Runs a three-step phone-change wizard: the int step (0 to 2) picks which of three fragments
 * fills the ll_content container, and the step markers and connector lines are selected up to that
 * step. setStep first rebinds fragments the FragmentManager already holds, then creates only the
 * missing one, so each step keeps a single instance across recreation. The step is saved in the
 * instance state and restored before onResume calls setStep again. startTime and next reach the
 * step-two fragment only while it is attached. On the last step, back leaves through goBack
 * instead of returning to step two.
 */
package com.milanix.beltanex.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.fragment.ModifyPhoneStepOneFragment;
import com.milanix.beltanex.worker.activity.fragment.ModifyPhoneStepThreeFragment;
import com.milanix.beltanex.worker.activity.fragment.ModifyPhoneStepTwoFragment;
import com.milanix.beltanex.worker.service.LocationService;

import finals.AppBar;

import java.util.List;

public class ModifyPhoneActivity extends FragmentBaseActivity {
	private AppBar mAppBar;
	Fragment currentFragment;
	/**
	 * Filled by initView and read by UpdateStepView; an entry is null when the layout has no view
	 * with that generated id, and UpdateStepView skips it.
	 */
	private View[] stepViews = null;
	private View[] lineViews = null;
	private ModifyPhoneStepOneFragment stepOneFragment;
	private ModifyPhoneStepTwoFragment stepTwoFragment;
	private ModifyPhoneStepThreeFragment stepThreeFragment;
	/**
	 * Set only through setNewPhoneNUmber and not written to the saved instance state.
	 */
	private String newPhoneNumber = "";
	BaseApplication app;
	/**
	 * 标记当前处于第几部
	 * 0表示第一步，1表示第二步，2表示第三步，以此类推
	 */
	private int step = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (BaseApplication) getApplicationContext();
		setContentView(R.layout.activity_modify_phone);
		initView();
		initData();
	}

	private void initView() {
		mAppBar = (AppBar) findViewById(R.id.app_bar);
		mAppBar.setTitle("修改手机号");
		AppBar.onHeadViewClickListener mOnHeadViewClickListener = new AppBar.onHeadViewClickListener() {

			@Override
			public void onHeadViewClicked(int ItemId, View view) {
				// 0 is the left (back) button
				if (ItemId == 0) {
					onBackPressed();
				}
			}
		};
		mAppBar.setOnHeadViewClickListener(mOnHeadViewClickListener);
		stepViews = new View[3];
		for (int i = 0; i < stepViews.length; i++) {
			// Resolves ids named ll_step_0 to ll_step_2 at runtime, so the layout must use exactly
			// these names.
			int resId = getResources().getIdentifier("ll_step_" + i, "id",
					getPackageName());
			stepViews[i] = findViewById(resId);
		}
		// Two connector lines, line_0 and line_1, sit between the three step markers.
		lineViews = new View[2];
		for (int i = 0; i < lineViews.length; i++) {
			int resId = getResources().getIdentifier("line_" + i, "id",
					getPackageName());
			lineViews[i] = findViewById(resId);
		}
	}

	private void initData() {
		setStep(step);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After recreation, onRestoreInstanceState has already set step by this point, so the
		// restored step replaces the step 0 that onCreate showed.
		setStep(step);
	}

	public void setStep(int step) {
		this.step = step;
		// Rebinding to fragments the manager restored keeps a second instance of the same step
		// from being created.
		List<Fragment> fragements = getSupportFragmentManager().getFragments();
		if (fragements != null && fragements.size() > 0) {
			for (int i = 0; i < fragements.size(); i++) {
				Fragment mFragments = fragements.get(i);
				if (mFragments instanceof ModifyPhoneStepOneFragment) {
					stepOneFragment = (ModifyPhoneStepOneFragment) mFragments;
				} else if (mFragments instanceof ModifyPhoneStepTwoFragment) {
					stepTwoFragment = (ModifyPhoneStepTwoFragment) mFragments;
				} else if (mFragments instanceof ModifyPhoneStepThreeFragment) {
					stepThreeFragment = (ModifyPhoneStepThreeFragment) mFragments;
				}
			}
		}
		// Any value other than 0, 1 or 2 leaves currentFragment as it was.
		if (step == 0) {
			if (stepOneFragment == null) {
				stepOneFragment = new ModifyPhoneStepOneFragment();
			}
			currentFragment = stepOneFragment;
		} else if (step == 1) {
			if (stepTwoFragment == null) {
				stepTwoFragment = new ModifyPhoneStepTwoFragment();
			}
			currentFragment = stepTwoFragment;
		} else if (step == 2) {
			if (stepThreeFragment == null) {
				stepThreeFragment = new ModifyPhoneStepThreeFragment();
			}
			currentFragment = stepThreeFragment;
		}
		if (!isFinishing()) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.ll_content, currentFragment);
			if (!isFinishing()) {
				try {
					// Allowing state loss lets setStep run after onSaveInstanceState, for example
					// from onResume timing, without throwing.
					transaction.commitAllowingStateLoss();
				} catch (Exception e) {
				}
			}
		}
		UpdateStepView(step);
	}

	private void UpdateStepView(int step) {
		for (int i = 0; i < stepViews.length; i++) {
			View view = stepViews[i];
			if (view == null)
				continue;
			if (i <= step) {
				view.setSelected(true);
			} else {
				view.setSelected(false);
			}
		}
		for (int i = 0; i < lineViews.length; i++) {
			View view = lineViews[i];
			if (view == null)
				continue;
			if (i < step) {
				view.setSelected(true);
			} else {
				view.setSelected(false);
			}
		}
	}

	public void startTime(boolean startFlag, String args) {
		if (stepTwoFragment != null && stepTwoFragment.isAdded()) {
			stepTwoFragment.startTime(startFlag);
		}
	}

	public void next() {
		if (stepTwoFragment != null && stepTwoFragment.isAdded()) {
			stepTwoFragment.nextStep();
		}
	}

	/**
	 * Also writes the number into the application's user info config, so it outlives this
	 * activity.
	 */
	public void setNewPhoneNUmber(String number) {
		newPhoneNumber = number;
		app.getBaseUserInfoConfig().setUserPhone(newPhoneNumber);
	}

	public String getNewPhoneNUmber() {
		return newPhoneNumber;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Read back in onRestoreInstanceState and applied in onResume.
		outState.putInt("step", step);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			step = savedInstanceState.getInt("step");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		if (step == 2) {
			goBack();
		} else {
			super.onBackPressed();
		}
	}

	public void goBack() {
		stopService(new Intent(this, LocationService.class));
		Intent it = new Intent(this, FunctionActivity.class);
		try {
			// CLEAR_TASK together with NEW_TASK removes the current task's activities, so
			// FunctionActivity starts as the root of a fresh task; it is given Action = 0.
			it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.putExtra("Action", 0);
			startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	public void CleanUserData() {
		// Clears only the stored password; other user info is left as it is.
		app.getBaseUserInfoConfig().setPassword("");
	}
}
