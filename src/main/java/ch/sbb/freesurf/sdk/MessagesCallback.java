/*
 * Callback handed the list of Message entities once messages are loaded.
 */
package ch.sbb.freesurf.sdk;

import ch.sbb.freesurf.sdk.remote.entity.Message;

import java.util.List;

public interface MessagesCallback {
    void onMessagesLoaded(List<Message> messages);
}
