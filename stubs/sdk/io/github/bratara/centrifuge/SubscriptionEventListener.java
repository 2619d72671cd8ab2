// Stand-in for the centrifuge-java client fork io.github.bratara.centrifuge, which no registry
// serves: the client connects to nothing and reports itself disconnected.
package io.github.bratara.centrifuge;

/** Told of a channel's events; every method does nothing unless overridden. */
public abstract class SubscriptionEventListener {

    public void onPublish(Subscription sub, PublishEvent event) {
    }

    public void onJoin(Subscription sub, JoinEvent event) {
    }

    public void onLeave(Subscription sub, LeaveEvent event) {
    }
}
