package com.github.megatronking.stringfog.xor;

/**
 * Stand-in for StringFog's xor decoder: by the owner's rule it decodes nothing.
 */
public final class StringFogImpl {

    public String decrypt(String data, String key) {
        throw new UnsupportedOperationException("StringFog stand-in: decoding is not allowed by the owner's rule");
    }
}
