package ch.sbb.freesurf.sdk;

/**
 * Enumeration class which holds all possible state of the Freesurf Connection.
 */
public enum ConnectionStatus {
    /**
     * Values of the connection state reported through ConnectionCallback.
     */
    ACTIVATING,
    ACTIVATED,
    DEACTIVATING,
    DEACTIVATED,
    PROBATION,
    ROAMING
}
