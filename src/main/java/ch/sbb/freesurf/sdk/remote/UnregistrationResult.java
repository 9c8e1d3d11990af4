package ch.sbb.freesurf.sdk.remote;

/**
 * This is an empty result delivered on success, because unregistration returns no payload.
 */
public class UnregistrationResult {

    // No data
}
