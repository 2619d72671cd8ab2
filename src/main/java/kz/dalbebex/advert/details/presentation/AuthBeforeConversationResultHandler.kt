/*
 * Turns an ActivityResult callback into a direct call on the bound fragment: invoke hands the
 * result, unchanged, to handleAuthResultBeforeConversation.
 */
package kz.dalbebex.advert.details.presentation

import androidx.activity.result.ActivityResult
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Ссылка на метод handleAuthResultBeforeConversation
 * для authBeforeConversationLauncher.
 */
internal class AuthBeforeConversationResultHandler(
    receiver: AdvertDetailsFragment
) : FunctionReferenceImpl(
    1,
    receiver,
    AdvertDetailsFragment::class.java,
    "handleAuthResultBeforeConversation",
    "handleAuthResultBeforeConversation(Landroidx/activity/result/ActivityResult;)V",
    0
), (ActivityResult) -> Any? {

    /**
     * The call is direct, so the name and signature strings are never checked against it and must
     * be kept in step by hand.
     */
    override fun invoke(result: ActivityResult) {
        (receiver as AdvertDetailsFragment).handleAuthResultBeforeConversation(result)
    }
}
