/*
 * Contract for a key-value string store that SDK data code writes to and reads back from.
 */
package ch.sbb.freesurf.sdk.data;

/**
 * Persistent string storage. A null value removes the key, and getString returns null for an
 * absent key.
 */
interface SecurePreferences {

    void put(String key, String value);

    String getString(String key);
}
