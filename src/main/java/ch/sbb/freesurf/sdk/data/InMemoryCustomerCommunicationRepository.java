/*
 * Loads customer communication once per request and answers callbacks either at once or when the
 * response arrives. loadCustomerCommunication asks the FreeSurfService, and on a response it keeps
 * the terms, decides whether they differ from the id the Store last recorded, and drops messages
 * the Store lists as read. It then fires any waiting callback once and clears it. Only one waiting
 * callback of each kind is held, so registering again before the load finishes replaces the
 * earlier one. On error it only logs, so waiting callbacks keep waiting. Accepting terms and
 * marking messages read are written straight to the Store.
 */
package ch.sbb.freesurf.sdk.data;

import ch.sbb.freesurf.sdk.FreeSurfError;
import ch.sbb.freesurf.sdk.FreeSurfLogger;
import ch.sbb.freesurf.sdk.Language;
import ch.sbb.freesurf.sdk.MessagesCallback;
import ch.sbb.freesurf.sdk.TermsAndConditionsCallback;
import ch.sbb.freesurf.sdk.domain.CustomerCommunicationRepository;
import ch.sbb.freesurf.sdk.remote.CustomerCommunicationResult;
import ch.sbb.freesurf.sdk.remote.FreeSurfService;
import ch.sbb.freesurf.sdk.remote.OnRequestResult;
import ch.sbb.freesurf.sdk.remote.entity.Message;
import ch.sbb.freesurf.sdk.remote.entity.Terms;

import java.util.ArrayList;
import java.util.List;

public class InMemoryCustomerCommunicationRepository implements CustomerCommunicationRepository {

    private List<Message> newMessages;
    /**
     * Set only in onResponse; until then the callback getters park their callback instead of
     * answering.
     */
    private boolean customerCommunicationLoaded = false;
    private boolean newTermsAndConditionsAvailable = false;
    private MessagesCallback messagesCallback;
    private TermsAndConditionsCallback termsAndConditionsCallback;
    private Terms terms;

    private final FreeSurfService freeSurfService;
    private final Store store;

    public InMemoryCustomerCommunicationRepository(FreeSurfService freeSurfService, Store store) {
        this.freeSurfService = freeSurfService;
        this.store = store;
    }

    @Override
    public void loadCustomerCommunication(Language language) {
        freeSurfService.requestCustomerCommunication(language, new OnRequestResult<CustomerCommunicationResult>() {
            @Override
            public void onResponse(CustomerCommunicationResult customerCommunicationResult) {
                terms = customerCommunicationResult.getTerms();
                customerCommunicationLoaded = true;
                // Must run after terms is assigned, because the first-time path calls
                // acceptTermsAndConditions, which reads the field.
                newTermsAndConditionsAvailable = checkIfNewTermsAndConditionsAreAvailable(customerCommunicationResult.getTerms());
                if (customerCommunicationResult.getMessages() == null) {
                    // An empty list keeps callbacks from ever receiving null.
                    newMessages = new ArrayList<>();
                } else {
                    newMessages = extractNewMessages(customerCommunicationResult.getMessages());
                }
                if (termsAndConditionsCallback != null) {
                    termsAndConditionsCallback.onTermsAndConditionsLoaded(newTermsAndConditionsAvailable);
                    // Cleared after firing so a later load does not notify the same callback
                    // twice.
                    termsAndConditionsCallback = null;

                }
                if (messagesCallback != null) {
                    messagesCallback.onMessagesLoaded(newMessages);
                    messagesCallback = null;
                }
            }

            @Override
            public void onError(FreeSurfError freeSurfError) {
                FreeSurfLogger.e("Customer communication request: Failed with error[%s]",
                        freeSurfError.toString());
            }
        });
    }

    @Override
    public void newTermsAndConditionsAvailable(TermsAndConditionsCallback termsAndConditionsCallback) {
        if (customerCommunicationLoaded) {
            termsAndConditionsCallback.onTermsAndConditionsLoaded(newTermsAndConditionsAvailable);
        } else {
            this.termsAndConditionsCallback = termsAndConditionsCallback;
        }
    }

    @Override
    public void getNewMessages(MessagesCallback messagesCallback) {
        if (customerCommunicationLoaded) {
            messagesCallback.onMessagesLoaded(newMessages);
        } else {
            this.messagesCallback = messagesCallback;
        }
    }

    @Override
    public void acceptTermsAndConditions() {
        // Reads the terms from the last response, so it expects a load to have delivered terms
        // first.
        store.updateLatestTermsAndConditionsId(terms.getId());
    }

    @Override
    public void messageRead(String messageId) {
        store.messageRead(messageId);
    }

    private boolean checkIfNewTermsAndConditionsAreAvailable(Terms terms) {
        String latestTermsAndConditionsId = store.getLatestTermsAndConditionsId();
        // With no recorded id, the first terms seen are stored as accepted without asking.
        // Example: the stored id is null and the terms id is "A", so "A" is saved and false is
        // returned. A later response with "B" then yields true.
        if (terms != null && (latestTermsAndConditionsId == null || latestTermsAndConditionsId.isEmpty())) {
            this.terms = terms;
            acceptTermsAndConditions();
            return false;
        }
        return terms != null && !terms.id.equals(latestTermsAndConditionsId);
    }

    private List<Message> extractNewMessages(List<Message> customerCommunication) {
        if (customerCommunication == null) {
            return new ArrayList<>();
        }

        List<Message> newMessages = new ArrayList<>();
        List<String> readMessageIds = store.getReadMessageIds();
        if (readMessageIds == null) {
            // A null read list lets every message through unfiltered.
            return customerCommunication;
        }
        for (Message message : customerCommunication) {
            // Example: messages m1, m2 and m3 with read ids ["m2"] give [m1, m3].
            if (!readMessageIds.contains(message.messageId)) {
                newMessages.add(message);
            }
        }
        return newMessages;
    }

}
