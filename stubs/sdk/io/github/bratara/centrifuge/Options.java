// Stand-in for the centrifuge-java client fork io.github.bratara.centrifuge, which no registry
// serves: the client connects to nothing and reports itself disconnected.
package io.github.bratara.centrifuge;

import io.github.bratara.centrifuge.reconnect.ReconnectConfiguration;

/** Connection options: reconnect policy and timeout in milliseconds. */
public class Options {

    private ReconnectConfiguration reconnectConfiguration;
    private int timeout = 5000;

    public ReconnectConfiguration getReconnectConfiguration() {
        return reconnectConfiguration;
    }

    public void setReconnectConfiguration(ReconnectConfiguration reconnectConfiguration) {
        this.reconnectConfiguration = reconnectConfiguration;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
