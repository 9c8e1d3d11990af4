package ch.sbb.freesurf.sdk.remote;

import ch.sbb.freesurf.sdk.remote.entity.Message;
import ch.sbb.freesurf.sdk.remote.entity.Terms;

import java.util.List;

/**
 * Terms of use and customer messages provided by the back-end.
 */
public class CustomerCommunicationResult {

    /**
     * The fields are protected and have protected setters, so the package or subclasses can
     * replace them after construction. The getter returns the stored list itself.
     */
    protected Terms terms;
    protected List<Message> messages;

    public CustomerCommunicationResult(Terms terms, List<Message> messages) {
        this.terms = terms;
        this.messages = messages;
    }

    /**
     * Terms meta data
     *
     * @return The terms
     */
    public Terms getTerms() {
        return terms;
    }

    protected void setTerms(final Terms terms) {
        this.terms = terms;
    }

    /**
     * List of Message
     *
     * @return The messages
     */
    public List<Message> getMessages() {
        return messages;
    }

    protected void setMessages(final List<Message> messages) {
        this.messages = messages;
    }

}
