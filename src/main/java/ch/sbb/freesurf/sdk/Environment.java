/*
 * Backend environment choice; Settings maps each value to a base URL.
 */
package ch.sbb.freesurf.sdk;

public enum Environment {
    DEVELOPMENT,
    INTEGRATION,
    PRODUCTION
}
