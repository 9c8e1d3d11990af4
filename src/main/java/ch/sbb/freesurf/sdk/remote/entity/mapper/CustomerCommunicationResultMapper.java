/*
 * Builds a CustomerCommunicationResult from a response JSON object by walking its keys, handing
 * the "terms" object to TermsMapper and the "messages" array to MessageMapper, and ignoring every
 * other key.
 */
package ch.sbb.freesurf.sdk.remote.entity.mapper;

import ch.sbb.freesurf.sdk.remote.CustomerCommunicationResult;
import ch.sbb.freesurf.sdk.remote.entity.Message;
import ch.sbb.freesurf.sdk.remote.entity.Terms;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerCommunicationResultMapper {
    public static CustomerCommunicationResult transform(JSONObject json) throws JSONException {
        // These defaults stand when a key is absent, giving an empty message list and null terms;
        // terms also stay null when TermsMapper rejects the object.
        List<Message> messages = new ArrayList<>();
        Terms terms = null;

        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String key = it.next();
            if (key.equals("terms")) {
                terms = TermsMapper.transform((JSONObject) json.get(key));
            } else if (key.equals("messages")) {
                messages = MessageMapper.transform((JSONArray) json.get(key));
            }
        }

        return new CustomerCommunicationResult(terms, messages);
    }
}
