// Stand-in for the centrifuge-java client fork io.github.bratara.centrifuge, which no registry
// serves: the client connects to nothing and reports itself disconnected.
package io.github.bratara.centrifuge;

public class JoinEvent {

    private final ClientInfo info;

    public JoinEvent(ClientInfo info) {
        this.info = info;
    }

    public ClientInfo getInfo() {
        return info;
    }
}
