package com.dradanor.osportplus.utils;

import com.dradanor.osportplus.Exception.Slog;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the personal values kept in the preferences (AES, written as upper-case hex) and
 * MD5 for request tokens. The key is derived from Constants.DB_PASSWORD.
 */
public class CXAESUtil {

    /**
     * ECB with PKCS5 padding writes whole 16-byte blocks. The hex text is therefore a multiple of
     * 32 digits long, which decrypt checks.
     */
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * An MD5 digest is 16 bytes, so this is an AES-128 key. It is derived anew on every call.
     * Changing DB_PASSWORD leaves earlier stored values unreadable; decrypt then returns their hex
     * unchanged.
     */
    private static SecretKeySpec key() throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(Constants.DB_PASSWORD.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }

    public static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key());
            return Utils.bytesToHex(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            Slog.e("encrypt", e);
            // On failure the plain text is returned and stored as is. decrypt hands such text back
            // unchanged unless it happens to look like encrypted hex.
            return plain;
        }
    }

    /**
     * Decrypts a value written by encrypt. Text that is no such value (stored before encryption
     * or already decrypted) comes back unchanged.
     */
    public static String decrypt(String value) {
        // One 16-byte block is 32 hex digits. Text that fails this test cannot be a value written
        // by encrypt.
        if (value.isEmpty() || value.length() % 32 != 0 || !value.matches("[0-9A-Fa-f]+")) {
            return value;
        }
        byte[] data = new byte[value.length() / 2];
        for (int i = 0; i < data.length; i++) {
            // Two hex digits per byte. The cast keeps values above 127, for example "FF" gives -1.
            data[i] = (byte) Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key());
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            // A wrong key or bad padding ends here, and the stored text is returned unchanged.
            return value;
        }
    }

    /** MD5 as 32 lower-case hex digits. */
    public static String md5Decode32(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // bytesToHex writes upper case, as encrypt stores; the token needs lower case.
            return Utils.bytesToHex(digest).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
