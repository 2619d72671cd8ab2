// Stand-in for the centrifuge-java client fork io.github.bratara.centrifuge, which no registry
// serves: the client connects to nothing and reports itself disconnected.
package io.github.bratara.centrifuge;

/** A channel subscription of a client; it only takes effect while the client is connected. */
public class Subscription {

    private final Client client;
    private final String channel;
    private final SubscriptionEventListener listener;
    private boolean subscribed;

    Subscription(Client client, String channel, SubscriptionEventListener listener) {
        this.client = client;
        this.channel = channel;
        this.listener = listener;
    }

    public String getChannel() {
        return channel;
    }

    /** Asks to subscribe; nothing arrives until the client is connected, which the stand-in never is. */
    public void subscribe() {
        subscribed = true;
    }

    public void unsubscribe() {
        subscribed = false;
    }

    public boolean isSubscribed() {
        return subscribed;
    }
}
