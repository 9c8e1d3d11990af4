/*
 * Stores app data in SecurePreferences under fixed keys: an app token, the msisdn, the last
 * accepted terms id and the ids of read messages. Read ids are kept as one comma-joined string, so
 * ids must not contain commas.
 */
package ch.sbb.freesurf.sdk.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Handles the storing of data that might be longliving or persistent.
 * Includes data like accepted T&Cs or the current msisdn
 */
public class Store {
    private final SecurePreferences securePreferences;

    public Store(Context context) {
        securePreferences = SecurePreferencesFactory.create(context);
    }

    public String getAppToken() {
        String appToken = securePreferences.getString("appToken");
        if (appToken == null) {
            // The first call creates a random UUID and persists it, so later calls return the same
            // token.
            appToken = UUID.randomUUID().toString();
            securePreferences.put("appToken", appToken);
        }
        return appToken;
    }

    public void deleteAppToken() {
        // In LegacySecurePreferences a null value removes the entry, so the next getAppToken makes
        // a new token.
        securePreferences.put("appToken", null);
    }

    public void setMsisdn(String msisdn) {
        securePreferences.put("msisdn", msisdn);
    }

    public String getMsisdn() {
        String msisdn = securePreferences.getString("msisdn");
        if (msisdn != null && msisdn.startsWith("0")) {
            // Replaces the leading 0 with 41 and saves it back. Example: "0791234567" becomes
            // "41791234567".
            msisdn = msisdn.replaceFirst("0", "41");
            setMsisdn(msisdn);
        }
        return msisdn;
    }

    public String getLatestTermsAndConditionsId() {
        return securePreferences.getString("latestTermsAndConditions");
    }

    public List<String> getReadMessageIds() {
        if (securePreferences.getString("messagesRead") == null) {
            return new ArrayList<>();
        }
        return csvStringToList(securePreferences.getString("messagesRead"));
    }

    public void messageRead(String messageId) {
        List<String> readMessageIds = getReadMessageIds();
        // Appends without checking, so marking the same id twice stores it twice.
        readMessageIds.add(messageId);
        securePreferences.put("messagesRead", listToCsvString(readMessageIds));
    }

    public void updateLatestTermsAndConditionsId(String latestTermsAndConditionsId) {
        securePreferences.put("latestTermsAndConditions", latestTermsAndConditionsId);
    }

    private String listToCsvString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            // Adds a separator after every element except the last. Example: ["a","b"] gives
            // "a,b".
            if (i != list.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    private List<String> csvStringToList(String csv) {
        // Wrapped in an ArrayList because Arrays.asList is fixed-size and messageRead adds to the
        // result.
        return new ArrayList<>(Arrays.asList(csv.split(",")));
    }
}
