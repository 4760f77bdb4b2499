package com.brarefen.xiaoxiongnote.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the account fields the app sends. The key string is cut or padded with '0' to 16 bytes.
 */
public class AesUtils {

    /**
     * Returns the Base64 of the AES/ECB/PKCS5 cipher text, or "" when encryption fails.
     */
    public static String encrypt(String content, String key) {
        try {
            byte[] keyBytes = new byte[16];
            Arrays.fill(keyBytes, (byte) '0');
            byte[] raw = key.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(raw, 0, keyBytes, 0, Math.min(raw.length, keyBytes.length));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return "";
        }
    }
}
