/*
 * Checks that LineReader splits on both "\r\n" and "\n", keeps a line spread over several reads
 * whole, and accepts only CharsetConstants.CHARSET.
 */
package com.prirato.sdk.core.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class LineReaderTest {
    private static ByteArrayInputStream in(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.US_ASCII));
    }

    @Test
    public void readLine() throws Exception {
        // The long line's '\r' ends the second 8192-byte read and its '\n' starts the third.
        String longLine = "x".repeat(2 * 8192 - 5);
        LineReader reader = new LineReader(in("ab\r\n" + longLine + "\r\ncd\nend"), CharsetConstants.CHARSET);
        assertEquals("ab", reader.readLine());
        assertEquals(longLine, reader.readLine());
        assertEquals("cd", reader.readLine());
        // The trailing "end" has no line break, so it is not returned and readLine throws
        // EOFException.
        assertThrows(EOFException.class, reader::readLine);
    }

    @Test
    public void acceptsOnlyItsCharset() {
        // The constructor rejects any other charset, here UTF-16, with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new LineReader(in(""), StandardCharsets.UTF_16));
    }
}
