/*
 * Reads text lines from an input stream through its own 8192-byte buffer and accepts only one
 * charset. readLine scans the buffered bytes for a line feed; if none is left, it copies the rest
 * into a ByteArrayBuilder and refills until one appears. Each call to fillBuffer resets bufferPos
 * and bufferLimit. readLine and close both lock on the stream, and close sets the buffer to null,
 * which readLine then checks.
 */
package com.prirato.sdk.core.io;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class LineReader implements Closeable {

    public final InputStream inputStream;

    public final Charset charset;
    public byte[] buffer;

    public int bufferPos;

    public int bufferLimit;


    public LineReader(InputStream in, Charset charset) {
        if (in == null || charset == null) {
            throw new NullPointerException();
        }

        if (!charset.equals(CharsetConstants.CHARSET)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.inputStream = in;
        this.charset = charset;
        this.buffer = new byte[8192];
    }

    public String readLine() throws IOException {
        synchronized (inputStream) {
            if (buffer == null) {
                throw new IOException("LineReader is closed");
            }
            if (bufferPos >= bufferLimit) {
                fillBuffer();
            }
            // Example: a buffer holding a, b, \r, \n from position 0 finds \n at index 3 and \r at
            // index 2. It returns "ab" and moves bufferPos to 4, dropping both terminator bytes.
            for (int i = bufferPos; i != bufferLimit; ++i) {
                if (buffer[i] == '\n') {
                    int lineEnd = ((i != bufferPos) && (buffer[i - 1] == '\r'))
                            ? (i - 1) : i;
                    String res = new String(buffer, bufferPos, lineEnd - bufferPos,
                            charset.name());
                    bufferPos = i + 1;
                    return res;
                }
            }
            // With no line feed buffered, the rest is collected and the buffer is refilled until
            // one turns up. At end of stream fillBuffer throws EOFException, so text after the
            // last line feed is never returned.
            ByteArrayBuilder out = new ByteArrayBuilder(this, (bufferLimit - bufferPos) + 80);
            while (true) {
                out.write(buffer, bufferPos, bufferLimit - bufferPos);
                bufferLimit = -1; /* Set in fillBuffer implicitly */
                fillBuffer();
                for (int i = bufferPos; i != bufferLimit; ++i) {
                    if (buffer[i] == '\n') {
                        if (i != bufferPos) {
                            out.write(buffer, bufferPos, i - bufferPos);
                        }
                        bufferPos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }


    @Override
    public void close() throws IOException {
        synchronized (inputStream) {
            if (buffer != null) {
                buffer = null;
                inputStream.close();
            }
        }
    }


    /**
     * A read into a non-empty buffer gives at least one byte or -1, so bufferLimit is positive
     * whenever this returns.
     */
    public final void fillBuffer() throws IOException {
        int count = inputStream.read(buffer, 0, buffer.length);
        if (count == -1) {
            throw new EOFException();
        }
        bufferPos = 0;
        bufferLimit = count;
    }

}
