package com.prirato.sdk.core.io;

import java.io.ByteArrayOutputStream;

/**
 * Collects the bytes of a line that spans several reads of a LineReader. toString decodes them
 * with the reader's charset and drops a trailing '\r', as readLine does for a line in one read.
 */
public class ByteArrayBuilder extends ByteArrayOutputStream {
    private final LineReader reader;

    public ByteArrayBuilder(LineReader reader, int size) {
        super(size);
        this.reader = reader;
    }

    @Override
    public String toString() {
        int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
        return new String(buf, 0, length, reader.charset);
    }
}
