/*
 * Turns a JSON array of message objects into Message instances, keeping the entries that parse and
 * logging the rest, so one bad entry does not drop the whole list.
 */
package ch.sbb.freesurf.sdk.remote.entity.mapper;

import ch.sbb.freesurf.sdk.FreeSurfLogger;
import ch.sbb.freesurf.sdk.remote.entity.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageMapper {
    public static List<Message> transform(JSONArray json) {
        List<Message> messages = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            try {
                Message message = transform((JSONObject) json.get(i));
                // The private overload returns null for an entry with a missing field, so that
                // entry is skipped instead of added.
                if (message != null) {
                    messages.add(message);
                }
            } catch (JSONException e) {
                FreeSurfLogger.e(e, "Error parsing message");
            }
        }
        return messages;
    }

    /**
     * Needs the string fields messageId, title and message; if any is missing, it logs the raw
     * object and yields null.
     */
    private static Message transform(JSONObject jsonObject) {
        try {
            return new Message(
                    jsonObject.getString("messageId"),
                    jsonObject.getString("title"),
                    jsonObject.getString("message")
            );
        } catch (JSONException e) {
            FreeSurfLogger.e(e, "Provided JSON for message invalid: " + jsonObject.toString());
            return null;
        }
    }
}
