package com.meldelix.gems;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The energy reward request's encryption: AES-128 (CBC, PKCS#5 padding) under the first 16 bytes
 * of the SHA-256 of the request key; the text is Base64 of a random 16-byte IV and the cipher text.
 */
public final class CipherUtils {
    private CipherUtils() {
    }

    public static byte[] deriveKey(String requestKey) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(String.valueOf(requestKey).getBytes(java.nio.charset.Charset.forName("UTF-8")));
        byte[] key = new byte[16];
        System.arraycopy(digest, 0, key, 0, key.length);
        return key;
    }

    public static String encrypt(byte[] key, byte[] data) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(data);
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return Base64Utils.encode(out);
    }
}
