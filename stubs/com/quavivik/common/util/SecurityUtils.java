// Stand-in for the maker's common library (not available): com.quavivik.common.util.SecurityUtils,
// MD5 digests and AES for values kept on the device. The AES key is this stand-in's own.
package com.quavivik.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtils {

    public static class MD5 {

        /**
         * The MD5 of the UTF-8 text, as 32 lower-case hex digits.
         */
        public static String get32MD5String(String text) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
                StringBuilder builder = new StringBuilder();
                for (byte b : digest) {
                    builder.append(String.format("%02x", b & 0xff));
                }
                return builder.toString();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * The middle 16 hex digits of the 32-digit MD5.
         */
        public static String get16MD5String(String text) {
            return get32MD5String(text).substring(8, 24);
        }
    }

    public static class AES {

        private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

        private static final int IV_LENGTH = 16;

        private static SecretKeySpec getKey() throws Exception {
            byte[] key = MessageDigest.getInstance("SHA-256")
                    .digest("com.quavivik.common.util.SecurityUtils.AES".getBytes(StandardCharsets.UTF_8));
            return new SecretKeySpec(key, 0, 16, "AES");
        }

        /**
         * Base64 of a random IV followed by the cipher text.
         */
        public static String encrypt(String text) throws Exception {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey(), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        }

        public static String decrypt(String text) throws Exception {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        }
    }
}
