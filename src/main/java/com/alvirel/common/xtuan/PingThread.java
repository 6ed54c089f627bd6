/*
 * Keeps a connection alive by writing a single zero byte to the socket every sleepTime
 * milliseconds, and stops when replies stop arriving. The two static timestamps are shared with
 * ReceiverThread, which sets lastPingRespTime each time it reads a zero byte, so timeouts are only
 * detected while a receiver is reading the same connection. Each loop pass checks the timeout,
 * sends, then sleeps. The loop ends on a timeout, a closed socket, a write failure or onDestroy,
 * and onClose is reported once afterwards.
 */
package com.alvirel.common.xtuan;

import android.os.SystemClock;

import java.io.OutputStream;
import java.net.Socket;

public class PingThread extends Thread {

    Socket socket;
    onPingCallback onPingCallback;
    volatile boolean isRun;
    long sleepTime,timeOut;
    /**
     * These are static, so every PingThread instance and ReceiverThread read and write the same
     * pair of values.
     */
    public static volatile long lastPingRespTime,lastPingSendTime;
    public PingThread(Socket socket,long sleepTime,long timeOut)
    {
        this.socket = socket;
        this.sleepTime = sleepTime;
        this.timeOut = timeOut;
        isRun = true;
        // Setting both to the same start time keeps CheckTimeOut false until the first ping is
        // sent.
        lastPingSendTime = SystemClock.elapsedRealtime();
        lastPingRespTime = lastPingSendTime;
    }
    @Override
    public void run() {
        super.run();
        byte[] data = new byte[]{0};
        while (isRun)
        {
            if(CheckTimeOut())
            {
                isRun = false;
                continue;
            }
            Ping(data);
            try {
                sleep(sleepTime);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if(onPingCallback != null)
        {
            onPingCallback.onClose();
        }
    }

    /**
     * 检测超时
     * **/
    private boolean CheckTimeOut()
    {
        // A timeout counts only when a ping is outstanding (sent after the last reply) and timeOut
        // is positive, so with timeOut 0 the thread never times out. Example: timeOut 10000, last
        // reply at 5000 and now 16000 gives 11000 > 10000, so the result is true.
        if(lastPingSendTime > lastPingRespTime && timeOut > 0)
        {
            if(SystemClock.elapsedRealtime() - lastPingRespTime > timeOut)
            {
                return  true;
            }
        }
        return false;
    }

    /**
     * 发送心跳
     * **/
    private  void Ping(byte[] data )
    {
        try {
            if (!socket.isClosed()) {
                lastPingSendTime = SystemClock.elapsedRealtime();
                OutputStream mOutputStream = socket.getOutputStream();
                // The stream object is locked here, as ProductThread does, so a ping does not
                // interleave with a packet written under the same lock.
                synchronized (mOutputStream){
                    mOutputStream.write(data);
                }
                if(onPingCallback != null)
                {
                    onPingCallback.onPingCallback(true);
                }
            } else {
                isRun = false;
            }
        }catch (Exception e)
        {
            isRun = false;
            if(onPingCallback != null)
            {
                onPingCallback.onPingCallback(false);
            }
            e.printStackTrace();
        }
    }
    public void onDestroy()
    {
         // This only clears the flag. The loop sees it after the current sleep, and onClose is
         // still called.
         isRun = false;
    }
    public void setOnPingCallback(onPingCallback onPingCallback)
    {
        this.onPingCallback = onPingCallback;
    }
    public interface onPingCallback
    {
        void onPingCallback(boolean state);
        void onClose();
    }
}
