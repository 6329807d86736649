/*
 * Encrypts and decrypts strings with an AES-GCM key derived from a password, and encodes the
 * result as hex. encrypt picks a fresh salt, derives the key in getRawKey, seals the bytes under a
 * fresh IV, and joins salt and sealed bytes as hex. decrypt splits that string at character 32 and
 * runs the same steps in reverse. The hex helpers are public and also convert plain strings.
 */
package com.mobile.lancarpayment.helper;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class SimpleCrypto {

    // The hex output is the 16-byte salt, the 12-byte IV, then the ciphertext with its tag.
    public static String encrypt(String seed, String cleartext) throws Exception {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        // seed.getBytes() here and new String(seed) in getRawKey both use the platform default
        // charset.
        byte[] rawKey = getRawKey(seed.getBytes(), salt);
        byte[] result = encrypt(rawKey, cleartext.getBytes());
        return toHex(salt) + toHex(result);
    }

    public static String decrypt(String seed, String encrypted) throws Exception {
        // The first 32 hex characters are the 16-byte salt. A shorter string throws
        // StringIndexOutOfBoundsException.
        byte[] rawKey = getRawKey(seed.getBytes(), toByte(encrypted.substring(0, 32)));
        byte[] enc = toByte(encrypted.substring(32));
        byte[] result = decrypt(rawKey, enc);
        return new String(result);
    }

    // Derives a 128-bit AES key from the seed and the salt with PBKDF2
    private static byte[] getRawKey(byte[] seed, byte[] salt) throws Exception {
        SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
        byte[] raw = f.generateSecret(new PBEKeySpec(new String(seed).toCharArray(), salt, 100000, 128)).getEncoded();
        return raw;
    }

    private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher;
        cipher = Cipher.getInstance("AES/GCM/NoPadding");
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new GCMParameterSpec(128, iv));
        // The array holds the IV, then the ciphertext and tag. For 5 clear bytes, getOutputSize
        // gives 21, so the array is 33 bytes, or 66 hex characters.
        byte[] encrypted = Arrays.copyOf(iv, 12 + cipher.getOutputSize(clear.length));
        cipher.doFinal(clear, 0, clear.length, encrypted, 12);
        return encrypted;
    }

    private static byte[] decrypt(byte[] raw, byte[] encrypted)
            throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The IV comes from the first 12 bytes. A wrong seed or altered data makes doFinal throw
        // instead of returning bytes.
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new GCMParameterSpec(128, encrypted, 0, 12));
        byte[] decrypted = cipher.doFinal(encrypted, 12, encrypted.length - 12);
        return decrypted;
    }

    public static String toHex(String txt) {
        return toHex(txt.getBytes());
    }

    public static String fromHex(String hex) {
        return new String(toByte(hex));
    }

    public static byte[] toByte(String hexString) {
        // An odd-length string drops its last character, and a non-hex pair throws
        // NumberFormatException.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        return result;
    }

    public static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static final String HEX = "0123456789abcdef";

    private static void appendHex(StringBuffer sb, byte b) {
        // The mask keeps one nibble after sign extension: byte -1 gives (-1>>4)&0x0f = 15, so it
        // is written as "ff".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }
}
