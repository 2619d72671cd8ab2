/*
 * Hosts one attach screen, chosen by the intent's attach type: onCreate adds either the own-advert
 * list fragment or the location fragment to FRAGMENT_CONTAINER_ID, taking both from the
 * AttachRouter resolved from the Koin scope. Back presses go first to the fragment in that
 * container when it implements BackListener.
 */
package kz.albevo.message.conversation.attach.presentation

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.LazyThreadSafetyMode
import kz.albevo.message.R
import kz.albevo.message.common.presentation.callback.BackListener
import kz.albevo.sdk.util.locale.presentation.LocalizedActivity
import org.koin.android.ext.android.getKoinScope

internal class AttachActivity : LocalizedActivity() {

    private val attachRouter: AttachRouter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attach)

        // Adds a fragment only on first creation; after recreation the fragment manager restores
        // the existing one, so adding again would stack a duplicate.
        if (savedInstanceState == null) when (getAttachType()) {
            AttachType.OwnAdvert -> bindOwnAdvertListFragment()
            AttachType.Location -> bindAttachLocationFragment()
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(FRAGMENT_CONTAINER_ID)
        if ((fragment as? BackListener)?.onBackPressed() == true) {
            return
        }
        super.onBackPressed()
    }

    /**
     * valueOf throws IllegalArgumentException when the extra is missing or names no AttachType
     * constant.
     */
    private fun getAttachType(): AttachType =
        AttachType.valueOf(intent.getStringExtra(ATTACH_TYPE_KEY).orEmpty())

    private fun bindOwnAdvertListFragment() {
        addContent(attachRouter.createOwnAdvertListFragment())
    }

    private fun bindAttachLocationFragment() {
        addContent(attachRouter.createAttachLocationFragment())
    }

    private fun addContent(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .add(FRAGMENT_CONTAINER_ID, fragment)
            .commit()
    }
}
