package ch.sbb.freesurf.sdk.remote;

/**
 * This is an empty result delivered on success, because the call returns no payload.
 */
public class EndSessionResult {

    // No data
}
