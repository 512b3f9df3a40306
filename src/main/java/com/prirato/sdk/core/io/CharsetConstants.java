/*
 * A single shared constant: the US-ASCII charset used for decoding lines.
 */
package com.prirato.sdk.core.io;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charset LineReader accepts.
 */
public final class CharsetConstants {
    public static final Charset CHARSET = StandardCharsets.US_ASCII;
}
