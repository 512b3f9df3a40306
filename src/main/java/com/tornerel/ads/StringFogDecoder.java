/*
 * Decrypts strings at runtime by passing them, with one fixed key, to a StringFogImpl created once
 * in a static initializer.
 */
package com.tornerel.ads;

import com.github.megatronking.stringfog.xor.StringFogImpl;

/**
 * The runtime string decoder
 */

public final class StringFogDecoder {

    private static final StringFogImpl stringFog;

    static {
        stringFog = new StringFogImpl();
    }

    public static String decrypt(String data) {
        return stringFog.decrypt(data, "71c5d82b6af9304e");
    }
}
