/*
 * Reads the "id" string of a terms object into Terms, returning null instead of throwing when that
 * field is absent.
 */
package ch.sbb.freesurf.sdk.remote.entity.mapper;

import ch.sbb.freesurf.sdk.remote.entity.Terms;

import org.json.JSONException;
import org.json.JSONObject;

class TermsMapper {
    public static Terms transform(JSONObject termsJson){
        try {
            return new Terms(termsJson.getString("id"));
        } catch (JSONException e) {
            return null;
        }
    }
}
