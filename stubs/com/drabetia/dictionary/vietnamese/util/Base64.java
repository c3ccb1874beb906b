package com.drabetia.dictionary.vietnamese.util;

/**
 * STAND-IN for the in-app billing helper's Base64: hands on to the JDK's decoder.
 */
public class Base64 {
    public static byte[] decode(String text) throws Base64DecoderException {
        try {
            return java.util.Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new Base64DecoderException(e.getMessage());
        }
    }
}
