/*
 * Buffers a slow input stream in memory: run(), on its own thread, reads chunks into a list while
 * read calls take bytes from the front of that list. Adds and removes on the list lock this
 * object. The reader polls once a second while the list is empty and returns -1 only when it is
 * empty and the producer has stopped, so queued chunks stay readable after close() or end of
 * stream.
 */
package utils.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

/**
 * provides a local cache of data being read from a slow InputStream
 * this is best when portions of inputStream data are bursty, like from http connections
 */

public class BufferedStreamThread extends InputStream implements Runnable {
    LinkedList<byte []> list = new LinkedList<byte []>();
    int bufsize = 8192;
    int prebuffer = 8192;
    int maxElements = 10;
    InputStream stream;
    Object mutex = this;

    /**
     * Chunks are at most 8192 bytes, or prebuffer if smaller; e.g. prebuffer 65536 gives
     * maxElements 9, and prebuffer 4000 gives 4000-byte chunks with maxElements 2.
     */
    public BufferedStreamThread(InputStream stream, int prebuffer) {
        this.prebuffer = prebuffer;
        this.stream = stream;
        if (prebuffer < 8192) bufsize = prebuffer;
        maxElements = (prebuffer/bufsize)+1;

    }

    /**
     * Copies up to len bytes from the head chunks: a larger chunk is split and its rest pushed
     * back, e.g. a 10-byte chunk for len 4 returns 4 and leaves 6; a smaller chunk is used whole
     * and the rest sought in the next, stopping early if the list runs out.
     */
    private int fillBufFromList(byte []b, int off, int len) {
        if (list.size() == 0) return 0;
        if (len < 0) return 0;
        byte [] buf;
        synchronized (mutex) {
            buf = list.remove(0);
        }
        if (buf.length > len) {
            System.arraycopy(buf, 0, b, off, len);
            // put the unread remainder back at the head of the list
            byte [] newbuf = new byte[buf.length-len];
            System.arraycopy(buf, len, newbuf, 0, buf.length-len);
            synchronized (mutex) {
                list.add(0, newbuf);
            }
            return len;
        } else if (buf.length < len) {
            System.arraycopy(buf, 0, b, off, buf.length);
            return buf.length + fillBufFromList(b, off+buf.length, len-buf.length);
        } else {
            System.arraycopy(buf, 0, b, off, len);
            return len;
        }

    }


    public int read() throws IOException {
        // Masking gives the byte as 0 to 255, keeping -1 for end of stream.
        byte []byteBuf = new byte[2];
        if (read(byteBuf,0,1) < 0) return -1;
        return byteBuf[0] & 0xFF;
    }

    public int read(byte[] b) throws IOException {
        return read(b,0,b.length);
    }


    public int read(byte[] b, int off, int len) throws IOException  {
        while (list.size() == 0) {
            System.out.println("sleeping-- buffer list size == "+list.size());
            if (stopped) return -1;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
            }

        }
        int res = fillBufFromList(b, off, len);
        System.out.println("read buffer list size == "+list.size()+" bytes == "+res);
        return res;
    }

    public void close() throws IOException {
        stream.close();
        stopped = true;

    }

    volatile boolean stopped = false;


    /**
     * Producer loop, meant to run on its own thread. It pauses while more than maxElements chunks
     * are queued, and ends once the stream is closed.
     */
    public void run() {
        byte []buf;
        byte []newbuf;
        int cksum;
        int rbytes;
        int cnt;
        int count = 0;

        while (true) {
            // here we insure that at maximum prebuffer amount
            if (list.size() > maxElements && !stopped) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ex) {

                }
                continue;
            }
            if (stopped) return;
            buf = new byte[bufsize];
            rbytes = 0;
            try {
                if ((rbytes = stream.read(buf,0,bufsize)) > 0) {
                    cksum = 0;
                    // A short read keeps only rbytes, and one of at least 1024 bytes also shrinks
                    // bufsize for later reads, e.g. 1500 of 8192.
                    if (rbytes < bufsize) {
                        newbuf = new byte[rbytes];
                        System.arraycopy(buf,0,newbuf,0,rbytes);
                        buf = newbuf;
                        if (rbytes >= 1024) bufsize = rbytes;
                    }
                    for (cnt = 0; cnt < rbytes; cnt++) {
                        cksum += buf[cnt];
                    }
                    count++;
                    System.out.println("add buffer "+count+" to list checksum == "+cksum+" bytes == "+rbytes+" size == "+list.size());
                    synchronized(mutex) {
                        list.add(buf);
                    }
                }
                // A zero-byte read just loops again; -1 or an IOException stops the producer and
                // ends run().
                if (rbytes >= 0) continue;
                stopped = true;
            } catch (IOException ex) {
                stopped = true;
            }
            break;

        }

    }

}
