/*
 * Makes JMessage's callback-based login blocking. startLogin starts the login and waits on a
 * one-shot latch. It returns the status the callback stored, or -1 if no callback arrives within
 * 20 seconds.
 */
package com.alvirel.uuchat.util;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 同步登录JMessage，最多等待20秒
 */
public class JMessageLogin {
	String username, password;
	int responseCode = -1;
	
	CountDownLatch mCountDownLatch = null;
	public JMessageLogin(String username, String password) {
		this.username = username;
		this.password = password;
	}
	
	public int startLogin() {
		// Reset so that a timed-out call reports -1 rather than an earlier status.
		responseCode = -1;
		JMessageClient.login(username, password, new BasicCallback() {
        	@Override
        	public void gotResult(int status, String result) {
        		responseCode = status;
        		CountDown();
        	}
		});
		
		Await();
		
		return responseCode;
	}
	
	void Await() {
		CountDown(); //首先为null，直接释放
        mCountDownLatch = new CountDownLatch(1);     
        try {
        	mCountDownLatch.await(20, TimeUnit.SECONDS);     
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	private void CountDown() {
		if(mCountDownLatch != null) {
			mCountDownLatch.countDown();
			// Nulling the latch makes a second count-down do nothing and lets Await create a fresh
			// latch for the next login.
			mCountDownLatch = null;
		}
	}
}
