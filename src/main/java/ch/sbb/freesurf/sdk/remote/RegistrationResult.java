package ch.sbb.freesurf.sdk.remote;

/**
 * This is an empty result delivered on success, because registration returns no payload.
 */
public class RegistrationResult {

    // No data
}
