/*
 * Opens a TCP connection on its own thread and reports the result through SocketProtocolCallback.
 * run creates the socket, connects to ip and port with a 30000 ms timeout, and passes the
 * connected socket to onConnection. Any failure reports onDisConnection instead. onDestroy closes
 * and drops the socket.
 */
package com.alvirel.common.xtuan;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * socket链接线程处理
 */

public class SocketConnectionThread  extends  Thread{
    String ip;
    int port;
    boolean isRun;
    Socket socketChannel;
    SocketProtocolCallback socketProtocolCallback;

    public SocketConnectionThread(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    /**
     * State 1 reports the connected socket. State 2 reports disconnection only while isRun is set,
     * and clears it first, so it fires at most once per run.
     */
    private void Callback(int state)
    {
        switch (state)
        {
            case 1:if(socketProtocolCallback != null){
                socketProtocolCallback.onConnection(socketChannel);
            }
                break;
            case 2:if(isRun) {
                isRun = false;
                if (socketProtocolCallback != null) {
                    socketProtocolCallback.onDisConnection();
                }
            }
                break;
        }
    }
    @Override
    public void run() {
        super.run();
        try {
            // The flag is set before connecting so that a failed connect still reports
            // onDisConnection.
            isRun = true;
            socketChannel = new Socket();
            socketChannel.connect(new InetSocketAddress(ip,port),30000);
            Callback(1);
        } catch (Exception e) {
            Callback(2);
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        if (socketChannel != null) {
            try {
                socketChannel.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            socketChannel = null;
        }
    }

    public void setSocketProtocolCallback(SocketProtocolCallback socketProtocolCallback) {
        this.socketProtocolCallback = socketProtocolCallback;
    }

    public interface SocketProtocolCallback
    {
        void onConnection(Socket socketChannel);
        void onDisConnection();
    }
 }
