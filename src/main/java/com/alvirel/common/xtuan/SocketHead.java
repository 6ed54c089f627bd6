/*
 * Holds one protocol packet and converts it to and from bytes. On the wire a packet is 0xFF 0x01
 * 0x00, a flag byte, a secure byte, a 4-byte big-endian length equal to the content length plus 2,
 * a 2-byte payload length, then the content. Plain content is the header bytes, a zero separator
 * and the body. Encrypted content is the raw payload followed by the header, a zero and the body,
 * encrypted with XTuanEncryUtils.encryptDES under securtKey. getByte builds these bytes for
 * sending; on receipt, ParseSocketHead reads the fixed 11 bytes and setData fills header, body and
 * payload from the rest.
 */
package com.alvirel.common.xtuan;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 数据封装类
 */

public class SocketHead {
    String id;
    //标识头
    int flag = 0;
    //是否加密 0 非加密，1加密
    int secure = 0;
    //总字节数
    int totalLength = 0;
    //相应层数据长度
    short payloadLength = 0;
    //相应层数据
    byte[] payload;
    //协议头
    byte[] header;
    //协议体
    byte[] body;
    //加密密匙
    String securtKey;

    public SocketHead() {
    }

    public SocketHead(int flag, int secure, byte[] data, byte[] header, byte[] body, String sk) {
        this.flag = flag;
        this.secure = secure;
        this.body = body;
        this.payload = data;
        this.header = header;
        this.securtKey = sk;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getSecure() {
        return secure;
    }

    public void setSecure(int secure) {
        this.secure = secure;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }

    public short getPayloadLength() {
        return payloadLength;
    }

    public void setPayloadLength(short payloadLength) {
        this.payloadLength = payloadLength;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setHeader(byte[] header) {
        this.header = header;
    }

    public byte[] getHeader() {
        return header;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * A shortcut for plain packets: secure 0, no payload and an empty key.
     */
    public SocketHead(int flag, byte[] header, byte[] body) {
        this(flag, 0, null, header, body, "");
    }

    //协议头: 0xFF 0x01 0x00 + 标识 + 加密方式 + 4字节总长度 + 2字节相应层数据长度
    public static SocketHead ParseSocketHead(byte[] head, String secretKey) {
        // Checks the three fixed bytes, where -1 is 0xFF as a signed byte. Anything else returns
        // null, which the receiver reports as error 2.
        if (head[0] == -1 && head[1] == 0x01 && head[2] == 0x00) {
            SocketHead socketHead = new SocketHead();
            // flag and secure are read as signed bytes, so values from 0x80 up become negative.
            socketHead.flag = head[3];
            socketHead.secure = head[4];
            byte[] temp = new byte[4];
            System.arraycopy(head, 5, temp, 0, temp.length);
            // Subtracts the 2 bytes of the payload-length field that the sender counts in the
            // total, leaving the number of content bytes still to read. Example: 20 bytes of
            // content are sent as 22 and parsed back to 20.
            socketHead.totalLength = byteArrayToInt(temp) - 2;
            temp = new byte[2];
            System.arraycopy(head, 9, temp, 0, temp.length);
            socketHead.payloadLength = byteArrayToShort(temp);
            socketHead.securtKey = secretKey;
            return socketHead;
        } else {
            Log.e("Finals", "协议头不正确");
            return null;
        }
    }

    /**
     * Big-endian: bytes {0,0,1,4} give 1*256 + 4 = 260. Each byte is masked with 0xFF, so negative
     * bytes add 0 to 255.
     */
    private static int byteArrayToInt(byte[] b) {
        int ret = 0;
        int bLen = b.length;
        for (int i = 0; i < bLen; i++) {
            ret += (b[i] & 0xFF) << (((bLen - 1) - i) * 8);
        }
        return ret;
    }

    /**
     * Big-endian: {0x01, 0x02} gives 258. The high byte is not masked, but the cast to short drops
     * the sign-extended bits.
     */
    public static short byteArrayToShort(byte[] b) {
        return (short) (((b[0] << 8) | b[1] & 0xff));
    }

    /**
     * Expects data to hold at least totalLength bytes in wire order: payloadLength bytes of
     * payload, then the content.
     */
    public void setData(byte[] data) {
        if (secure == 0) {
            // Plain packets skip any payload bytes rather than storing them; the sender writes
            // payload length 0 in this mode.
            byte[] temp = new byte[totalLength - payloadLength];
            System.arraycopy(data, payloadLength, temp, 0, temp.length);
            ParseHeadBody(temp);
        } else {
            payload = new byte[payloadLength];
            System.arraycopy(data, 0, payload, 0, payloadLength);
            byte[] body = new byte[totalLength - payloadLength];
            System.arraycopy(data, payloadLength, body, 0, body.length);
            // Only the part after the payload is decrypted; the payload stays as it was sent.
            body = XTuanEncryUtils.decryptDES(body, securtKey);
            ParseHeadBody(body);
        }
    }

    /**
     * Splits at the first zero byte: bytes before it become the header and bytes after it the
     * body. Example: {5,6,0,7,8} gives header {5,6} and body {7,8}. With no zero, the whole array
     * is the header, and if nothing follows the zero, body keeps its previous value.
     */
    private void ParseHeadBody(byte[] data) {
        int len = data.length;
        byte body = 0x00;
        for (int n = 0; n < len; n++) {
            if (data[n] == body) {
                len = n;
                break;
            }
        }
        header = new byte[len];
        System.arraycopy(data, 0, header, 0, len);
        if (len < data.length) {
            len = data.length - len - 1;
            if (len > 0) {
                this.body = new byte[len];
                System.arraycopy(data, header.length + 1, this.body, 0, this.body.length);
            }
        }
    }

    /**
     * Returns null if serialisation fails, for example when getBodyData returns null.
     */
    public byte[] getByte() {
        ByteArrayOutputStream byteArrayOutputStream = null;
        DataOutputStream dataOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            //固定开头
            dataOutputStream.writeByte(-1);
            dataOutputStream.writeByte(1);
            dataOutputStream.writeByte(0);
            dataOutputStream.writeByte(flag);//标识
            dataOutputStream.writeByte(secure);//加密方式
            byte[] temp = getBodyData(secure, body, payload, header, securtKey);
            // The total counts the 2-byte payload-length field written next, which ParseSocketHead
            // subtracts again.
            dataOutputStream.writeInt(temp.length + 2);//总长度
            if (secure == 0) {
                dataOutputStream.write(new byte[]{0, 0});
            } else {
                // Encrypted packets need a non-null payload here; otherwise the exception is
                // caught and null is returned.
                dataOutputStream.writeShort(payload.length);
            }
            dataOutputStream.write(temp);
            dataOutputStream.flush();
            dataOutputStream.close();
            byteArrayOutputStream.close();
            // Closing a ByteArrayOutputStream has no effect, so its bytes are still available
            // afterwards.
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Builds the content that follows the fixed header. In plain mode the zero separator is added
     * only when body is non-empty, but in encrypted mode it is always added, so ParseHeadBody can
     * find the header's end either way.
     */
    public byte[] getBodyData(int secure, byte[] body, byte[] payload, byte[] head, String securtKey) {
        if (secure == 0) {
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                if (head != null) {
                    byteArrayOutputStream.write(head);
                }
                if (body != null && body.length != 0) {
                    byteArrayOutputStream.write(new byte[]{0});
                    byteArrayOutputStream.write(body);
                }
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();
                return byteArrayOutputStream.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                if (payload != null) {
                    byteArrayOutputStream.write(payload);
                }
                body = getEncryHeaderBody(body, head, securtKey);
                byteArrayOutputStream.write(body);
                byteArrayOutputStream.close();
                return byteArrayOutputStream.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached only after an exception in either branch.
        return null;
    }

    /**
     * Header, a zero separator and body are encrypted as one block, so the receiver must decrypt
     * before splitting them.
     */
    private byte[] getEncryHeaderBody(byte[] body, byte[] head, String securtKey) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (head != null) {
            byteArrayOutputStream.write(head);
        }
        byteArrayOutputStream.write(new byte[]{0});
        if (body != null && body.length != 0) {
            byteArrayOutputStream.write(body);
        }
        byteArrayOutputStream.close();
        return XTuanEncryUtils.encryptDES(byteArrayOutputStream.toByteArray(), securtKey);
    }


}
