/*
 * Wraps the back-end's terms-of-use id in an immutable value, readable as a field or through
 * getId.
 */
package ch.sbb.freesurf.sdk.remote.entity;

/**
 * Terms of use meta data; the id tells which version the back-end currently has.
 */
public class Terms {

    public final String id;

    public Terms(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
