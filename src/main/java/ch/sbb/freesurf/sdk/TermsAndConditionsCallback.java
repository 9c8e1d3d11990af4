package ch.sbb.freesurf.sdk;

/**
 * Reports whether there are new terms and conditions that the user has not accepted yet.
 */
public interface TermsAndConditionsCallback {
    void onTermsAndConditionsLoaded(boolean newTermsAndConditionsAvailable);
}
