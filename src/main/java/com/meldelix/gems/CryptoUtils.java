package com.meldelix.gems;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashing and the spin request's encryption: AES (ECB, PKCS#5 padding) under the request key that
 * the server handed out with the user, as its UTF-8 bytes cut or zero-padded to the key length.
 */
public final class CryptoUtils {
    private CryptoUtils() {
    }

    /** The MD5 of the text's UTF-8 bytes, in lower-case hex. */
    public static String md5Hex(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public static byte[] toKeyBytes(String key, int length) {
        byte[] bytes = key == null ? new byte[0] : key.getBytes(Charset.forName("UTF-8"));
        return Arrays.copyOf(bytes, length);
    }

    public static byte[] encrypt(byte[] message, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(message);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
