package de.talrarel.simlicense;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Kelas ini menghasilkan checksum MD5 yang digunakan untuk kunci lisensi.
 * 
 * */
public class SimLicenseCrypto {

	private MessageDigest md5;
	private byte[] digest;

	/** * Konstruktor  */
	public SimLicenseCrypto() {
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
		}
	}

	/** * Mengubah byte ke string hex, misalnya untuk mengubah 3 ke 03  */
	private String toHexString(byte b) {
		// Same as b & 0xFF: -1 gives 127 + 128 = 255 ("FF"), and 3 gives "3", padded to "03".
		int value = (b & 0x7F) +(b < 0 ? 128 : 0);
		String ret = (value < 16 ? "0" : "");   
		ret += Integer.toHexString(value).toUpperCase();    
		return ret;
	}

	/**
	 * Menghasilkan checksum MD5 dari string input, misalnya "aaa" ->
	 * "47BCE5C74F589F4867DBD57E9CA9F808"
	 *  */
	public String do_checksum(String str) {
		StringBuffer sb = new StringBuffer();    
		md5.update(str.getBytes(), 0, str.length());
		// digest() also resets md5, so each call hashes only its own input; 16 bytes give 32 hex
		// characters.
		digest = md5.digest();
		// mengkonversi ke format string
		for (int i = 0; i < digest.length; i++)
		sb.append(toHexString(digest[i]));    
		return sb.toString();
	}

}
