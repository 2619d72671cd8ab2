/*
 * Opens the first screen of a stored ScreenData chain and passes the remaining entries to that
 * screen under SCREENS_ARRAY_KEY, so the opened screen can continue the chain. openScreenChain
 * reads the chain from an Intent or Bundle, stores it, and starts opening straight away unless
 * isFirstOpen is false or the callback asks to defer. A deferred chain stays stored until
 * continueOpenScreenChain is called. The first entry's type chooses activity or fragment handling;
 * the factory builds the screen and the callback shows it. setCallback must come first, because
 * without a callback nothing is shown.
 */
package kz.albevo.deeplink.navigation

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.model.ScreenType

open class DefaultScreenNavigator<I : Intent, F : Fragment>(private val isFirstOpen: Boolean,
                                                            screenFactory: ScreenFactory<out I, out F>) :
        ScreenNavigator<Bundle, Intent, F, I> {

    private val screenFactory: ScreenFactory<I, F> = screenFactory
    /**
     * Replaced by each openScreenChain call; it becomes empty when the key is missing or the
     * source is null.
     */
    private var screensDataArray: List<ScreenData> = emptyList()

    private var navigationCallback: ScreenNavigator.ScreenNavigatorCallback<in I, in F>? = null

    override fun openScreenChain(intent: Intent?) {
        screensDataArray = intent?.getParcelableArrayListExtra(SCREENS_ARRAY_KEY) ?: emptyList()
        initChain()
    }

    override fun openScreenChain(bundle: Bundle?) {
        screensDataArray = bundle?.getParcelableArrayList(SCREENS_ARRAY_KEY) ?: emptyList()
        initChain()
    }

    override fun setCallback(callback: ScreenNavigator.ScreenNavigatorCallback<in I, in F>) {
        navigationCallback = callback
    }

    override fun continueOpenScreenChain() {
        if (screensDataArray.isEmpty()) return
        createScreenChain()
    }


    private fun initChain() {
        // Nothing opens when isFirstOpen is false or the chain is empty; deferOpening returning
        // true keeps the stored chain for continueOpenScreenChain.
        if (!isFirstOpen || screensDataArray.isEmpty()) return
        if (navigationCallback?.deferOpening() == true) return
        createScreenChain()
    }

    private fun createScreenChain() {
        // Example: the chain [A, B, C] opens A and hands [B, C] to it; a one-entry chain hands
        // over an empty list.
        val nextScreensChain = getNextScreenSteps(screensDataArray)
        val screenData = screensDataArray.first()
        when (screenData.type) {
            is ScreenType.Activity -> createActivityWithChain(screenData, nextScreensChain)
            is ScreenType.Fragment -> createFragmentWithChain(screenData, nextScreensChain)
        }
    }

    private fun createActivityWithChain(
            screenData: ScreenData,
            nextScreensChain: List<ScreenData>) {
        val intent = screenFactory.createActivity(screenData)
        intent?.let { openActivity(it, nextScreensChain) }
    }

    private fun createFragmentWithChain(
            screenData: ScreenData,
            nextScreensChain: List<ScreenData>) {
        val fragment = screenFactory.createFragment(screenData)
        fragment?.let {
            // Existing arguments are kept, so the chain is added alongside whatever the factory
            // already set.
            it.arguments = it.arguments ?: Bundle()
            it.arguments!!.putParcelableArrayList(SCREENS_ARRAY_KEY, ArrayList(nextScreensChain))

            val fragmentOpeningResult = navigationCallback?.openFragment(it)
            // Only an explicit false builds a hosting activity from createFragmentActivity; true,
            // or null when no callback is set, stops here.
            if (fragmentOpeningResult == false) {
                val fragmentActivity = screenFactory.createFragmentActivity(screenData)
                openActivity(fragmentActivity, nextScreensChain)
            }
        }
    }

    private fun openActivity(intent: I, nextScreensChain: List<ScreenData>) {
        intent.putParcelableArrayListExtra(SCREENS_ARRAY_KEY, ArrayList(nextScreensChain))
        // Each chain step is opened without a transition animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        navigationCallback?.openActivity(intent)
    }

    private fun getNextScreenSteps(arrayList: List<ScreenData>): List<ScreenData> {
        // Always returns a new list, because openActivity and the fragment path wrap the result
        // for Parcelable storage.
        return if (arrayList.size > 1) ArrayList(arrayList.subList(1, arrayList.size))
        else ArrayList()
    }
}
