/*
 * Turns options-menu clicks on an advert screen into BFF actions and rebuilds the menu from the
 * header component's target customData. onDataLoaded should run first, because it stores the view
 * model that each click method reads its header component from. When an add-favorite or
 * remove-favorite action finishes, onActionFinished recomputes the menu. When a payment action
 * finishes, it closes the screen. Owners get delete, plus edit depending on status; other users
 * get share and whichever favorite toggle matches DBFavorites.
 */
package kz.dalbebex.advert.detail.presentation.presenter

import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.utilities.BffIdentifier
import kz.albevo.bff.utilities.toSafeBoolean
import kz.albevo.bff.view.BffViewModel
import kz.dalbebex.advert.detail.domain.ScoreViewRepository
import kz.dalbebex.advert.detail.presentation.model.OptionsMenuState
import kz.dalbebex.advert.detail.presentation.view.AdvertDetailsView
import kz.dalbebex.db.DBFavorites

private const val ACTION_FAVORITE_ADD = "favorites:add"

private const val ACTION_FAVORITE_REMOVE = "favorites:remove"

private const val PAYMENT_ACTION_IDENTIFIER = "payment:paid-service-click"

private const val ACTION_DEFAULT_TEXT_SHARE = "default:text-share"

private const val ACTION_ADVERT_EDIT = "default:click"

private const val ACTION_ADVERT_DELETE = "advert:delete"

private const val ACTION_DEFAULT_BACK = "default:go-back"

private const val ID_KEY = "id"

private const val IS_OWNER_KEY = "is_owner"

private const val STATUS_KEY = "status"

class AdvertDetailsPresenter(
    private val view: AdvertDetailsView,
    private val actionPerformer: BffActionPerformer,
    private val scoreViewRepository: ScoreViewRepository,
) : BffActionListener {

    var bffViewModel: BffViewModel? = null
    /**
     * Set as a side effect of initOptionsMenuState when customData holds an id. Otherwise it keeps
     * its previous value.
     */
    var advertId: String? = null

    fun onDataLoaded(viewModel: BffViewModel) {
        this.bffViewModel = viewModel
        // Must come before the next line, since it fills advertId from customData. A first load
        // whose customData has an id therefore still increments the view count.
        initOptionsMenuState()
        advertId?.let(scoreViewRepository::incrementAdvertsViewedCount)
    }

    fun onAddToFavoritesClicked() {
        // Recorded at click time, without waiting for onActionFinished.
        scoreViewRepository.saveFavoriteSaved(true)
        actionPerformer.performAction(
            identifier = BffIdentifier(ACTION_FAVORITE_ADD),
            componentModel = bffViewModel?.headerComponentModel
        )
    }

    fun onRemoveFromFavoritesClicked() {
        actionPerformer.performAction(
            identifier = BffIdentifier(ACTION_FAVORITE_REMOVE),
            componentModel = bffViewModel?.headerComponentModel
        )
    }

    fun onShareAdvertClicked() {
        actionPerformer.performAction(
            identifier = BffIdentifier(ACTION_DEFAULT_TEXT_SHARE),
            componentModel = bffViewModel?.headerComponentModel
        )
    }

    fun onEditAdvertClicked() {
        actionPerformer.performAction(
            identifier = BffIdentifier(ACTION_ADVERT_EDIT),
            componentModel = bffViewModel?.headerComponentModel
        )
    }

    /**
     * Delete is the only action that also passes the header target's customData explicitly.
     */
    fun onDeleteClicked() {
        actionPerformer.performAction(
            identifier = BffIdentifier(ACTION_ADVERT_DELETE),
            componentModel = bffViewModel?.headerComponentModel,
            customData = bffViewModel?.headerComponentModel?.target?.customData,
        )
    }

    /**
     * Back is the only action sent without a component model.
     */
    fun onBackClicked() {
        actionPerformer.performAction(
            identifier = BffIdentifier(ACTION_DEFAULT_BACK)
        )
    }

    /**
     * Identifiers not listed here are ignored.
     */
    override fun onActionFinished(identifier: BffIdentifier) {
        when (identifier.identifier) {
            ACTION_FAVORITE_ADD -> {
                initOptionsMenuState()
            }
            ACTION_FAVORITE_REMOVE -> {
                initOptionsMenuState()
            }
            PAYMENT_ACTION_IDENTIFIER -> {
                view.closeScreen()
            }
        }
    }

    private fun initOptionsMenuState() {
        // If customData, id, is_owner or status is missing, the method returns early and the menu
        // stays as it was. advertId is stored before is_owner and status are checked.
        val customData = bffViewModel?.headerComponentModel?.target?.customData ?: return
        val advertId = customData[ID_KEY]?.toString() ?: return
        this.advertId = advertId
        val isMyAdvert = customData[IS_OWNER_KEY]?.toSafeBoolean() ?: return
        val status = customData[STATUS_KEY]?.toString() ?: return
        if (isMyAdvert) {
            val isShownWarningButton = shouldShowEditButton(status)
            view.updateOptionsMenuState(getOwnerMenuState(isShownWarningButton))
        } else {
            // Favorite state comes from the DBFavorites singleton, not from customData.
            val isAdvertSavedToFavorites = DBFavorites.getInstance().isFavorite(advertId)
            view.updateOptionsMenuState(getMenuState(isAdvertSavedToFavorites))
        }
    }

    /**
     * Owners never see the favorite or share items, and delete is always shown.
     */
    private fun getOwnerMenuState(isEditShown: Boolean): OptionsMenuState {
        return OptionsMenuState(
            isAddToFavoritesShown = false,
            isRemoveFromFavoritesShown = false,
            isShareShown = false,
            isEditShown = isEditShown,
            isDeleteShown = true,
        )
    }

    /**
     * Exactly one favorite toggle is visible: isFavorite true shows Remove, false shows Add. Edit
     * and delete are not passed here.
     */
    private fun getMenuState(isFavorite: Boolean): OptionsMenuState {
        return OptionsMenuState(
            isAddToFavoritesShown = !isFavorite,
            isRemoveFromFavoritesShown = isFavorite,
            isShareShown = true
        )
    }

    // Editing is offered only for adverts in these statuses.
    private fun shouldShowEditButton(status: String): Boolean {
        // Example: "draft" returns true, while any unlisted status falls through to else and hides
        // edit.
        return when (status) {
            "live", "draft", "limit_pay" -> true
            else -> false
        }
    }
}
