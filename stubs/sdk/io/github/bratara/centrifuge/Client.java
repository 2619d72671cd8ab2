// Stand-in for the centrifuge-java client fork io.github.bratara.centrifuge, which no registry
// serves: the client connects to nothing and reports itself disconnected.
package io.github.bratara.centrifuge;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A Centrifugo client. There is no server to reach: connect() reports, on the client's own
 * thread, that the client is disconnected and will not reconnect.
 */
public class Client {

    private final String url;
    private final Options options;
    private final EventListener listener;
    private final Map<String, Subscription> subscriptions = new LinkedHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "centrifuge-client");
        thread.setDaemon(true);
        return thread;
    });
    private String token;

    public Client(String url, Options options, EventListener listener) {
        this.url = url;
        this.options = options;
        this.listener = listener;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void connect() {
        executor.submit(() -> listener.onDisconnect(this, new DisconnectEvent("connection refused: no server at " + url, false)));
    }

    public void disconnect() {
        executor.submit(() -> listener.onDisconnect(this, new DisconnectEvent("clean disconnect", false)));
    }

    /** Throws when the channel already has a subscription, as the client does. */
    public synchronized Subscription newSubscription(String channel, SubscriptionEventListener subscriptionListener) {
        if (subscriptions.containsKey(channel)) {
            throw new IllegalStateException("Already subscribed to " + channel);
        }
        Subscription subscription = new Subscription(this, channel, subscriptionListener);
        subscriptions.put(channel, subscription);
        return subscription;
    }

    public synchronized Subscription getSubscription(String channel) {
        return subscriptions.get(channel);
    }

    public synchronized void removeSubscription(Subscription subscription) {
        subscription.unsubscribe();
        subscriptions.remove(subscription.getChannel());
    }
}
