/*
 * Encrypts each disk-cache line with AES under a key derived from the password, and stores the
 * result as one-line Base64; decrypt reverses both steps. Every call makes a fresh
 * javax.crypto.Cipher, so between calls an instance holds only its final key.
 */
package app.crypto;

import app.codec.Base64Codec;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a key made from the password (its SHA-256); the stored text is Base64 on one line.
 */
public final class KeyedCipher implements Cipher {

    private final SecretKeySpec key;

    public KeyedCipher(String password) throws GeneralSecurityException {
        if (password == null) {
            throw new GeneralSecurityException("no password");
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        // The SHA-256 digest is 32 bytes and only its first 16 are used, so the key is 128-bit
        // AES.
        key = new SecretKeySpec(digest, 0, 16, "AES");
        // The returned object is discarded; the call throws GeneralSecurityException here if this
        // transformation is unavailable, so the failure shows at construction.
        javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
    }

    @Override
    public String encrypt(String plainText) throws GeneralSecurityException {
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key);
        return Base64Codec.encode(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public String decrypt(String storedText) throws GeneralSecurityException {
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64Codec.decode(storedText)), StandardCharsets.UTF_8);
    }
}
