/*
 * Encrypts UTF-8 text with DES in ECB mode with PKCS5 padding and returns Base64 without line
 * breaks; decrypt reverses each step.
 */
package com.welrinia.alive.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 与门禁设备通讯的 DES 加解密，密文以 Base64 文本传输
 */
public class DesUtil {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encrypt(String text, String key) {
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, such as a key the cipher rejects or malformed Base64, prints the stack
			// trace and returns null.
			e.printStackTrace();
			return null;
		}
	}

	public static String decrypt(String text, String key) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP)), UTF8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// The key's UTF-8 bytes serve as the DES key, which needs 8 bytes.
		cipher.init(mode, new SecretKeySpec(key.getBytes(UTF8), "DES"));
		return cipher;
	}
}
