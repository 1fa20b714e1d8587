/*
 * Provides AES-128 encryption for two uses plus an MD5 hex helper. The shared private encrypt and
 * decrypt both use the IV-prefixed layout described above. AES encrypts data for local storage
 * with a random key generated once and kept in private preferences. API encrypts upload bodies
 * with a key whose 32 hex digits come from MD5 of the request time, so a receiver that knows the
 * same time can derive the key again. Both public encrypt paths Base64-encode the result without
 * line wrapping.
 */
package com.quavivik.journalbi.journal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * BI加密工具：本地存储（AES）、上传内容（API）和摘要（MD5）
 * <p/>
 * Cipher text is Base64 (no wrap) of a random 16-byte IV followed by AES/CBC/PKCS5Padding output.
 */
public class BISecurityUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private static byte[] encrypt(String plain, byte[] key) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh random IV for each call makes the same text encrypt differently each time, so
        // the IV must travel with the cipher text.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // Output is the 16 IV bytes followed by the padded body; a 5-byte UTF-8 text pads to 16
        // bytes, giving 32 bytes and 44 Base64 characters.
        byte[] out = new byte[IV_LENGTH + body.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(body, 0, out, IV_LENGTH, body.length);
        return out;
    }

    private static String decrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Reads the IV from the first 16 bytes and decrypts only the bytes after it, which
        // reverses the layout that encrypt builds.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, IV_LENGTH));
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    /**
     * 本地存储加密，密钥在首次使用时随机生成并保存在应用私有的配置中
     */
    public static class AES {

        private static final String PREFERENCE_NAME = "bi_security";
        private static final String KEY_STORE_KEY = "store_key";
        private static byte[] sKey;

        private static synchronized byte[] getKey() {
            // The key is loaded or created once per process and then cached; synchronized stops
            // two threads from each generating and storing a different key. BIContext must already
            // hold a context on the first call.
            if (sKey == null) {
                Context context = BIContext.getInstance().getContext();
                SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
                String stored = preferences.getString(KEY_STORE_KEY, null);
                if (stored != null) {
                    sKey = Base64.decode(stored, Base64.NO_WRAP);
                } else {
                    sKey = new byte[16];
                    new SecureRandom().nextBytes(sKey);
                    // commit writes the new key synchronously, so the same key comes back on later
                    // launches and text stored earlier still decrypts.
                    preferences.edit().putString(KEY_STORE_KEY, Base64.encodeToString(sKey, Base64.NO_WRAP)).commit();
                }
            }
            return sKey;
        }

        public static String encrypt(String plain) {
            if (plain == null) {
                return null;
            }
            try {
                return Base64.encodeToString(BISecurityUtils.encrypt(plain, getKey()), Base64.NO_WRAP);
            } catch (GeneralSecurityException e) {
                BILog.e("AES encrypt error: " + e);
                return null;
            }
        }

        /**
         * @return the plain text, or null when the content is null or does not decrypt.
         */
        public static String decrypt(String content) {
            if (content == null) {
                return null;
            }
            try {
                return BISecurityUtils.decrypt(Base64.decode(content, Base64.NO_WRAP), getKey());
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                BILog.e("AES decrypt error: " + e);
                return null;
            }
        }
    }

    /**
     * 上传内容加密：密钥由请求参数 t 推导（MD5(t)），服务端用同一个 t 解密
     */
    public static class API {

        public static String getEncryptKey(long time) {
            // The key is the MD5 hex of the decimal time, so the same time value always yields the
            // same 32-digit key.
            return MD5.encrypt(String.valueOf(time));
        }

        public static String encrypt(String body, String key) {
            try {
                // The 32 hex digits become 16 key bytes for AES-128; a key string of any other
                // even length gives a different AES key size.
                return Base64.encodeToString(BISecurityUtils.encrypt(body, hexToBytes(key)), Base64.NO_WRAP);
            } catch (GeneralSecurityException e) {
                BILog.e("API encrypt error: " + e);
                return null;
            }
        }

        private static byte[] hexToBytes(String hex) {
            // Each pair of hex digits becomes one byte, so "0a1f" becomes {0x0a, 0x1f}; an odd
            // trailing digit is dropped by the integer division.
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            return bytes;
        }
    }

    public static class MD5 {

        /**
         * @return 32 lower-case hex digits of the UTF-8 text's MD5.
         */
        public static String encrypt(String text) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
                StringBuilder builder = new StringBuilder();
                for (byte b : digest) {
                    // Masking with 0xff formats a negative byte as its unsigned value, so -1
                    // prints as "ff" instead of a sign-extended value.
                    builder.append(String.format("%02x", b & 0xff));
                }
                return builder.toString();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
