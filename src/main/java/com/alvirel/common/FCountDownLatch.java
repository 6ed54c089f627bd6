/*
 * Lets one thread block for up to a given number of seconds until another thread calls StopWait.
 * Each Wait first releases any earlier waiter, then installs a fresh one-count latch under the
 * object lock. It awaits that latch outside the lock, so StopWait can take the lock and count it
 * down.
 */
package com.alvirel.common;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FCountDownLatch
{
	protected volatile CountDownLatch mCountDownLatch = null;
	
	//有限等待一定的时间后触发恢复
	public void Wait(int second)
	{
		CountDownLatch latch;
		synchronized (this)
		{
			//先停止
			StopWait();
			
			//创建对象
			latch = new CountDownLatch(1);
			mCountDownLatch = latch;
		}
		
		//等待时间
		try
		{
			if(latch != null)
			{
				latch.await(second, TimeUnit.SECONDS); //最长等待xxx秒
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			mCountDownLatch = null;
		}
	}
	
	public synchronized void StopWait()
	{
		CountDownLatch latch = mCountDownLatch;
		if(latch != null)
		{
			latch.countDown();
			mCountDownLatch = null;
		}
	}
}
