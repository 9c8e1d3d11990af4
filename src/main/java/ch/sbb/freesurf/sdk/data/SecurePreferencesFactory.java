/*
 * Builds the SDK's SecurePreferences from fixed constants, so every call opens the store with the
 * same file name, secret and flag.
 */
package ch.sbb.freesurf.sdk.data;

import android.content.Context;

class SecurePreferencesFactory {

    /**
     * Changing either value leaves the stored entries unreadable.
     */
    private static final String FILE_NAME = "sdk_secure_preferences";
    private static final String SECRET = "sdk-secure-preferences-secret";

    @SuppressWarnings("removal")
    static SecurePreferences create(Context context) {
        return new LegacySecurePreferences(context, FILE_NAME, SECRET, true);
    }
}
