package com.alvirel.record;

public interface OnCompleteRecord {
	
	/**
	 * time is in seconds. It is 0 when recording failed or was too short.
	 */
	public void OnStopRecord(float time);
}
