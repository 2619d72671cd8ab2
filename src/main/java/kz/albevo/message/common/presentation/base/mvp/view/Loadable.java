/*
 * Declares a loader contract addressed by position: callers start, stop and query a loader at one
 * of four int positions. The source-retained LoaderPosition annotation limits those arguments to
 * the four constants for lint only. Each sub-interface adds an int id getter for one position.
 */
package kz.albevo.message.common.presentation.base.mvp.view;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Loadable {

    int TOP = 0;

    int BOTTOM = 1;

    int FULL = 2;

    int ANY = 3;

    void startLoader(@LoaderPosition int position);

    void stopLoader(@LoaderPosition int position);

    boolean isLoaderLoading(@LoaderPosition int position);

    interface TopLoadable extends Loadable {
        int getTopId();
    }

    interface BottomLoadable extends Loadable {
        int getBottomId();
    }

    interface FullLoadable extends Loadable {
        int getFullId();
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ TOP, BOTTOM, FULL, ANY })
    @interface LoaderPosition {
    }
}
