package ch.sbb.freesurf.sdk.remote;

/**
 * This is an empty result delivered on success, because validation returns no payload.
 */
public class ValidationResult {

    // No data
}
