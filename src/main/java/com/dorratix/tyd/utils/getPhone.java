/*
 * Both values are recomputed on every call. getsign joins uid and auth before hashing, so a null
 * one enters the hash as the text null.
 */
package com.dorratix.tyd.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Values of the signed requests: the time in Unix seconds and the signature, the lowercase hex
 * MD5 of user id and auth.
 */
public class getPhone {
    public static long getTime() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getsign(String uid, String auth) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((uid + auth).getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, and %032x pads them back so the hex is always
            // 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
