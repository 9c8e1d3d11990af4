/*
 * Holds SDK configuration built through the nested Builder, the only way to get an instance since
 * the constructor is private. build insists on a notification and an environment, while
 * notificationId and logLevel fall back to 0. getBaseUrl turns the chosen environment into one of
 * three backend base URLs.
 */
package ch.sbb.freesurf.sdk;

import android.app.Notification;

public class Settings {

    private Notification notification;
    private int notificationId;
    private Environment environment;
    /**
     * 0 is below every android.util.Log priority constant, so a filter comparing against it lets
     * all levels pass.
     */
    private int logLevel = 0;

    private static final String BASE_URL_DEV = "https://dev.backend.example";
    private static final String BASE_URL_INT = "https://int.backend.example";
    private static final String BASE_URL_PROD = "https://backend.example";

    private Settings() {
    }

    Notification getNotification() {
        return notification;
    }

    int getNotificationId() {
        return notificationId;
    }

    int getLogLevel() {
        return logLevel;
    }

    String getBaseUrl() {
        String baseUrl;
        // environment is non-null after a successful build; the default branch only adds safety,
        // since the enum has just these three values.
        switch (environment) {
            case PRODUCTION:
                baseUrl = BASE_URL_PROD;
                break;
            case INTEGRATION:
                baseUrl = BASE_URL_INT;
                break;
            case DEVELOPMENT:
            default:
                baseUrl = BASE_URL_DEV;
                break;
        }
        return baseUrl;
    }

    public static class Builder {

        /**
         * Each builder owns a single Settings, so every build returns that same object and later
         * setter calls change it too.
         */
        private final Settings settings = new Settings();

        public Settings build() {
            if (settings.notification == null || settings.environment == null) {
                throw new IllegalArgumentException("Settings incomplete, need at least " +
                        "notification and environment");
            }
            return settings;
        }

        public Builder setNotification(Notification notification, int notificationId) {
            settings.notification = notification;
            settings.notificationId = notificationId;
            return this;
        }

        public Builder setEnvironment(Environment environment) {
            settings.environment = environment;
            return this;
        }

        public Builder setLogLevel(int logLevel) {
            settings.logLevel = logLevel;
            return this;
        }
    }
}
