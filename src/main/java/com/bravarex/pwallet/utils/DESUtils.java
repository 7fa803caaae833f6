/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, using the key and IV
 * constants, and carries the ciphertext as Base64 text; hex helpers convert between bytes and
 * lowercase hex. encrypt turns UTF-8 text into Base64 ciphertext and decrypt reverses it. decrypt
 * reports a failure by returning an empty string, while encrypt throws it to the caller.
 */
package com.bravarex.pwallet.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESUtils {
    //加密密钥
    public static final String DES_KEY = "";
    //加密向量
    public static final String DES_IV = "";
    //加密模式
    private static final String DES_METHOD = "DES/CBC/PKCS5Padding";

    public static String decrypt(String data) {
        String result = "";
        try {
            byte[] message = base64ToBytes(data);
            Cipher dcipher = Cipher.getInstance(DES_METHOD);
            // DESKeySpec uses the first 8 key bytes and throws if fewer are given. The IV must be
            // 8 bytes, the DES block size, or init fails.
            DESKeySpec dks = new DESKeySpec(DES_KEY.getBytes("utf-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);
            IvParameterSpec iv = new IvParameterSpec(DES_IV.getBytes("utf-8"));
            dcipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            byte[] clearText = dcipher.doFinal(message);
            // Decodes with the platform default charset, whereas encrypt encodes UTF-8; the two
            // match where the default is UTF-8, as on Android.
            result = new String(clearText);
        } catch (Exception e) {
            // Any failure, such as bad Base64, a wrong key or bad padding, leaves result empty, so
            // an empty return cannot be told apart from an empty plaintext.
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] hexToBytes(String hex) {
        // Each pair of hex digits becomes one byte, and an odd trailing digit is dropped. For
        // "0aff", 0x0a gives 10 and 0xff gives 255, which the cast stores as -1.
        byte[] bts = new byte[hex.length() / 2];
        for (int i = 0; i < bts.length; i++) {
            bts[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bts;
    }

    public static byte[] base64ToBytes(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static String bytesToBase64(byte[] data) {
        // Base64.DEFAULT wraps long output and ends it with a line break; base64ToBytes decodes
        // with the same flag, which accepts those breaks.
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    public static String encrypt(String message) throws Exception {
        Cipher dcipher = Cipher.getInstance(DES_METHOD);
        DESKeySpec dks = new DESKeySpec(DES_KEY.getBytes("utf-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(dks);
        IvParameterSpec iv = new IvParameterSpec(DES_IV.getBytes("utf-8"));
        dcipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        byte[] bytes = dcipher.doFinal(message.getBytes("utf-8"));
        return bytesToBase64(bytes);
    }

    public static String bytesToHex(byte[] data) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes "ff" rather than
            // "ffffffff". A value below 16, such as 10, gives the single digit "a", which is
            // padded to "0a".
            String hex = Integer.toHexString(data[i] & 0xFF);
            if (hex.length() < 2) {
                hex = "0" + hex;
            }
            buffer.append(hex);
        }
        return buffer.toString();
    }


    public static void main(String[] args) throws Exception {
        String s = decrypt("");
        System.out.println(s);
    }
}
