/*
 * Tests a Runnable that copies a source InputStream on its own thread while the test reads the
 * copied bytes from the same object. One test pushes 300 bytes through a slow source and expects
 * every byte, in order, followed by end of stream. The other test expects close to end the
 * producer thread while it is reading a source that never ends.
 */
package utils.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

class BufferedStreamThreadTest {

    /** Hands out its bytes a few at a time, pausing between reads. */
    static class SlowStream extends InputStream {
        final byte[] data;
        int pos = 0;
        SlowStream(byte[] data) { this.data = data; }
        public int read() { return pos < data.length ? data[pos++] & 0xFF : -1; }
        public int read(byte[] b, int off, int len) throws IOException {
            if (pos >= data.length) return -1;
            try { Thread.sleep(20); } catch (InterruptedException e) { }
            int n = Math.min(Math.min(len, 150), data.length - pos);
            System.arraycopy(data, pos, b, off, n);
            pos += n;
            return n;
        }
    }

    @Test
    void everyByteArrivesInOrderThenEndOfStream() throws Exception {
        byte[] data = new byte[300];
        // The bytes count down from 255, so the first byte is 0xFF. read() must return it as 255,
        // not the end-of-stream -1.
        for (int i = 0; i < data.length; i++) data[i] = (byte) (255 - i % 256);
        BufferedStreamThread buffer = new BufferedStreamThread(new SlowStream(data), 256);
        Thread t = new Thread(buffer);
        t.start();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(0xFF, buffer.read(), "0xFF is a byte, not the end");
        out.write(0xFF);
        byte[] chunk = new byte[64];
        int n;
        while ((n = buffer.read(chunk)) >= 0) out.write(chunk, 0, n);
        assertArrayEquals(data, out.toByteArray());
        assertEquals(-1, buffer.read());
        t.join(5000);
        assertFalse(t.isAlive());
    }

    @Test
    void closingWithAFullQueueEndsTheProducer() throws Exception {
        // This source never reports end of stream, so only close can stop the producer. The 300 ms
        // sleep gives the producer time to read before close is called.
        InputStream endless = new InputStream() {
            public int read() { return 1; }
            public int read(byte[] b, int off, int len) { return len; }
        };
        BufferedStreamThread buffer = new BufferedStreamThread(endless, 16);
        Thread t = new Thread(buffer);
        t.start();
        Thread.sleep(300);
        buffer.close();
        t.join(3000);
        // join gives up after 3 seconds, so the thread still being alive at that point fails the
        // test.
        assertFalse(t.isAlive());
    }
}
