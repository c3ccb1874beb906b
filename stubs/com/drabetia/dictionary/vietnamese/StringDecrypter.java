package com.drabetia.dictionary.vietnamese;

/**
 * STAND-IN. The app keeps some dictionary strings hidden behind this decoder. By the project's
 * rule no working decoder is written: both calls return their input unchanged, and the bundled
 * dictionary asset stores its strings as plain text.
 */
public class StringDecrypter {

    public static String decrypt(String text) {
        return text;
    }

    public static String decryptEncryptedCode(String code, int id) {
        return code;
    }
}
