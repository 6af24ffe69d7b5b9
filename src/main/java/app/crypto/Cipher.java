package app.crypto;

import java.security.GeneralSecurityException;

/**
 * Turns a line of the disk cache into stored text and back.
 */
public interface Cipher {

    String encrypt(String plainText) throws GeneralSecurityException;

    String decrypt(String storedText) throws GeneralSecurityException;
}
