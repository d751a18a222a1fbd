package com.welvatix.smartplus.util;

/**
 * Thrown when the licence file cannot be encrypted, decrypted, written or read.
 */
public class CryptoException extends Exception {
    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
