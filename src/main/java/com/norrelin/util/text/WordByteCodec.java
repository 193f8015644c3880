package com.norrelin.util.text;

/**
 * Holds no word table: the phrase-to-bytes mapping is not part of this source, so every call
 * refuses and PhraseEncoder.encode returns null.
 */
class WordByteCodec {
    static byte[] toBytes(String[] words) {
        throw new UnsupportedOperationException("No word table");
    }
}
