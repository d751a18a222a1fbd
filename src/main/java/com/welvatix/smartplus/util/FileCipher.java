package com.welvatix.smartplus.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Writes and reads the licence file's text encrypted with AES-GCM. The key is made from the device
 * id (AppConfig.appSecret), so a file is only readable on the device that wrote it; reading with
 * another id, or a changed file, fails with CryptoException. The file holds a random 12-byte IV
 * followed by the encrypted text.
 */
public class FileCipher {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    public static void writeEncryptedFile(String key, String text, File file) throws CryptoException {
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, makeKey(key), new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(iv);
                out.write(encrypted);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            throw new CryptoException("Error encrypting/writing file", e);
        }
    }

    /**
     * Reads a file written by writeEncryptedFile on this device, using the device id in
     * AppConfig.appSecret as the key.
     */
    public static String readEncryptedFile(File file) throws CryptoException {
        try {
            byte[] data = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            try {
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            } finally {
                in.close();
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, makeKey(AppConfig.appSecret), new GCMParameterSpec(128, Arrays.copyOfRange(data, 0, 12)));
            byte[] decrypted = cipher.doFinal(data, 12, data.length - 12);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new CryptoException("Error reading/decrypting file", e);
        }
    }

    // AES-128 key: the first 16 bytes of the SHA-256 digest of the key text.
    private static SecretKeySpec makeKey(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}
