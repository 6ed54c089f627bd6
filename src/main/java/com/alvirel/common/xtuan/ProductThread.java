/*
 * Sends one SocketHead packet on its own thread and reports the outcome. PostData stores the
 * packet and callback and starts the thread, so each instance can post only once, because a Thread
 * can be started only once. run serialises the packet with getByte, writes and flushes it under
 * the stream's lock, and passes true or false plus the packet to onCallback.
 */
package com.alvirel.common.xtuan;

import android.util.Log;

import java.io.OutputStream;
import java.net.Socket;

/**
 * 数据生产者
 */

public class ProductThread extends Thread {
    Socket socket;
    SocketHead socketHead;
    onCallback onCallback;

    public ProductThread(Socket socket)
    {
        this.socket = socket;
    }
    public void PostData(SocketHead socketHead,onCallback callback)
    {
        this.socketHead = socketHead;
        this.onCallback = callback;
        start();
    }
    @Override
    public void run() {
        super.run();
        boolean isSUccess = writeData(socketHead);
        if(onCallback != null)
        {
            onCallback.onCallback(isSUccess,socketHead);
        }
    }
    private boolean  writeData(SocketHead head)
    {
        try {
            if (!socket.isClosed()) {
                byte[] data = head.getByte();
                // A null or empty result from getByte means serialisation failed, so nothing is
                // written and false is returned.
                if(data != null && data.length > 0) {
                    OutputStream mOutputStream = socket.getOutputStream();
                    synchronized (mOutputStream){
                        mOutputStream.write(data);
                        mOutputStream.flush();
                    }
                    return true;
                }
                return false;
            }else {
                Log.e("Finals","链接关闭");
                return false;
            }
        }catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
    public interface onCallback
    {
        void onCallback(boolean state,SocketHead head);
    }
}
