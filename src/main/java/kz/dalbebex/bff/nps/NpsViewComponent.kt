package kz.dalbebex.bff.nps

import android.content.Context
import android.view.View
import android.view.ViewGroup

import kotlin.LazyThreadSafetyMode

import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.nps.presentation.NpsDetachListener
import kz.albevo.nps.presentation.NpsView
import kz.albevo.nps.presentation.NpsViewListener
import kz.dalbebex.nps.domain.NpsEventHandler

import org.koin.core.component.KoinComponent

class NpsViewComponent : BffComponent, KoinComponent {

    override lateinit var view: View

    /**
     * The handler is resolved from Koin on first use without synchronization, so it must be
     * touched from a single thread.
     */
    private val npsEventHandler by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<NpsEventHandler>() }

    /**
     * Sets view before configureViewWithModel is called; reading view earlier throws because it is
     * lateinit.
     */
    override fun loadView(context: Context, parentView: ViewGroup) {
        view = NpsView(context)
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        // A missing page-name attribute falls back to "advert"; any other value is stringified
        // with toString.
        val pageName = model.attributes[NPS_PAGE_NAME]?.toString() ?: DEFAULT_NPS_PAGE_NAME
        (view as? NpsView)?.setNpsConfig(pageName, null)
        // One listener serves both roles, so the detach that cancels it belongs to this same view.
        val listener = NpsComponentViewListener(model.getParams(), npsEventHandler)
        (view as? NpsView)?.setNpsViewListener(listener)
        (view as? NpsView)?.setDetachListener(listener)
    }

    private fun BffComponentModel.getParams(): NpsEventHandler.Params {
        // A missing advertId gives a null advertId.
        val advertId = attributes[ADVERT_ID]?.toString()
        return NpsEventHandler.Params(
            source = DEFAULT_NPS_PAGE_NAME,
            advertId = advertId
        )
    }
}
