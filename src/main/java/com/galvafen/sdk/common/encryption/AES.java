/*
 * Makes random keys from letters and digits and encrypts UTF-8 text with AES in ECB mode with
 * PKCS5 padding, returning the raw ciphertext. The key string's UTF-8 bytes are used directly, so
 * it must be 16, 24 or 32 characters long; getSecretKey(16) gives a 128-bit key. Output is padded
 * to the next full 16-byte block: 20 bytes of text give 32, and 16 give 32.
 */
package com.galvafen.sdk.common.encryption;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** a random key of the given length, in letters and digits */
    public static String getSecretKey(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < length; i++) {
            key.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return key.toString();
    }

    public static byte[] encryptByAES(String text, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }
}
