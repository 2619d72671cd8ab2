// Stand-in for the centrifuge-java client fork io.github.bratara.centrifuge, which no registry
// serves: the client connects to nothing and reports itself disconnected.
package io.github.bratara.centrifuge;

/** Who joined or left a channel. */
public class ClientInfo {

    private final String user;
    private final String client;

    public ClientInfo(String user, String client) {
        this.user = user;
        this.client = client;
    }

    public String getUser() {
        return user;
    }

    public String getClient() {
        return client;
    }
}
