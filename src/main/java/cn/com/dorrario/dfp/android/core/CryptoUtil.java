/*
 * Provides encryption, hashing and encoding helpers for strings. encrypt and encryptBytes run
 * AES/CBC/PKCS5Padding with a fixed block-sized IV and hex-encode the ciphertext. decrypt undoes
 * encryptBytes by hex-decoding, AES-decrypting and then Base64-decoding. Every AES key comes from
 * loadKey, which hex-decodes the keyBytes field. hashString chains MD5, SHA-256 and a URL-safe
 * Base64 encoder built on the CHARS table, while md5 and hmacSha1Base64 produce standalone
 * digests.
 */
package cn.com.dorrario.dfp.android.core;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    private static String secret = "SECRET_PLACEHOLDER";
    /**
     * loadKey reads these 32 bytes as hex characters, which decode to a 16-byte AES key.
     */
    public static byte[] keyBytes = new byte[]{ 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48};

    /**
     * These are lower-case digits used by toShortHex, while appendHexByte uses upper case, so md5
     * and encrypt output differ in letter case.
     */
    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * This is a 64-symbol alphabet where a symbol's position is its 6-bit value: A-Z take 0-25,
     * a-z 26-51, digits 52-61, '-' 62 and '_' 63.
     */
    private static final char[] CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toCharArray();

    /**
     * The static block below fills this map from each CHARS symbol to its position.
     */
    private static Map charIndex = new HashMap(CHARS.length);

    /**
     * 64 has 25 leading zeros in an int, so this is 31 - 25 = 6 bits per output character.
     */
    static final int bitsPerChar = 31 - Integer.numberOfLeadingZeros(CHARS.length);

    static {
        int index = 0;
        for (char ch : CHARS)
            charIndex.put(ch, index++);
    }

    /**
     * Returns the text originally given to encryptBytes. It returns null when enc is not valid
     * hex, when decryption or padding fails, or when the decrypted text is empty.
     */
    public static String decrypt(String enc) {
        try {
            byte[] key = loadKey(secret.getBytes());
            byte[] digest = fromHex(enc);
            byte[] bbase64 = aesDecrypt(key, digest);
            String base64 = new String(bbase64);
            if (!base64.equals("")) {
                String tmpParam = new String(Base64.decode(base64.getBytes(), Base64.DEFAULT));
                return tmpParam;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * PKCS5 padding rounds the ciphertext up to the next multiple of 16 bytes, so 5 content bytes
     * give 16 bytes (32 hex characters), and exactly 16 give 32 bytes.
     */
    public static String encrypt(String key, String content) {
        try {
            byte[] encrypt = null;
            encrypt = aesEncrypt(loadKey(key.getBytes()), content.getBytes());
            if (encrypt != null) {
                return toHex(encrypt);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Signs text with HMAC-SHA1 under a key taken from a constant string and returns the 20-byte
     * tag as 28 Base64 characters with no line breaks.
     */
    public static String hmacSha1Base64(byte[] text) throws InvalidKeyException, NoSuchAlgorithmException {
        Mac mac = Mac.getInstance("HmacSHA1");
        SecretKeySpec key = new SecretKeySpec(new String("HMAC_KEY_PLACEHOLDER").getBytes(), mac.getAlgorithm());
        mac.init(key);
        byte[] encryptByte = mac.doFinal(text);
        String encryptStr = Base64.encodeToString(encryptByte, Base64.NO_WRAP);
        return encryptStr;
    }

    /**
     * Masking with 0x0f after the shift keeps negative bytes in range, so -1 becomes "FF".
     */
    private static void appendHexByte(StringBuffer buf, byte b) {
        buf.append("0123456789ABCDEF".charAt((b >> 4) & 0x0f));
        buf.append("0123456789ABCDEF".charAt(b & 0x0f));
    }

    private static byte[] aesDecrypt(byte[] key, byte[] content)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skey = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skey,
                new IvParameterSpec(new byte[cipher.getBlockSize()]));
        byte[] plainTmp = cipher.doFinal(content);
        return plainTmp;
    }

    /**
     * Returns the first 16 lower-case hex characters (8 of the 16 bytes) of the MD5 of data's
     * UTF-8 bytes. It returns "" for null or empty input and for any error.
     */
    public static String md5(String data) {
        String output = "";
        if (data == null || data.equalsIgnoreCase("")) {
            return output;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(data.getBytes("utf-8"));
            byte[] md5 = md.digest();
            return toShortHex(md5);
        } catch (Exception e) {
            return output;
        }
    }

    /**
     * The Base64 text has no line breaks and is what gets encrypted, which is why decrypt ends
     * with a Base64 decode.
     */
    public static String encryptBytes(byte[] param) {
        String base64 = Base64.encodeToString(param, Base64.NO_WRAP);
        return CryptoUtil.encrypt(secret, base64);
    }

    private static byte[] aesEncrypt(byte[] key, byte[] content)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skey = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skey,
                new IvParameterSpec(new byte[cipher.getBlockSize()]));
        byte[] plainTmp = cipher.doFinal(content);
        return plainTmp;
    }

    /**
     * Null or empty input makes md5Bytes return null, sha256 then returns null, and so this
     * returns null. Otherwise the 32-byte digest becomes 43 characters.
     */
    public static String hashString(String param) {
        return encodeBase64Url(sha256(md5Bytes(param)));
    }

    /**
     * Produces unpadded URL-safe Base64: bits enter buffer 8 at a time and leave 6 at a time from
     * the top. Null or empty input returns null.
     */
    public static String encodeBase64Url(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        if (bitsPerChar > 8) {
            throw new RuntimeException("power over 8");
        }

        StringBuilder out = new StringBuilder();
        int buffer = 0;
        int bufBits = 0;

        for (byte byte_ : bytes) {
            // byte_ << 24 >>> 24 maps the signed byte to 0..255, so 0xFF adds 255 rather than -1.
            buffer = (buffer << 8) + (byte_ << 24 >>> 24);
            bufBits += 8;

            // Shift precedence makes this buffer << (32 - bufBits) >>> (32 - bufBits), which keeps
            // only the bufBits bits not yet emitted.
            buffer = buffer << 32 - bufBits >>> 32 - bufBits;
            while (true) {
                // Takes the top 6 pending bits. For example, a first byte of 0xFB gives bufBits 8
                // and index 0xFB >>> 2 = 62, which is '-', leaving the two bits 0b11.
                int index = buffer >>> bufBits - bitsPerChar;
                out.append(CHARS[index]);
                bufBits -= bitsPerChar;
                // At zero bits, the masking shift would be by 32, which Java treats as 0 and would
                // keep stale bits, so the buffer is cleared instead.
                if (bufBits == 0) {
                    buffer = 0;
                } else {
                    buffer = buffer << 32 - bufBits >>> 32 - bufBits;
                }
                if (bufBits < bitsPerChar) {
                    break;
                }
            }
        }

        if (bufBits > 0) {
            // The 2 or 4 leftover bits are padded with zeros on the right. Continuing the 0xFB
            // example, 0b11 << 4 = 48 gives 'w', so one byte encodes to "-w".
            int index = buffer << bitsPerChar - bufBits;
            out.append(CHARS[index]);
        }

        return out.toString();
    }

    private static String toHex(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuffer strBuf = new StringBuffer(buf.length * 2);
        for (int i = 0; i < buf.length; i++) {
            appendHexByte(strBuf, buf[i]);
        }
        return strBuf.toString();
    }

    /**
     * Each pair of hex digits becomes one byte. A trailing odd digit is dropped, and a pair that
     * is not hex throws NumberFormatException.
     */
    private static byte[] fromHex(String tmpKey) {
        byte[] tmpKeyByte = new byte[tmpKey.length() / 2];
        for (int i = 0; i < tmpKey.length() / 2; i++) {
            Integer l = Integer.valueOf(tmpKey.substring(2 * i, 2 * i + 2), 16);
            tmpKeyByte[i] = l.byteValue();
        }
        return tmpKeyByte;
    }

    private static byte[] md5Bytes(String data) {
        if (data == null || data.equalsIgnoreCase("")) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data.getBytes("utf-8"));
            byte[] md5 = md.digest();
            return md5;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The 32 keyBytes are read as characters in the default charset and hex-decoded into the
     * 16-byte key used by every AES call here.
     */
    private static byte[] loadKey(byte[] input) {
        String strFromByte = new String(keyBytes,0,32);
        byte[] tmpKeyByte = CryptoUtil.fromHex(strFromByte);
        return tmpKeyByte;
    }

    private static String toShortHex(byte[] data) {
        StringBuilder r = new StringBuilder(data.length * 2);
        for (byte b : data) {
            r.append(HEX_DIGITS[(b >> 4) & 0xf]);
            r.append(HEX_DIGITS[(b & 0xf)]);
        }
        // Keeps the first 16 hex characters, which needs data to be at least 8 bytes; md5 always
        // passes 16.
        return r.toString().substring(0, 16);
    }

    /**
     * Returns the 32-byte SHA-256 digest. If result is null or hashing fails, it logs the error
     * and returns null.
     */
    private static byte[] sha256(byte[] result) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.reset();
            messageDigest.update(result);
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException nsae) {
            Logger2.error("SHA256Hex Generate Error : NoSuchAlgorithm");
        } catch (Exception ex) {
            Logger2.error("SHA256Hex Generate Error : " + ex.getMessage());
        }
        return null;
    }

}
