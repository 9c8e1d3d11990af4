/*
 * Declares the customer-communication operations: starting a load for a language, asking by
 * callback for new terms or unread messages, and recording acceptance and reads.
 */
package ch.sbb.freesurf.sdk.domain;

import ch.sbb.freesurf.sdk.Language;
import ch.sbb.freesurf.sdk.MessagesCallback;
import ch.sbb.freesurf.sdk.TermsAndConditionsCallback;

public interface CustomerCommunicationRepository {
    void loadCustomerCommunication(Language language);

    void newTermsAndConditionsAvailable(TermsAndConditionsCallback termsAndConditionsCallback);

    void getNewMessages(MessagesCallback messagesCallback);

    void acceptTermsAndConditions();

    void messageRead(String messageId);
}
