/*
 * Provides SHA-1 hex hashing and Triple DES (DESede) in CBC mode with PKCS5 padding, with the
 * 24-byte key derived from an MD5 digest of a passphrase. encryptDes and decryptDes derive the key
 * and IV identically. Bytes encrypted by one therefore decrypt with the other under the same
 * passphrase. The Base64 helpers wrap these two methods.
 */
package com.lorririo.coreclasses;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {

    /**
     * Copies at most 24 bytes into a new zero-filled array: shorter input is zero-padded and
     * longer input is cut. For the 16-byte MD5 digest, bytes 16 to 23 stay zero until the caller
     * overwrites them.
     */
    private static byte[] padTo24Bytes(byte[] input) {
        byte[] padded = new byte[24];
        for (int i = 0; i < input.length && i < 24; i++) {
            padded[i] = input[i];
        }
        return padded;
    }

   /**
    * ISO-8859-1 encodes each char as one byte, so input.length() equals the byte count passed to
    * update. Chars outside that charset are replaced rather than rejected. Throws if SHA-1 is
    * unavailable.
    */
   static String sha1Hex(String input) throws NoSuchAlgorithmException,
            UnsupportedEncodingException {
        MessageDigest sha1Algorithm = MessageDigest.getInstance("SHA-1");
        sha1Algorithm.update(input.getBytes(StandardCharsets.ISO_8859_1), 0, input.length());
        return AppUtils.bytesToHex(sha1Algorithm.digest());
    }


    public static String decryptDes(byte[] cipherText, String key) throws Exception {
        // Generate a key from the secret value using MD5
        MessageDigest md5 = MessageDigest.getInstance("md5");
        byte[] keyMD5 = md5.digest((key.getBytes(StandardCharsets.UTF_8)));
        keyMD5 = padTo24Bytes(keyMD5);
        // Copy the first 8 bytes of the key into its last 8 bytes
        int j = 16;
        // Afterwards the key reads K1|K2|K1, where K1 is digest bytes 0 to 7 and K2 is bytes 8 to
        // 15. This is the two-key form of DESede.
        for (int i = 0; i < 8; i++) {
            keyMD5[j] = keyMD5[i];
            j++;
        }
        SecretKeySpec secretKey = new SecretKeySpec(keyMD5, "DESede");
        // Eight zero bytes, the same IV that encryptDes uses, so the two round-trip.
        IvParameterSpec iv = new IvParameterSpec(new byte[8]); // Initialization vector (IV)
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding"); // Cipher mode and padding
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);

        // Decrypt the data
        byte[] decrypted = cipher.doFinal(cipherText);

        // Read as UTF-8 to match how encryptDes turns its plaintext into bytes.
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    public static String decryptBase64(String cipherText, String key) throws Exception {
        byte[] cipherTextB64 = Base64Codec.decode(key.getBytes(StandardCharsets.UTF_8));

        return decryptDes(cipherTextB64, cipherText);
    }

    public static byte[] encryptDes(String unencryptedString, String key) throws Exception {
        // Generate a key from the secret value using MD5
        MessageDigest md5 = MessageDigest.getInstance("md5");
        byte[] keyMD5 = md5.digest((key.getBytes(StandardCharsets.UTF_8)));
        keyMD5 = padTo24Bytes(keyMD5);
        // Copy the first 8 bytes of the key into its last 8 bytes
        int j = 16;
        for (int i = 0; i < 8; i++) {
            keyMD5[j] = keyMD5[i];
            j++;
        }
        SecretKeySpec secretKey = new SecretKeySpec(keyMD5, "DESede");
        IvParameterSpec iv = new IvParameterSpec(new byte[8]); // Initialization vector (IV)
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding"); // Cipher mode and padding
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);

        // Encrypt the data
        return cipher.doFinal(unencryptedString.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns null if encryptDes throws. Otherwise returns the cipher bytes passed through
     * Base64Codec.encodeToString with the flag true.
     */
    public static String encryptDesToBase64(String unencryptedString, String key) {
        byte[] encryptedText;
        try {
            encryptedText = encryptDes(key, unencryptedString);
        } catch (Exception e) {
            return null;
        }
        String UnEncryptedStringB64 = Base64Codec.encodeToString(encryptedText, true);
        return UnEncryptedStringB64;
    }
}
