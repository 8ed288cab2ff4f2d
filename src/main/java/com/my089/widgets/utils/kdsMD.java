/*
 * Encrypts a string with AES and returns the ciphertext as uppercase hex. encrypt turns the
 * password into a 256-bit key by seeding a SHA1PRNG generator with its bytes and drawing the key
 * from KeyGenerator. It then encrypts the plaintext bytes with the provider's default "AES"
 * transformation and hex-encodes the result. Both strings are converted with the platform default
 * charset.
 */
package com.my089.widgets.utils;

import android.os.Build;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class kdsMD {

	/**
	 * AES加密，返回十六进制字符串
	 */
	public static String encrypt(String key, String clear)
			throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		byte[] keyb = deriveKey(key.getBytes());
		byte[] clearb = clear.getBytes();
		byte[] encrypted = aesEncrypt(keyb, clearb);
		return toHex(encrypted);
	}

	/**
	 * Returns "" for null; otherwise writes two characters per byte, so the buffer is sized at
	 * length * 2. Example: {0x3A, (byte) 0xFF} gives "3AFF".
	 */
	public static String toHex(byte[] buf) {
		if (buf == null) {
			return "";
		}
		StringBuffer result = new StringBuffer(buf.length * 2);
		for (int i = 0; i < buf.length; i++) {
			appendHexByte(result, buf[i]);
		}
		return result.toString();
	}

	private static void appendHexByte(StringBuffer result, byte b) {
		final String strSource = "0123456789ABCDEF";
		// The mask after the shift drops the sign bits of negative bytes: for (byte) 0xFF, b >> 4
		// is -1, and & 0x0f turns it into 15, giving 'F'.
		result.append(strSource.charAt((b >> 4) & 0x0f));
		result.append(strSource.charAt(b & 0x0f));
	}

	private static byte[] aesEncrypt(byte[] raw, byte[] clear)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(clear);
		return encrypted;
	}

	// 以口令为种子生成256位AES密钥
	private static byte[] deriveKey(byte[] password)
			throws NoSuchAlgorithmException, NoSuchProviderException {
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr = null;
		// On API 17 and above the generator is requested from the "Crypto" provider by name; if
		// that provider is absent, getInstance throws NoSuchProviderException.
		if (Build.VERSION.SDK_INT >= 17) {
			sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		} else {
			sr = SecureRandom.getInstance("SHA1PRNG");
		}
		// The seed is set before any output is drawn, so the generator's output, and so the key,
		// follows from the password bytes.
		sr.setSeed(password);
		kgen.init(256, sr);
		SecretKey skey = kgen.generateKey();
		byte[] raw = skey.getEncoded();
		return raw;
	}

}
