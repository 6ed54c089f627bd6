package com.alvirel.netlib;

import android.content.DialogInterface;

/**
 * Stops its task when the progress dialog is cancelled; onDestroy drops the reference, so later
 * cancels do nothing.
 */
public class NetProgressOnCancelListener implements DialogInterface.OnCancelListener {
	
	NetConnectionThread netConnectionThread;
 
	public NetProgressOnCancelListener(NetConnectionThread netConnectionThread) {
		this.netConnectionThread = netConnectionThread;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (netConnectionThread != null)
			netConnectionThread.StopThread();
	}
	
	public void onDestroy(){
		netConnectionThread = null;
	}

}
