/*
 * Delivers an ActivityResult to the bound fragment's handleGalleryLauncherResult, so a launcher
 * callback can be a function value tied to one fragment instance.
 */
package kz.dalbebex.advert.details.presentation

import androidx.activity.result.ActivityResult
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Ссылка на метод handleGalleryLauncherResult
 * для imageGalleryLauncher.
 */
internal class GalleryResultHandler(
    receiver: AdvertDetailsFragment
) : FunctionReferenceImpl(
    1,
    receiver,
    AdvertDetailsFragment::class.java,
    "handleGalleryLauncherResult",
    "handleGalleryLauncherResult(Landroidx/activity/result/ActivityResult;)V",
    0
), (ActivityResult) -> Any? {

    /**
     * Every result is forwarded, whatever its result code.
     */
    override fun invoke(result: ActivityResult) {
        (receiver as AdvertDetailsFragment).handleGalleryLauncherResult(result)
    }
}
