/*
 * Registration states, listed from unregistered through SMS code validation to registered, plus
 * NONE.
 */
package ch.sbb.freesurf.sdk;

public enum RegistrationStatus {
    UNREGISTERED,
    VALIDATING_MSISDN,
    VALIDATED_MSISDN,
    VALIDATING_SMS_CODE,
    REGISTERED,
    UNREGISTERING,
    NEW_TERMS_AND_CONDITIONS,
    NONE
}
