package kz.dalbebex.ui;

/**
 * Lets a screen handle back presses itself before the default behaviour.
 */
public interface OnBackPressedListener {

    /**
     * Extra logic for {@link #onBackPressed()}.
     * @return <code>true</code> if done otherwise <code>false</code>
     */
    boolean onBackPressed();
}
