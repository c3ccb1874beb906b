package com.drabetia.dictionary.vietnamese.util;

/**
 * STAND-IN for the in-app billing helper: Base64 text that does not decode.
 */
public class Base64DecoderException extends Exception {
    public Base64DecoderException(String message) {
        super(message);
    }
}
