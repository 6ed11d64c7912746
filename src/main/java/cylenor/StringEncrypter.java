/*
 * Turns strings into Base64 text of their DES encryption and back, with one fixed built-in key.
 * Each call first rebuilds the shared key spec, key factory and cipher through init, then derives
 * the key and runs the cipher in the needed mode.
 */
package cylenor;

import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import java.util.Base64;

public class StringEncrypter {
	public static final String ALGORITHM = "DES";
	public static final String KEY = "cylenor-logon";

	private static KeySpec keySpec;
	private static SecretKeyFactory keyFactory;
	private static Cipher cipher;
	public static final String ENCODING = "UTF-8";

	/**
	 * DESKeySpec uses only the first eight key bytes; an exception here is printed and leaves the
	 * fields as they were.
	 */
	private static void init() {
		try {
			byte[] keyAsBytes = KEY.getBytes(ENCODING);
			keySpec = new DESKeySpec(keyAsBytes);
			keyFactory = SecretKeyFactory.getInstance(ALGORITHM);

			cipher = Cipher.getInstance(ALGORITHM);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String encrypt(String unencryptedString) {
		// Null or blank input gives null without encrypting, as does any failure below.
		if (unencryptedString != null && unencryptedString.trim().length() != 0) {

			init();

			try {
				SecretKey key = keyFactory.generateSecret(keySpec);
				cipher.init(Cipher.ENCRYPT_MODE, key);
				byte[] cleartext = unencryptedString.getBytes(ENCODING);
				byte[] ciphertext = cipher.doFinal(cleartext);

				// The MIME encoder may break long output into lines; the MIME decoder in decrypt
				// skips those line breaks.
				return Base64.getMimeEncoder().encodeToString(ciphertext);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	public static String decrypt(String encryptedString) {
		if (encryptedString != null && encryptedString.trim().length() > 0) {
			init();

			try {
				SecretKey key = keyFactory.generateSecret(keySpec);
				cipher.init(Cipher.DECRYPT_MODE, key);
				byte[] cleartext = Base64.getMimeDecoder().decode(encryptedString);
				byte[] ciphertext = cipher.doFinal(cleartext);

				return new String(ciphertext, ENCODING);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	// Test Harness
	public static void main(String[] args) {
		String stringToEncrypt = "";
		System.out.println(StringEncrypter.decrypt(StringEncrypter.encrypt(stringToEncrypt)));
	} // end method main

}
