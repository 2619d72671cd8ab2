// Stand-in for the centrifuge-java client fork io.github.bratara.centrifuge, which no registry
// serves: the client connects to nothing and reports itself disconnected.
package io.github.bratara.centrifuge;

/** The client is disconnected, with the reason and whether it will reconnect. */
public class DisconnectEvent {

    private final String reason;
    private final boolean reconnect;

    public DisconnectEvent(String reason, boolean reconnect) {
        this.reason = reason;
        this.reconnect = reconnect;
    }

    public String getReason() {
        return reason;
    }

    public boolean getReconnect() {
        return reconnect;
    }
}
