// Stand-in for the centrifuge-java client fork io.github.bratara.centrifuge, which no registry
// serves: the client connects to nothing and reports itself disconnected.
package io.github.bratara.centrifuge;

/** Answer to a {@link PrivateSubEvent}: the channel token, or why there is none. */
public interface TokenCallback {
    void Done(String token);

    void Fail(Throwable e);
}
