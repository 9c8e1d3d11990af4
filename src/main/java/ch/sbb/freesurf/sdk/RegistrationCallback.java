/*
 * Callback that is handed a RegistrationStatus reporting the registration state.
 */
package ch.sbb.freesurf.sdk;

public interface RegistrationCallback {
    void onRegistration(RegistrationStatus registrationStatus);
}
