package app.crypto;

/**
 * Stores lines as they are, where no key can be made.
 */
public final class PlainCipher implements Cipher {

    @Override
    public String encrypt(String plainText) {
        return plainText;
    }

    @Override
    public String decrypt(String storedText) {
        return storedText;
    }
}
