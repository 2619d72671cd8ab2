// Stand-in for the centrifuge-java client fork io.github.bratara.centrifuge, which no registry
// serves: the client connects to nothing and reports itself disconnected.
package io.github.bratara.centrifuge.reconnect;

/** Reconnect delays (milliseconds) and the number of attempts. */
public class ReconnectConfiguration {

    private final long minMilliseconds;
    private final long maxMilliseconds;
    private final long numReconnect;

    public ReconnectConfiguration(long minMilliseconds, long maxMilliseconds, long numReconnect) {
        this.minMilliseconds = minMilliseconds;
        this.maxMilliseconds = maxMilliseconds;
        this.numReconnect = numReconnect;
    }

    public long getMinMilliseconds() {
        return minMilliseconds;
    }

    public long getMaxMilliseconds() {
        return maxMilliseconds;
    }

    public long getNumReconnect() {
        return numReconnect;
    }
}
