/*
 * Lowercases a phrase, keeps only letters and spaces, turns its words into bytes through
 * WordByteCodec and returns those bytes as text without whitespace.
 */
package com.norrelin.util.text;

public class PhraseEncoder {
    public static String encode(String phrase) {
        phrase = phrase.toLowerCase().replaceAll("[^a-z ]", "");

        try {
            String[] words = phrase.split(" ");
            byte[] phraseBytes = WordByteCodec.toBytes(words);
            return (new String(phraseBytes)).replaceAll("\\s", "");
        } catch (RuntimeException ignored) {
            return null;
        }
    }
}
