package ch.sbb.freesurf.sdk;

/**
 * Reports whether the user has accepted the terms and conditions.
 */
public interface TermsAndConditionsCallback {
    void onTermsAndConditionsLoaded(boolean hasUserAcceptedTheTermsAndConditions);
}
