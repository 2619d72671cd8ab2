package kz.dalbebex.ui.widget;

/**
 * Interface that represents loading state of pre-loading layout
 */
public interface LoadableView {
    void startLoading();
    void stopLoading();
    boolean isLoading();
}
