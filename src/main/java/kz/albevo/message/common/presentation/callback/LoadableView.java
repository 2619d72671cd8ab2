/*
 * Loader contract with no position: start it, stop it and ask whether it is loading.
 */
package kz.albevo.message.common.presentation.callback;

public interface LoadableView {

    void startLoading();

    void stopLoading();

    boolean isLoading();
}
