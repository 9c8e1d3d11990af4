/*
 * Represents SDK errors as a small class hierarchy: each nested subclass fixes a distinct numeric
 * id from 1 to 14 and passes it to the base constructor, so callers can tell errors apart by type
 * or by getId. Only ProviderNotSupported carries extra data, a supported providers string.
 * toString reports just the runtime class name, so log output shows the error kind but not the id.
 */
package ch.sbb.freesurf.sdk;

import androidx.annotation.NonNull;

/**
 * Class which contains the possible error, which were catched during exceptions.
 */
public class FreeSurfError {

    /**
     * Numeric code of the error; each nested subclass supplies its own ID constant, and no two
     * subclasses share a value.
     */
    private final int id;

    public FreeSurfError(int id) {
        this.id = id;
    }

    /**
     * Package-private, so code outside this package must tell errors apart by subclass type or
     * compare against the public ID constants.
     */
    int getId() {
        return id;
    }

    @NonNull
    @Override
    public String toString() {
        // Uses the runtime class, so a NoNetwork instance prints "NoNetwork", while a bare new
        // FreeSurfError(3) prints "FreeSurfError".
        return this.getClass().getSimpleName();
    }

    public static class UnknownError extends FreeSurfError {
        public static final int ID = 1;

        public UnknownError() {
            super(ID);
        }
    }

    public static class NoValidSbbBeacons extends FreeSurfError {
        public static final int ID = 2;

        public NoValidSbbBeacons() {
            super(ID);
        }
    }

    public static class NoNetwork extends FreeSurfError {
        public static final int ID = 3;

        public NoNetwork() {
            super(ID);
        }
    }

    public static class NetworkingError extends FreeSurfError {
        public static final int ID = 4;

        public NetworkingError() {
            super(ID);
        }
    }

    public static class Unauthorized extends FreeSurfError {
        public static final int ID = 5;

        public Unauthorized() {
            super(ID);
        }
    }

    public static class NoRegistrationRequest extends FreeSurfError {
        public static final int ID = 6;

        public NoRegistrationRequest() {
            super(ID);
        }
    }

    public static class WrongValidationCode extends FreeSurfError {
        public static final int ID = 7;

        public WrongValidationCode() {
            super(ID);
        }
    }

    public static class NotRegistered extends FreeSurfError {
        public static final int ID = 8;

        public NotRegistered() {
            super(ID);
        }
    }

    public static class BackendError extends FreeSurfError {
        public static final int ID = 9;

        public BackendError() {
            super(ID);
        }
    }

    public static class ProviderNotSupported extends FreeSurfError {
        public static final int ID = 10;
        /**
         * Stored exactly as passed to the constructor, null included, and returned unchanged by
         * the getter.
         */
        private final String supportedProviders;

        public ProviderNotSupported(String supportedProviders) {
            super(ID);
            this.supportedProviders = supportedProviders;
        }

        public String getSupportedProviders() {
            return supportedProviders;
        }
    }

    public static class ProviderDeactivated extends FreeSurfError {
        public static final int ID = 11;

        public ProviderDeactivated() {
            super(ID);
        }
    }

    public static class ProviderRejectActivation extends FreeSurfError {
        public static final int ID = 12;

        public ProviderRejectActivation() {
            super(ID);
        }
    }

    public static class ProviderError extends FreeSurfError {
        public static final int ID = 13;

        public ProviderError() {
            super(ID);
        }
    }

    public static class ValidationCodeError extends FreeSurfError {
        public static final int ID = 14;

        public ValidationCodeError() {
            super(ID);
        }
    }
}
