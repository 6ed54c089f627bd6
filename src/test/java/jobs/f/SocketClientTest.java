package jobs.f;

import com.alvirel.common.xtuan.SharkConnectionCallback;
import com.alvirel.common.xtuan.SocketProtocol;
import com.alvirel.common.xtuan.SocketProtocolInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/** The socket client (library, no caller) greets its server, then hands on the answers the server sends. */
@RunWith(RobolectricTestRunner.class)
public class SocketClientTest {

    /** One frame as the server reads it (heartbeat zero bytes skipped): flag and the bytes after the 11-byte head. */
    static String[] readFrame(DataInputStream in) throws Exception {
        byte first;
        while ((first = in.readByte()) == 0) ;
        assertEquals(-1, first);
        assertEquals(1, in.readByte());
        assertEquals(0, in.readByte());
        int flag = in.readByte();
        assertEquals(0, in.readByte());
        int length = in.readInt() - 2;
        assertEquals(0, in.readShort());
        byte[] data = new byte[length];
        in.readFully(data);
        return new String[]{String.valueOf(flag), new String(data, StandardCharsets.UTF_8)};
    }

    static byte[] frame(int flag, String header, String body) throws Exception {
        byte[] data = (header + "\0" + body).getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[]{-1, 1, 0, (byte) flag, 0});
        out.writeInt(data.length + 2);
        out.writeShort(0);
        out.write(data);
        return bytes.toByteArray();
    }

    @Test
    public void greetsWithBothInfoFramesAndPassesOnTheServersAnswer() throws Exception {
        BlockingQueue<JSONObject> answers = new ArrayBlockingQueue<>(4);
        BlockingQueue<String> errors = new ArrayBlockingQueue<>(4);
        SocketProtocol client = new SocketProtocol();
        try (ServerSocket server = new ServerSocket(0)) {
            Map<String, String> data = new HashMap<>();
            data.put(SocketProtocolInterface.Info1, "{\"app\":\"worker\"}");
            data.put(SocketProtocolInterface.Info2, "{\"uid\":1001}");
            data.put(SocketProtocolInterface.PUBLIC_KEY, "public-key");
            client.StartConnection("127.0.0.1", server.getLocalPort(), 60000, 10000, data, new SharkConnectionCallback() {
                public void onReady() { }
                public void onRequest(boolean isSuccess) { }
                public void onResponse(boolean isSuccess, JSONObject json) { answers.add(json); }
                public void onClose(int type) { }
                public void onError(int type, String msg) { errors.add(type + " " + msg); }
            });
            server.setSoTimeout(5000);
            Socket peer = server.accept();
            peer.setSoTimeout(5000);
            DataInputStream in = new DataInputStream(peer.getInputStream());

            assertArrayEquals(new String[]{"80", "{\"app\":\"worker\"}"}, readFrame(in));
            String[] second = readFrame(in);
            assertEquals("60", second[0]);
            JSONObject hello = new JSONObject(second[1]);
            assertEquals("public-key", hello.getString("p"));
            assertEquals(1001, hello.getJSONObject("d").getInt("uid"));

            peer.getOutputStream().write(frame(103,
                    "{\"c\":200,\"s\":0,\"i\":\"7\",\"h\":{\"Content-Type\":\"application/json; charset=utf-8\"}}", "{\"ok\":1}"));
            JSONObject answer = answers.poll(5, TimeUnit.SECONDS);
            assertEquals(200, answer.getInt("statusCode"));
            assertEquals(7, answer.getInt("id"));
            assertEquals("{\"ok\":1}", answer.getString("body"));

            // A binary answer is passed on in Base64; a frame that doesn't start right is reported.
            peer.getOutputStream().write(frame(103, "{\"c\":200,\"i\":\"8\",\"h\":{\"Content-Type\":\"image/png\"}}", "AB"));
            assertEquals("QUI=", answers.poll(5, TimeUnit.SECONDS).getString("body").trim());
            peer.getOutputStream().write(new byte[]{5});
            assertEquals("1 未知数据", errors.poll(5, TimeUnit.SECONDS));
            peer.close();
        } finally {
            client.onDestroy();
        }
    }
}
