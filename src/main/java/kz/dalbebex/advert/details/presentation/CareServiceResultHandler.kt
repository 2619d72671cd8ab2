/*
 * Routes an ActivityResult to the bound fragment's handleCareServiceConversationResult, so a
 * launcher callback can be a function value that keeps the fragment as its receiver.
 */
package kz.dalbebex.advert.details.presentation

import androidx.activity.result.ActivityResult
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Ссылка на метод handleCareServiceConversationResult
 * для loadCareServiceActivityLauncher.
 */
internal class CareServiceResultHandler(
    receiver: AdvertDetailsFragment
) : FunctionReferenceImpl(
    1,
    receiver,
    AdvertDetailsFragment::class.java,
    "handleCareServiceConversationResult",
    "handleCareServiceConversationResult(Landroidx/activity/result/ActivityResult;)V",
    0
), (ActivityResult) -> Any? {

    /**
     * No result code is checked here; every result, including a cancelled one, goes to the
     * fragment.
     */
    override fun invoke(result: ActivityResult) {
        (receiver as AdvertDetailsFragment).handleCareServiceConversationResult(result)
    }
}
