/*
 * Builds one encrypting and one decrypting DES/CBC cipher from a text key and IV at construction.
 * Both are reused for every call, and ciphertext is carried as Base64 text.
 */
package cn.renreria.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES加解密(CBC模式, PKCS5填充), 密文以Base64文本表示
 */
public class DesSecurity {

	private Cipher mEncryptCipher;
	private Cipher mDecryptCipher;

	public DesSecurity(String key, String iv) throws Exception {
		// DESKeySpec takes the first 8 bytes of the UTF-8 key and throws if there are fewer.
		SecretKey secretKey = SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8)));
		// The IV's UTF-8 bytes must be exactly 8 long, the DES block size, or init throws.
		IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
		mEncryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		mEncryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
		mDecryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		mDecryptCipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
	}

	public String encrypt64(byte[] data) throws Exception {
		// doFinal resets the cipher, so each message starts from the same IV. Padding turns 5
		// input bytes into 8 (12 Base64 characters) and 8 into 16 (24 characters).
		return Base64.getEncoder().encodeToString(mEncryptCipher.doFinal(data));
	}

	public byte[] decrypt64(String data) throws Exception {
		return mDecryptCipher.doFinal(Base64.getDecoder().decode(data));
	}
}
