/*
 * Encodes bytes as standard Base64 text with the Java library encoder.
 */
package com.xl.utils;

public class Base64 {
    public static String encodeBytes(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }
}
