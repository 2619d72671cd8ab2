// Stand-in for the centrifuge-java client fork io.github.bratara.centrifuge, which no registry
// serves: the client connects to nothing and reports itself disconnected.
package io.github.bratara.centrifuge;

/** Told of the client's connection events; every method does nothing unless overridden. */
public abstract class EventListener {

    public void onConnect(Client client, ConnectEvent event) {
    }

    public void onDisconnect(Client client, DisconnectEvent event) {
    }

    public void onError(Client client, ErrorEvent event) {
    }

    public void onPrivateSub(Client client, PrivateSubEvent event, TokenCallback callback) {
    }
}
