/*
 * Encrypts and decrypts single setting values with AES under a key fixed in the class, carrying
 * the cipher text as Base64 text. AppSettings uses it for its password keys. Null passes through
 * both methods, and any cipher or Base64 error gives back the input, so a plain value stays
 * readable.
 */
package de.talrarel.settings;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * @category AppSettingsCrypt
 * @brief Ver- und Entschlüsseln von Passwortwerten in den Einstellungsdateien (AES, Base64-Text).
 * Ein Wert, der sich nicht entschlüsseln lässt, wird unverändert zurückgegeben.
 **/
public class AppSettingsCrypt {

    /**
     * 16 UTF-8 bytes, which makes the cipher AES-128.
     */
    private static final byte[] KEY = "AppSettingsCrypt".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String pValue)
    {
        if (pValue == null)
        {
            return null;
        }
        try
        {
            Cipher tCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            tCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return Base64.getEncoder().encodeToString(tCipher.doFinal(pValue.getBytes(StandardCharsets.UTF_8)));
        }
        catch (Exception e)
        {
            return pValue;
        }
    }

    public static String decrypt(String pValue)
    {
        if (pValue == null)
        {
            return null;
        }
        try
        {
            Cipher tCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            tCipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            // Trimmed first because file values keep their surrounding spaces.
            return new String(tCipher.doFinal(Base64.getDecoder().decode(pValue.trim())), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            return pValue;
        }
    }
}
