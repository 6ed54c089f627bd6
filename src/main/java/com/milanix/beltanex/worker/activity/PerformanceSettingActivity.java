/*
 * Shows switches for stored app and system flags, and writes each change back through
 * BaseApplication's config objects as 1 or 0. initView sets every switch from its stored value
 * before registering its listener, so the initial state does not trigger writes. A stored value of
 * 1 means on, except for the dialog mode, where 0 means off and any other value means on.
 * onCheckedChanged finds the switch by identity and skips it when its ignoreChange flag is set.
 * The location switch also sends a command to LocationService, and the dialog switch refreshes the
 * speak-order helper.
 */
package com.milanix.beltanex.worker.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.service.LocationService;

import finals.AppBar;
import finals.view.SettingButton;

public class PerformanceSettingActivity extends BaseActivity implements SettingButton.OnCheckedChangeListener {

	/**
	 * The application context is cast to BaseApplication, which owns the system, app and user-info
	 * configs read and written here.
	 */
	private BaseApplication app;
	SettingButton outTTSwitch;
	SettingButton screenOnSwitch;
	SettingButton vibratorSwitch;
	SettingButton gpsSwitch;
	SettingButton maquee_on_switch;
    SettingButton lock_run_switch;
	SettingButton outdialog_switch;
	View rl_dialog_mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_performancesetting);
		app = (BaseApplication)getApplicationContext();
		initView();
	}
	
	private void initView()
	{
		AppBar mAppBar=((AppBar) findViewById(R.id.app_bar));
		mAppBar.setTitle("性能设置");
		mAppBar.setOnHeadViewClickListener(new AppBar.onHeadViewClickListener() {
			@Override
			public void onHeadViewClicked(int what, View v) {
				if (what == 0) {
					finish();
				}
			}
		});
		
		outTTSwitch = ((SettingButton) findViewById(R.id.tts_switch));
		outdialog_switch=(SettingButton) findViewById(R.id.outdialog_switch);
		gpsSwitch = (SettingButton) findViewById(R.id.gps_switch);
		screenOnSwitch = (SettingButton) findViewById(R.id.screen_on_switch);
		vibratorSwitch = (SettingButton) findViewById(R.id.vibrator_switch);
		maquee_on_switch = (SettingButton) findViewById(R.id.maquee_on_switch);
		lock_run_switch=(SettingButton) findViewById(R.id.lock_run);
		

		// Only the value 1 checks the switch; 0 or any other stored value leaves it unchecked.
		if(app.getBaseSystemConfig().getOutTTSMode()==1)
		{
			outTTSwitch.setChecked(true);
		}
		else {
			outTTSwitch.setChecked(false);
		}
		
		
		if (app.getBaseAppConfig().getIsEffectsOpen()==1) {
			maquee_on_switch.setChecked(true);
		}
		else {
			maquee_on_switch.setChecked(false);
		}
		
		maquee_on_switch.setOnCheckedChangeListener(this);
		outTTSwitch.setOnCheckedChangeListener(this);
		
	
		if (app.getBaseSystemConfig().getOpenGPS()==1) {
			gpsSwitch.setChecked(true);
		}
		else {
			gpsSwitch.setChecked(false);
		}
		
		gpsSwitch.setOnCheckedChangeListener(this);


		if (app.getBaseAppConfig().getKeepSCreenOn()==1) {
			screenOnSwitch.setChecked(true);
		}
		else {
			screenOnSwitch.setChecked(false);
		}
		screenOnSwitch.setOnCheckedChangeListener(this);
		if (app.getBaseAppConfig().getVibratorOn()==1) {
			vibratorSwitch.setChecked(true);
		}
		else {
			vibratorSwitch.setChecked(false);
		}
		vibratorSwitch.setOnCheckedChangeListener(this);
		
		//位置上报设置
        if(app.getBaseUserInfoConfig().getUploadLocattionType()==1)
        {
            lock_run_switch.setChecked(true);
        }else {
            lock_run_switch.setChecked(false);
        }
        lock_run_switch.setOnCheckedChangeListener(this);

        // This test is inverted relative to the others: only 0 unchecks the switch, and any
        // nonzero value checks it.
        if(app.getBaseSystemConfig().getSystemDialogMode()==0)
		{
			outdialog_switch.setChecked(false);
		}else {
			outdialog_switch.setChecked(true);
		}
		outdialog_switch.setOnCheckedChangeListener(this);

		rl_dialog_mode=findViewById(R.id.rl_dialog_mode);
		// On API 24 and higher, the dialog mode row is hidden, but its switch has still been
		// initialised and wired above.
		if(Build.VERSION.SDK_INT >=24)
			rl_dialog_mode.setVisibility(View.GONE);
	}

	@Override
	public void onCheckedChanged(View view, boolean isChecked) {
		// Each branch returns without storing anything when that switch's ignoreChange flag is
		// set.
		if (view.equals(outTTSwitch)) {
			if (outTTSwitch.ignoreChange)
				return;
			if (isChecked) {
				app.getBaseSystemConfig().setOutTTSMode(1);
			}
			else {
				app.getBaseSystemConfig().setOutTTSMode(0);
			}
		}
		else if (view.equals(gpsSwitch)) {
			if (gpsSwitch.ignoreChange)
				return;
			if (isChecked) {
				app.getBaseSystemConfig().setOpenGPS(1);
			}
			else {
				app.getBaseSystemConfig().setOpenGPS(0);
			}
		}
		else if (view.equals(screenOnSwitch)) {
			if (screenOnSwitch.ignoreChange)
				return;
			if (isChecked) {
				app.getBaseAppConfig().setKeepSCreenOn(1);
			}
			else {
				app.getBaseAppConfig().setKeepSCreenOn(0);
			}
		}
		else if (view.equals(vibratorSwitch)) {
			if (vibratorSwitch.ignoreChange)
				return;
			if (isChecked) {
				app.getBaseAppConfig().setVibratorOn(1);
			}
			else {
				app.getBaseAppConfig().setVibratorOn(0);
			}
		}
		else if (view.equals(maquee_on_switch)) {
			if (maquee_on_switch.ignoreChange)
				return;
			if (isChecked) {
				app.getBaseAppConfig().setIsEffectsOpen(1);
			}
			else {
				app.getBaseAppConfig().setIsEffectsOpen(0);
			}
		} else if (view.equals(lock_run_switch)) {
            if (lock_run_switch.ignoreChange)
                return;
            if (isChecked) {
				// Both states start LocationService with Command 2 through mApplication, and only
				// then store the new upload-location type.
				Intent intent=new Intent(this, LocationService.class);
				intent.putExtra("Command", 2);
				mApplication.StartFinalsOService(intent);
                app.getBaseUserInfoConfig().setUploadLocattionType(1);
			} else {
				Intent intent=new Intent(this, LocationService.class);
				intent.putExtra("Command", 2);
				mApplication.StartFinalsOService(intent);
				app.getBaseUserInfoConfig().setUploadLocattionType(0);
			}
        }else if(view.equals(outdialog_switch)){
			if (outdialog_switch.ignoreChange)
				return;
			if (isChecked) {
				app.getBaseSystemConfig().setSystemDialogMode(1);
			} else {
				app.getBaseSystemConfig().setSystemDialogMode(0);
			}
			// Called only after the new dialog mode has been stored.
			app.getSpeakOrderUtils().UpdateDialogMode();
		}
	}
}
