/*
 * Encrypts bytes in one RSA block with PKCS#1 v1.5 padding under a public key given as Base64 of
 * its X.509 DER encoding. With a 2048-bit key the input may be at most 256 − 11 = 245 bytes;
 * longer input makes doFinal throw.
 */
package com.galvafen.sdk.common.encryption;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSA {

    /** encrypts with the Base64 X.509 public key */
    public static byte[] encryptByRSAPublicKey(byte[] data, String publicKey) throws GeneralSecurityException {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(java.util.Base64.getDecoder().decode(publicKey)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
