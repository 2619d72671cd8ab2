/*
 * Parse-backed PushWrapper that forwards channel subscribe and unsubscribe calls to ParsePush's
 * background methods.
 */
package kz.dalbebex.push;

import android.support.annotation.NonNull;

import com.parse.ParsePush;

public class PushImpl extends PushWrapper {

    @Override
    public void subscribeBackground(@NonNull String channel) {
        ParsePush.subscribeInBackground(channel);
    }

    @Override
    public void unsubscribeInBackground(@NonNull String channel) {
        ParsePush.unsubscribeInBackground(channel);
    }
}
