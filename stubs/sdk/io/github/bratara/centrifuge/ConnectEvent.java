// Stand-in for the centrifuge-java client fork io.github.bratara.centrifuge, which no registry
// serves: the client connects to nothing and reports itself disconnected.
package io.github.bratara.centrifuge;

/** The client connected; the stand-in never does. */
public class ConnectEvent {

    private final String client;

    public ConnectEvent(String client) {
        this.client = client;
    }

    public String getClient() {
        return client;
    }
}
