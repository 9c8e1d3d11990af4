/*
 * Keeps string values in private SharedPreferences, encrypted with AES-CBC under a key that is the
 * SHA-256 hash of the given secret. The result is Base64 without line wraps. When encryptKeys is
 * set, keys are also encrypted, with AES-ECB and no IV. The same plain key then always yields the
 * same stored name, so lookups can find it again. The constructor creates and initialises the
 * three ciphers once. Every later call reuses them, and doFinal returns each cipher to its
 * initialised state. Crypto and encoding failures surface as the unchecked
 * SecurePreferencesException.
 */
package ch.sbb.freesurf.sdk.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Secures keys and values in SharedPreferences using AES encryption.
 * <p>
 * It uses SHA-256 to transform the given secret into the AES key.
 */
class LegacySecurePreferences implements SecurePreferences {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEY_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String SECRET_KEY_HASH_TRANSFORMATION = "SHA-256";
    private static final String CHARSET = "UTF-8";

    private final Cipher writer;
    private final Cipher reader;
    private final Cipher keyWriter;
    private final SharedPreferences preferences;
    private final boolean encryptKeys;

    /**
     * This will initialise the Cipher streams with an algorithm based on the password provided.
     *
     * @throws SecurePreferencesException Thrown when a GeneralSecurityException or a UnsupportedEncodingException is
     *                                    caught upon initialisation. Because cryptography exceptions are in most cases
     *                                    fatal, this exception is unchecked, so that it can be safely ignored, if the
     *                                    developer is sure that the used crypto is valid.
     */
    @Deprecated(forRemoval = true)
    LegacySecurePreferences(Context context, String fileName, String secretKey, boolean encryptKeys)
            throws SecurePreferencesException {
        try {
            writer = Cipher.getInstance(TRANSFORMATION);
            reader = Cipher.getInstance(TRANSFORMATION);
            keyWriter = Cipher.getInstance(KEY_TRANSFORMATION);
            // The ciphers must exist before initCiphers, because getIv reads the block size from
            // writer.
            initCiphers(secretKey);
            preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            this.encryptKeys = encryptKeys;
        } catch (GeneralSecurityException e) {
            throw new SecurePreferencesException(e);
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
    }

    private void initCiphers(String secureKey) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            InvalidKeyException, InvalidAlgorithmParameterException {
        IvParameterSpec ivSpec = getIv();
        SecretKeySpec secretKey = getSecretKey(secureKey);

        writer.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
        // Writer and reader share one key and IV, so a value written in one run can be decrypted
        // in another.
        reader.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        keyWriter.init(Cipher.ENCRYPT_MODE, secretKey);
    }

    private IvParameterSpec getIv() {
        // For AES the block size is 16, so the first 16 bytes of the constant string become the
        // IV. The string must be at least that long or arraycopy throws.
        byte[] iv = new byte[writer.getBlockSize()];
        System.arraycopy("fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(), 0, iv, 0, writer.getBlockSize());
        return new IvParameterSpec(iv);
    }

    private SecretKeySpec getSecretKey(String key)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        byte[] keyBytes = createKeyBytes(key);
        return new SecretKeySpec(keyBytes, "AES");
    }

    private byte[] createKeyBytes(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(SECRET_KEY_HASH_TRANSFORMATION);
        md.reset();
        // SHA-256 gives 32 bytes, so any secret length becomes a 256-bit AES key.
        return md.digest(key.getBytes(CHARSET));
    }

    @Override
    public void put(String key, String value) {
        if (value == null) {
            // A null value removes the entry rather than storing an encrypted null.
            preferences.edit().remove(toKey(key)).apply();
        } else {
            putValue(toKey(key), value);
        }
    }

    @Override
    public synchronized String getString(String key) throws SecurePreferencesException {
        // Checking contains first means an absent key returns null, and the "" default is never
        // decrypted.
        if (preferences.contains(toKey(key))) {
            return decrypt(preferences.getString(toKey(key), ""));
        }
        return null;
    }

    private String toKey(String key) {
        // Only key encryption is deterministic, which is what lets a lookup's encrypted key match
        // the stored one.
        return encryptKeys ? encrypt(key, keyWriter) : key;
    }

    /**
     * Synchronized, like getString, so the shared writer and reader ciphers are not used by two
     * threads at once.
     */
    private synchronized void putValue(String key, String value) throws SecurePreferencesException {
        String secureValueEncoded = encrypt(value, writer);
        preferences.edit().putString(key, secureValueEncoded).apply();
    }

    private String encrypt(String plainText, Cipher cipher) throws SecurePreferencesException {
        byte[] encryptedText;
        try {
            encryptedText = convert(cipher, plainText.getBytes(CHARSET));
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
        return Base64.encodeToString(encryptedText, Base64.NO_WRAP);
    }

    private String decrypt(String encryptedText) {
        byte[] secureValue = Base64.decode(encryptedText, Base64.NO_WRAP);
        byte[] value = convert(reader, secureValue);
        try {
            return new String(value, CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
    }

    private static byte[] convert(Cipher cipher, byte[] value) throws SecurePreferencesException {
        try {
            return cipher.doFinal(value);
        } catch (Exception e) {
            throw new SecurePreferencesException(e);
        }
    }

    static class SecurePreferencesException extends RuntimeException {

        SecurePreferencesException(Throwable e) {
            super(e);
        }
    }
}
