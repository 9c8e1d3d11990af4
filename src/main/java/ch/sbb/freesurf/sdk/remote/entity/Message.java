/*
 * Carries one customer message from the back-end as three immutable strings; only the text has a
 * getter, while the id and title are read as fields.
 */
package ch.sbb.freesurf.sdk.remote.entity;

/**
 * A customer message from the back-end.
 */
public class Message {

    public final String messageId;
    public final String title;
    public final String message;

    public Message(String messageId, String title, String message) {
        this.messageId = messageId;
        this.title = title;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
