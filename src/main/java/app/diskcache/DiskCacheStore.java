/*
 * Keeps HTTP cache entries as files in one directory, one file per key. The file name is the MD5
 * hex of the directory plus key, and the file holds four lines, response code, formatted headers,
 * Base64 body and expiry time, each passed through the cipher chosen at construction. getCache
 * reads the lines back in the same order, so both methods must keep the same layout, and an entry
 * that fails to read or write is deleted.
 */
package app.diskcache;

import android.text.TextUtils;

import com.yanzhenjie.kalle.simple.cache.Cache;

import app.http.HeaderCodec;

import app.codec.Base64Codec;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.crypto.Cipher;
import app.crypto.KeyedCipher;
import app.crypto.PlainCipher;

import app.io.FileUtils;

public final class DiskCacheStore implements CacheStore {

    public static final class CacheConfig {
        public String directory;

        public CacheConfig(String cacheDirectory) {
            directory = cacheDirectory;
        }
    }

    public String directory;
    public Cipher cipher;

    public DiskCacheStore(CacheConfig config) {
        directory = config.directory;
        // TextUtils.isEmpty(null) is true, so the password is always the directory path.
        String password = TextUtils.isEmpty(null) ? directory : null;
        Cipher keyedCipher;
        try {
            keyedCipher = new KeyedCipher(password);
        } catch (GeneralSecurityException e) {
            // If the keyed cipher cannot be built, entries go through PlainCipher instead.
            keyedCipher = new PlainCipher();
        }
        cipher = keyedCipher;
    }

    public final String hashKey(String key) {
        // The directory is part of the hashed input, so the same key maps to a different file name
        // in each directory.
        String hashedKey = directory + key;

        try {
            StringBuilder hexStringBuilder = new StringBuilder();
            byte[] digest = MessageDigest.getInstance("MD5").digest(hashedKey.getBytes());
            int digestLength = digest.length;
            for (int index = 0; index < digestLength; index++) {
                // Bytes are signed, so negatives get 256 added: byte -1 becomes 255, written as
                // ff; values under 16 get a leading zero, so 10 becomes 0a and the 16 digest bytes
                // give 32 hex characters.
                int i = digest[index];
                if (i < 0) {
                    i += 256;
                }

                if (i < 16) {
                    hexStringBuilder.append("0");
                }

                hexStringBuilder.append(Integer.toHexString(i));
            }

            hashedKey = hexStringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
        }

        // If MD5 is unavailable, the unhashed directory-plus-key string is returned as the name.
        return hashedKey;
    }

    @Override
    public final Cache getCache(String rawKey) {
        String key = hashKey(rawKey);

        BufferedReader bufferedReader = null;
        try {
            File file = new File(directory, key);
            // A missing file, or a directory at that path, is a cache miss.
            if (!file.exists() || file.isDirectory()) {
                return null;
            }
            Cache cache = new Cache();
            bufferedReader = new BufferedReader(new FileReader(file));
            // Lines must come back in the order putCache writes them; any parse or decrypt failure
            // lands in the catch below.
            cache.setCode(Integer.parseInt(decrypt(bufferedReader.readLine())));
            cache.setHeaders(HeaderCodec.parse(decrypt(bufferedReader.readLine())));
            byte[] body = Base64Codec.decode(decrypt(bufferedReader.readLine()));
            cache.setBody(body);
            cache.setExpires(Long.parseLong(decrypt(bufferedReader.readLine())));
            return cache;
        } catch (Exception e) {
            // An unreadable entry is dropped.
            FileUtils.deleteFile(new File(this.directory, key));
            return null;
        } finally {
            FileUtils.closeQuietly(bufferedReader);
        }
    }

    @Override
    public final boolean putCache(String rawKey, Cache cache) {
        BufferedWriter bufferedWriter = null;
        String key = hashKey(rawKey);

        try {
            File file;
            boolean createResult;
            // An empty hashed key, or a directory that cannot be created, fails the put before any
            // file is touched.
            if (TextUtils.isEmpty(key) || !FileUtils.makeDirs(directory)) {
                return false;
            }
            file = new File(directory, key);
            // An old entry is deleted first, because createNewFile returns false when the file
            // already exists.
            if (file.exists()) {
                FileUtils.deleteFile(file);
            }
            try {
                createResult = file.createNewFile();
            } catch (IOException e) {
                createResult = false;
            }
            if (!createResult) {
                return false;
            }
            FileWriter fileWriter = new FileWriter(file);
            if ((Object) fileWriter instanceof BufferedWriter) {
                bufferedWriter = (BufferedWriter) (Object) fileWriter;
            } else {
                bufferedWriter = new BufferedWriter(fileWriter);
            }
            bufferedWriter.write(encrypt(Integer.toString(cache.getCode())));
            bufferedWriter.newLine();
            bufferedWriter.write(encrypt(HeaderCodec.format(cache.getHeaders())));
            bufferedWriter.newLine();
            bufferedWriter.write(encrypt(Base64Codec.encode(cache.getBody())));
            bufferedWriter.newLine();
            // The last line has no trailing newline; readLine still returns it.
            bufferedWriter.write(encrypt(Long.toString(cache.getExpires())));
            bufferedWriter.flush();
            return true;
        } catch (Exception e) {
            // A failed write deletes the partial file, so a later getCache finds no half-written
            // entry.
            FileUtils.deleteFile(new File(directory, key));
            return false;
        } finally {
            FileUtils.closeQuietly(bufferedWriter);
        }
    }

    public final String decrypt(String rawText) throws GeneralSecurityException {
        return cipher.decrypt(rawText);
    }

    public final String encrypt(String rawText) throws GeneralSecurityException {
        return cipher.encrypt(rawText);
    }
}
