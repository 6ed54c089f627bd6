/*
 * Reads the socket's input stream on its own thread and splits it into heartbeat replies and
 * framed packets by the first byte of each unit. A zero byte is a heartbeat reply and updates
 * PingThread.lastPingRespTime. 0xFF (read as -1) starts a packet: its next 10 header bytes go to
 * SocketHead.ParseSocketHead, then getTotalLength body bytes are read and handed to
 * SocketHead.setData. Results reach onReceiveData only while isRun is true, and isRun is cleared
 * before onClose, so onClose is reported at most once. The key from setSecurtKey is passed to each
 * parsed header for decrypting secure packets.
 */
package com.alvirel.common.xtuan;

import android.os.SystemClock;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketException;

/**
 * socket 接收线程
 */

public class ReceiverThread extends Thread {
    Socket socket;
    boolean isRun;
    onReceiveData onReceiveData;
    String securtKey;
    public ReceiverThread(Socket socket)
    {
        this.socket = socket;
        isRun = true;
    }

    public void setSecurtKey(String securtKey) {
        this.securtKey = securtKey;
    }

    @Override
    public void run() {
        super.run();
        ReadData();
    }

    private void ReadData()
    {
        byte[] head;
        // This scratch buffer holds the header and, for bodies up to 4096 bytes, the body too, so
        // each packet's bytes overwrite the previous one.
        head = new byte[4096];
        SocketHead socketHead;
        try {
            InputStream mInputStream = socket.getInputStream();
            // Reads one byte at a time. A -1 from read means the peer closed the stream, and the
            // loop ends with onClose.
            while (mInputStream.read(head, 0, 1) != -1) {
                if (head[0] == 0) {
                    PingThread.lastPingRespTime = SystemClock.elapsedRealtime();
                    Log.i("Finals","心跳");
                    continue;
                }
                if (head[0] == -1) {
                    Log.i("Finals","数据");
                    // 首字节已读入，再读取协议头剩余的 10 字节
                    socketHead = SocketHead.ParseSocketHead(readSizeData(head, 1, mInputStream, 10), securtKey);
                    if (socketHead != null) {
                        int length = socketHead.getTotalLength();
                        // Accepts 1 to 5242880 - 1 bytes (5242880 is 5 × 1024 × 1024). A zero,
                        // negative or larger length closes the socket and reports error 3.
                        if (length > 0 && length < 5242880) {
                            // The body read starts at offset 0, so it overwrites the header bytes
                            // in the buffer. setData only uses the first length bytes of the
                            // returned array.
                            socketHead.setData(readSizeData(head, 0, mInputStream, length));
                            if (onReceiveData != null && isRun) {
                                onReceiveData.onReceiveData(socketHead);
                            }
                        } else {
                            socket.close();
                            if (onReceiveData != null && isRun) {
                                onReceiveData.onError(3, "数据长度不正确");
                            }
                        }
                    } else {
                        if (onReceiveData != null && isRun) {
                            onReceiveData.onError(2, "数据格式不正确");
                        }
                    }
                } else {
                    // Any first byte other than 0 or 0xFF is reported as error 1, and the next
                    // byte is read as a new unit.
                    if (onReceiveData != null && isRun) {
                        onReceiveData.onError(1, "未知数据");
                    }
                }
            }
            if (onReceiveData != null && isRun) {
                isRun = false;
                onReceiveData.onClose();
            }
        }catch (Exception e)
        {
            // A SocketException is treated as a normal close. This includes the one readSizeData
            // throws when the stream ends mid-packet, and the one from closing the socket. Other
            // exceptions become error 5.
            if((e instanceof SocketException))
            {
                if(onReceiveData != null && isRun)
                {
                    isRun = false;
                    onReceiveData.onClose();
                }
            }else {
                if (onReceiveData != null && isRun) {
                    onReceiveData.onError(5, "未知异常");
                }
            }
            e.printStackTrace();
        }
    }
    /**
     * When length fits in temp, reads exactly length bytes into temp starting at tLocation and
     * returns temp itself, which may be longer than length. Larger lengths are read in chunks
     * through temp and collected into a new array holding the bytes actually read.
     */
    private byte[] readSizeData(byte[] temp, int tLocation, InputStream mInputStream, int length) throws IOException {
        if (length <= temp.length) {
            int nums = 0;
            do {
                // If the socket closes midway, the partly filled buffer is returned without an
                // error.
                if(socket.isClosed())
                {
                    return temp;
                }
                int read = mInputStream.read(temp, tLocation + nums, length - nums);
                if (read == -1) {
                    throw new SocketException("stream closed");
                }
                nums += read;
            } while (nums < length);
        } else {
            ByteArrayOutputStream mOutputStream = new ByteArrayOutputStream();
            int nNum = 0;
            while (!socket.isClosed()) {
                int read = mInputStream.read(temp, tLocation, Math.min(temp.length - tLocation, length - nNum));
                // In the large path, an early end of stream stops the loop and returns a shorter
                // array instead of throwing.
                if (read == -1) {
                    break;
                }
                mOutputStream.write(temp, tLocation, read);
                nNum += read;
                if (nNum >= length) {
                    break;
                }
            }
            mOutputStream.close();
            temp = mOutputStream.toByteArray();
        }
        return temp;
    }

    public void onDestroy()
    {
        isRun = false;
    }

    public void setOnReceiveData(ReceiverThread.onReceiveData onReceiveData) {
        this.onReceiveData = onReceiveData;
    }

    public interface onReceiveData
    {
        void onReceiveData(SocketHead head);
        void onError(int state,String msg);
        void onClose();
    }



}
