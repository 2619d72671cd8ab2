/*
 * Wraps the single AppDeepLinkModuleLoader as the only Parser for the library's dispatching
 * delegate.
 */
package kz.dalbebex.deeplink;

import com.airbnb.deeplinkdispatch.BaseDeepLinkDelegate;

import java.util.Arrays;

public final class DeepLinkDelegate extends BaseDeepLinkDelegate {

    public DeepLinkDelegate(AppDeepLinkModuleLoader loader) {
        super(Arrays.asList(loader));
    }

}
