/*
 * Maps action names to newly built advert actions, passing each only the collaborators it takes.
 * The factory keeps one set of collaborators for its whole lifetime, and every action it builds
 * gets those same objects. For example, the delete action and the two list actions all share one
 * MyAdvertsListUpdater, and the delete and popup menu actions share the registry. Every call
 * constructs a fresh instance, and a name that matches none of the constants yields null.
 */
package kz.dalbebex.bff.action.advert

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionFactory
import kz.albevo.bff.actions.BffActionRegistry
import kz.albevo.bff.actions.BffAnalyticsLogger
import kz.albevo.fetcher.Fetcher
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.advert.create.presentation.ExceptionMessageFactory
import kz.dalbebex.advert.details.domain.repository.AdvertViewCountRepository
import kz.dalbebex.api.AdvertApi
import kz.dalbebex.archivereason.domain.ArchiveReasonsRepository
import kz.dalbebex.archivereason.presentation.router.ArchiveReasonsListRouter
import kz.dalbebex.bff.action.payment.PaymentBffAnalyticsLogger
import kz.dalbebex.cabinet.adverts.model.MyAdvertsListUpdater
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.statistics.AdvertStatisticsViewRouter
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.observer.Observable

/**
 * These names are compared exactly with the argument of createActionWithName, so a name that
 * differs in case or spacing falls through to null.
 */
private const val DELETE = "delete"
private const val SHOW_HIDDEN_REJECTED_MENU = "show-hidden-rejected-menu"
private const val CALL = "call"
private const val UPDATE_ADVERT_IN_MY_ADVERT: String = "update-advert-in-my-advert-list"
private const val DELETE_ADVERT_IN_MY_ADVERT: String = "delete-advert-in-my-advert-list"
private const val ADVERT_STATISTICS_CLICK: String = "advert-statistics-click"
private const val LIVE_POPUP_MENU = "live-popup-menu"

internal class AdvertActionFactory(
    private val advertApi: AdvertApi,
    private val paidServiceActionObservable: Observable<Boolean>,
    private val bffActionRegistry: BffActionRegistry,
    private val paymentBffAnalyticsLogger: PaymentBffAnalyticsLogger,
    private val exceptionFactory: AbstractExceptionFactory,
    private val coroutineContextProvider: CoroutineContextProvider,
    private val exceptionMessageFactory: ExceptionMessageFactory,
    private val resourceManager: ResourceManager,
    private val archiveReasonsRepository: ArchiveReasonsRepository,
    private val archiveReasonsListRouter: ArchiveReasonsListRouter,
    private val myAdvertsListUpdater: MyAdvertsListUpdater,
    private val viewCountRepository: AdvertViewCountRepository,
    private val bffAnalyticsLogger: BffAnalyticsLogger,
    private val fetcher: Fetcher,
    private val statisticsViewRouter: AdvertStatisticsViewRouter
) : BffActionFactory {

    /**
     * No action is cached, so state held inside an action, such as the popup menu action's stored
     * custom data, is never shared between two calls.
     */
    override fun createActionWithName(name: String): BffAction? {
        return when (name) {
            // The arguments are positional, so their order must stay in step with the
            // AdvertDeleteAction constructor's parameter order.
            DELETE -> AdvertDeleteAction(
                advertApi, paidServiceActionObservable, bffActionRegistry,
                myAdvertsListUpdater,
                paymentBffAnalyticsLogger,
                exceptionFactory,
                coroutineContextProvider,
                exceptionMessageFactory, resourceManager, archiveReasonsRepository,
                archiveReasonsListRouter
            )
            // This is the only action built here with no constructor arguments.
            SHOW_HIDDEN_REJECTED_MENU -> ShowHiddenRejectedMenuAction()
            CALL -> AdvertCallAction(
                viewCountRepository = viewCountRepository,
                analyticsLogger = bffAnalyticsLogger
            )
            UPDATE_ADVERT_IN_MY_ADVERT -> UpdateAdvertInMyAdvertsListAction(
                myAdvertsListUpdater = myAdvertsListUpdater, fetcher = fetcher
            )
            DELETE_ADVERT_IN_MY_ADVERT -> DeleteAdvertInMyAdvertsListAction(
                myAdvertsListUpdater = myAdvertsListUpdater
            )
            ADVERT_STATISTICS_CLICK -> AdvertStatisticsClickAction(statisticsViewRouter)
            // The registry lets the popup action create a follow-up action for whichever menu item
            // is chosen.
            LIVE_POPUP_MENU -> AdvertLivePopupMenuAction(
                bffActionRegistry = bffActionRegistry
            )
            else -> null
        }
    }
}
