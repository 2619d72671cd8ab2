// Stand-in for the centrifuge-java client fork io.github.bratara.centrifuge, which no registry
// serves: the client connects to nothing and reports itself disconnected.
package io.github.bratara.centrifuge;

/** The client needs a token to subscribe to a private channel. */
public class PrivateSubEvent {

    private final String client;
    private final String channel;

    public PrivateSubEvent(String client, String channel) {
        this.client = client;
        this.channel = channel;
    }

    public String getClient() {
        return client;
    }

    public String getChannel() {
        return channel;
    }
}
