// Stand-in for the centrifuge-java client fork io.github.bratara.centrifuge, which no registry
// serves: the client connects to nothing and reports itself disconnected.
package io.github.bratara.centrifuge;

public class ErrorEvent {

    private final Throwable exception;

    public ErrorEvent(Throwable exception) {
        this.exception = exception;
    }

    public Throwable getException() {
        return exception;
    }
}
