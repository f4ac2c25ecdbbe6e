/*
 * Stand-in for the KCT A-GPS server (system property kct.agps.baseUrl, fundo ApiService): GET
 * ubx_web/getUBXResource answers u-blox UBX assistance data for now: one UBX-MGA-INI-TIME_UTC
 * message carrying the server's UTC time, framed and checksummed as the UBX protocol has it, once
 * or as many times as set.
 */
package localservers;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

public class AgpsServer extends LocalServer {

    private volatile int messages = 1;

    public AgpsServer() throws IOException {
    }

    /** How many messages each answer carries (32 bytes each); 1 until set. */
    public void setMessages(int count) {
        messages = count;
    }

    @Override
    protected void serve(HttpExchange exchange, String path) throws IOException {
        if (!path.equals("/ubx_web/getUBXResource")) {
            send(exchange, 404, "text/plain", "not found".getBytes());
            return;
        }
        ZonedDateTime now = ZonedDateTime.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis()), ZoneOffset.UTC);
        ByteBuffer msg = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        msg.put((byte) 0xB5).put((byte) 0x62).put((byte) 0x13).put((byte) 0x40).putShort((short) 24)
                .put((byte) 0x10).put((byte) 0).put((byte) 0).put((byte) -128)   // type, version, ref, leap seconds unknown
                .putShort((short) now.getYear()).put((byte) now.getMonthValue()).put((byte) now.getDayOfMonth())
                .put((byte) now.getHour()).put((byte) now.getMinute()).put((byte) now.getSecond()).put((byte) 0)
                .putInt(now.getNano()).putShort((short) 2).putShort((short) 0).putInt(0);   // accuracy 2 s
        byte a = 0;
        byte b = 0;
        for (int i = 2; i < 30; i++) {
            a += msg.get(i);
            b += a;
        }
        msg.put(a).put(b);
        byte[] answer = new byte[32 * messages];
        for (int i = 0; i < messages; i++) {
            System.arraycopy(msg.array(), 0, answer, 32 * i, 32);
        }
        send(exchange, 200, "application/octet-stream", answer);
    }
}
