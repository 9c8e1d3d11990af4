/*
 * Callback that is handed the current ConnectionStatus of the connection.
 */
package ch.sbb.freesurf.sdk;

public interface ConnectionCallback {
    void onConnection(ConnectionStatus connectionStatus);
}
