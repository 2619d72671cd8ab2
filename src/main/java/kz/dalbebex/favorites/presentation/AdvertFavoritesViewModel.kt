/*
 * Drives the favorites screen: it loads favorite adverts through the interactor on ioContext,
 * wraps each one in an AdvertCardViewData, and publishes list, loading, navigation, snack bar and
 * deleted-info states through LiveData for the view. cachedAdvertsList holds the list on screen
 * and is replaced only inside displayAdverts; every edit copies it, changes the copy on ioContext
 * and switches back to uiContext to publish. Removing a favorite takes two steps:
 * removeAdvertTemporarily hides the card and keeps it with its index in tempAdvertToBeRemoved,
 * then sendRemoveTempAdvertRequest sends the real request when the timer ends, the removal is
 * approved, or another removal starts; restoreRemovedAdvert undoes the hide. Observers of favorite
 * actions and auth changes are subscribed in init and unsubscribed in onCleared.
 */
package kz.dalbebex.favorites.presentation

import androidx.lifecycle.LiveData
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.model.SingleLineWithTimerActionSnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.model.SnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarDuration
import kz.albevo.network.domain.ConnectionStatusProvider
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.advert.abstractcard.AdvertCardClickListener
import kz.dalbebex.advert.abstractcard.AdvertCardViewData
import kz.dalbebex.advert.getFavoriteAndNoteItemVisibility
import kz.dalbebex.favorites.analytics.FavoriteAnalyticsFacade
import kz.dalbebex.favorites.domain.AddAdvertToFavoritesUseCase
import kz.dalbebex.favorites.domain.FavoriteAdvertsInteractor
import kz.dalbebex.favorites.domain.FavoriteCategory
import kz.dalbebex.favorites.domain.RemoveAdvertFromFavoritesUseCase
import kz.dalbebex.favorites.presentation.model.AdvertDeletedInfoState
import kz.dalbebex.favorites.presentation.model.AdvertFavoriteAction
import kz.dalbebex.favorites.presentation.model.AdvertFavoritesContentType
import kz.dalbebex.favorites.presentation.model.AdvertFavoritesLoadingType
import kz.dalbebex.favorites.presentation.model.AdvertFavoritesNavigation
import kz.dalbebex.favorites.presentation.model.NO_DELAY
import kz.dalbebex.favorites.presentation.model.Note
import kz.dalbebex.main.domain.NotesRepository
import kz.dalbebex.notes.analytics.NotesAnalyticsFacade
import kz.dalbebex.notes.analytics.model.NotesAction
import kz.dalbebex.notes.analytics.model.NotesSource
import kz.dalbebex.objects.Advert
import kz.dalbebex.utils.observer.Observable
import kz.dalbebex.utils.observer.Observer
import kz.dalbebex.utils.toSafeLong
import kz.dalbebex.utils.toStringOrEmpty
import kz.dalbebex.utils.toStringOrNull

/**
 * Value that indexOf and indexOfFirst return when no element matches.
 */
private const val POSITION_UNDEFINED = -1

/**
 * Head of the list: new favorites are inserted here, and a pull-to-refresh scrolls here.
 */
private const val POSITION_FIRST = 0

class AdvertFavoritesViewModel(
  public override val uiContext: CoroutineContext = Dispatchers.Main,
  private val ioContext: CoroutineContext = Dispatchers.IO,
  private val favoritesActionObservable: Observable<AdvertFavoriteAction>,
  private val favoriteAnalyticsFacade: FavoriteAnalyticsFacade,
  private val authObservable: Observable<Boolean>,
  private val addAdvertToFavoritesUseCase: AddAdvertToFavoritesUseCase,
  private val removeAdvertFromFavoritesUseCase: RemoveAdvertFromFavoritesUseCase,
  private val favoriteAdvertsInteractor: FavoriteAdvertsInteractor,
  private val notesRepository: NotesRepository,
  private val resourceManager: ResourceManager,
  private val credentialStorage: CredentialStorage,
  private val connectionStatusProvider: ConnectionStatusProvider,
  private val notesAnalyticsFacade: NotesAnalyticsFacade,
) : CoroutineViewModel(),
  AdvertFavoritesContract.
  LiveDataProvider,
  AdvertFavoritesContract.Controller,
  AdvertCardClickListener,
  AddAdvertToFavoritesUseCase.Presenter,
  RemoveAdvertFromFavoritesUseCase.Presenter {

  //advert removed from the list before its removal request is sent, together with its former index, so it can be restored
  internal var tempAdvertToBeRemoved: Pair<Int, AdvertCardViewData>? = null

  //list of items is loading (user scrolled to bottom of the list)
  private var isLoadingMoreAdverts = false

  //adverts currently displayed in the list
  private var cachedAdvertsList: List<AdvertCardViewData>? = null

  //used only for analytics purposes
  private var isListLoaded = false

  /**
   * Either the advert list with an optional scroll position or an empty state with a delay.
   */
  private val contentTypeLiveData =
    TorvilioMutableLiveData<AdvertFavoritesContentType<AdvertCardViewData>>()

  private val loadingTypeLiveData = TorvilioMutableLiveData<AdvertFavoritesLoadingType>()

  /**
   * Deleted-info snack bar with undo button and timer; Shown carries its data, Hidden tells the
   * view to dismiss it.
   */
  private val advertDeletedInfoState = TorvilioMutableLiveData<AdvertDeletedInfoState>()

  private val navigationLiveData = TorvilioMutableLiveData<AdvertFavoritesNavigation>()

  //index of the advert card in the list that has to be updated in the view
  internal val advertIndexToUpdateLiveData = TorvilioMutableLiveData<Int>()

  private val snackBarLiveData = TorvilioMutableLiveData<SnackBarData>()

  /**
   * Both observers are created once and kept in fields so the same instances can be unsubscribed
   * in onCleared.
   */
  private val favoritesActionObserver = getFavoritesActionObserver()
  private val authObserver = getAuthObserver()

  /**
   * Job of the latest pull-to-refresh, kept so that a new refresh or onCleared can cancel it.
   */
  private var refreshAdvertsJob: Job? = null

  /**
   * The observers are subscribed before the first load starts. While that load runs the loading
   * state is Shimmer, not Refresh, so handleLoadAdvertsResult shows the first list without
   * scrolling.
   */
  init {
    favoritesActionObservable.subscribe(favoritesActionObserver)
    authObservable.subscribe(authObserver)
    launch {
      loadingTypeLiveData.value = AdvertFavoritesLoadingType.Shimmer(true)
      loadFavoriteAdverts()
      loadingTypeLiveData.value = AdvertFavoritesLoadingType.Shimmer(false)
    }
  }

  override fun getContentTypeLiveData(): LiveData<AdvertFavoritesContentType<AdvertCardViewData>> =
    contentTypeLiveData

  override fun getLoadingType(): LiveData<AdvertFavoritesLoadingType> = loadingTypeLiveData

  override fun getAdvertDeletedInfoStateLiveData(): LiveData<AdvertDeletedInfoState> =
    advertDeletedInfoState

  override fun getNavigationLiveData(): LiveData<AdvertFavoritesNavigation> = navigationLiveData

  override fun getAdvertIndexToUpdateLiveData(): LiveData<Int> = advertIndexToUpdateLiveData

  override fun getSnackBarLiveData(): LiveData<SnackBarData> = snackBarLiveData

  override fun onAdvertClicked(advertCardViewData: AdvertCardViewData) {
    navigationLiveData.value = AdvertFavoritesNavigation.AdvertDetails(advertCardViewData.advert)
  }

  /**
   * Offline, only a snack bar is shown and nothing is removed. Only adverts marked favorite are
   * handled; a click on a card whose advert is not favorite does nothing here.
   */
  override fun onAdvertFavoriteIconClicked(advertCardViewData: AdvertCardViewData) {
    if (!connectionStatusProvider.isInternetConnectionAvailable()) {
      snackBarLiveData.value = createNoConnectionSnackBarData()
      return
    }

    val advert = advertCardViewData.advert

    if (advert.isFavorite) {
      launch {
        //first we send the removal request for an already temporarily removed advert, if any
        val continuation = sendRemoveTempAdvertRequest()

        //and wait for it to complete before the next advert is removed temporarily
        continuation.join()

        // Hides the card and shows the deleted-info snack bar with undo; the real request is sent
        // later.
        removeAdvertTemporarily(advertCardViewData, true)
      }
    }
  }

  /**
   * Presenter callback from the add use case. It rebroadcasts the change so every observer, this
   * view model's own favoritesActionObserver included, updates its list.
   */
  override fun onAdvertAddedToLocalFavorites(advert: Advert, note: Note) {
    favoritesActionObservable.post(AdvertFavoriteAction.Add(advert, note))
  }

  override fun onAdvertRemovedFromLocalFavorites(advertId: String) {
    //the temporarily removed advert is now removed for good
    if (tempAdvertToBeRemoved?.second?.advert?.getId().toStringOrNull() == advertId) {
      tempAdvertToBeRemoved = null
    }
  }

  /**
   * Unsubscribing stops the shared observables from calling into a cleared view model; a running
   * refresh is cancelled too.
   */
  override fun onCleared() {
    super.onCleared()
    favoritesActionObservable.unsubscribe(favoritesActionObserver)
    authObservable.unsubscribe(authObserver)
    refreshAdvertsJob?.cancel()
  }

  override fun onShown() {
    if (isListLoaded) { //before the first load the view event is sent in handleLoadAdvertsResult
      sendViewEvent(cachedAdvertsList?.size)
    }
  }

  /**
   * isLoadingMoreAdverts keeps page loads from running in parallel, and canLoadMore stops them
   * once the interactor reports no further pages.
   */
  override fun onLoadMoreAdverts() {
    if (isLoadingMoreAdverts || !favoriteAdvertsInteractor.canLoadMore()) return

    isLoadingMoreAdverts = true

    // Runs on ioContext, so the loading states use postValue, while the list itself is published
    // on uiContext. Each loaded advert gets its note from the repository before its card is built.
    launch(ioContext) {
      loadingTypeLiveData.postValue(AdvertFavoritesLoadingType.BottomProgress(true))
      val adverts = favoriteAdvertsInteractor
        .getMoreAdverts()
        .map {
          //TODO move this to domain layer
          val note = notesRepository.getNote(it.id.toSafeLong())
          it.note = note
          AdvertCardViewData(it, shouldShowFavoriteAndNote = it.getFavoriteAndNoteItemVisibility(it.id.toStringOrEmpty(), isOwnAdvert(it)))
        }
      // The new page is appended after the adverts already shown: for example, 20 cached and 20
      // loaded display as 40.
      val advertsList = mutableListOf<AdvertCardViewData>().also {
        it.addAll(cachedAdvertsList.orEmpty())
        it.addAll(adverts)
      }
      withContext(uiContext) {
        displayAdverts(advertsList)
      }
      loadingTypeLiveData.postValue(AdvertFavoritesLoadingType.BottomProgress(false))
      isLoadingMoreAdverts = false
    }
  }

  override fun onAdvertRemovalApproved() {
    //send the removal request for the temporarily removed advert, if any
    sendRemoveTempAdvertRequest()
  }

  /**
   * Drops the card at index without keeping it for undo and without sending any request.
   */
  override fun removeAdvertByIndex(index: Int) {
    val cachedAdvertsList = cachedAdvertsList ?: return
    launch(ioContext) {
      val updatedList = cachedAdvertsList.toMutableList().apply { removeAt(index) }
      withContext(uiContext) {
        displayAdverts(updatedList)
      }
    }
  }

  override fun onNoteIconClicked(advertId: String, noteText: String?) {
    handleNoteClicked(advertId, noteText, NotesAction.Icon)
  }

  override fun onNoteComponentClicked(advertId: String, noteText: String?) {
    handleNoteClicked(advertId, noteText, NotesAction.Note)
  }

  /**
   * The analytics category id comes from the cached advert, or is empty when no card has this id.
   * The source is New when no note text was passed and Edit otherwise.
   */
  private fun handleNoteClicked(advertId: String, noteText: String?, action: NotesAction) {
    cachedAdvertsList
      ?.firstOrNull { it.advert.id == advertId }
      ?.advert
      ?.categoryId
      .toStringOrEmpty()
      .let { categoryId ->
        notesAnalyticsFacade.sendClickedAddNoteEvent(
          eventOrigin = "favorites",
          categoryId = categoryId,
          advertId = advertId,
          source = if (noteText.isNullOrEmpty()) NotesSource.New else NotesSource.Edit,
          action = action,
        )
      }

    navigationLiveData.value = AdvertFavoritesNavigation.MakeNote(advertId, noteText)
  }

  /**
   * The input event is sent only when the advert is in the cached list; its source follows the
   * note the advert holds now.
   */
  override fun onNoteTextChanged(advertId: String) {
    cachedAdvertsList
      ?.firstOrNull { it.advert.id == advertId }
      ?.advert
      ?.let { advert ->
        advert.categoryId.toStringOrEmpty().let { categoryId ->
          notesAnalyticsFacade.sendInputNoteEvent(
            eventOrigin = "favorites",
            categoryId = categoryId,
            advertId = advertId,
            source = if (advert.note.isNullOrEmpty()) NotesSource.New else NotesSource.Edit,
          )
        }
      }
  }

  /**
   * Saving a note goes through the add-to-favorites path, which also marks the advert favorite
   * when the text is not empty.
   */
  override fun onSaveNoteClicked(noteText: String, advertId: String) {
    addAdvertToFavorites(Note.Added(noteText), advertId)
  }

  /**
   * Unlike saving, removing a note needs a connection; offline only the snack bar is shown.
   */
  override fun onRemoveNoteClicked(advertId: String) {
    if (!connectionStatusProvider.isInternetConnectionAvailable()) {
      snackBarLiveData.value = createNoConnectionSnackBarData()
      return
    }
    addAdvertToFavorites(Note.Removed, advertId)
  }

  /**
   * The error event is sent only when the advert is in the cached list.
   */
  override fun onErrorCatchWhileSaveNote(advertId: String, errorMessage: String) {
    cachedAdvertsList
      ?.firstOrNull { it.advert.id == advertId }
      ?.advert
      ?.let { advert ->
        advert.categoryId.toStringOrEmpty().let { categoryId ->
          notesAnalyticsFacade.sendAddNoteErrorEvent(
            eventOrigin = "favorites",
            categoryId = categoryId,
            advertId = advert.id,
            source = if (advert.note.isNullOrEmpty()) NotesSource.New else NotesSource.Edit,
            errorText = errorMessage,
          )
        }
      }
  }

  override fun onRefresh() {
    //without internet connection only a snack bar is shown and the refresh indicator is hidden
    if (!connectionStatusProvider.isInternetConnectionAvailable()) {
      snackBarLiveData.value = createNoConnectionSnackBarData()
      loadingTypeLiveData.value = AdvertFavoritesLoadingType.Refresh(false)
      return
    }

    //cancel existing refresh request if any
    if (refreshAdvertsJob?.isActive == true) {
      refreshAdvertsJob?.cancel()
    }

    // The state stays Refresh(true) for the whole load, so handleLoadAdvertsResult asks for a
    // scroll to the first position.
    refreshAdvertsJob = launch {
      loadingTypeLiveData.value = AdvertFavoritesLoadingType.Refresh(true)
      loadFavoriteAdverts()
      loadingTypeLiveData.value = AdvertFavoritesLoadingType.Refresh(false)
    }
  }

  /**
   * True only while a removal of the advert with this id is still pending in
   * tempAdvertToBeRemoved.
   */
  internal fun isAdvertRestored(advertId: String) =
    tempAdvertToBeRemoved?.second?.advert?.id == advertId


  /**
   * Removes an advert card from the list before the actual removal request is sent, keeping it in [tempAdvertToBeRemoved] so it can be restored.
   */
  internal fun removeAdvertTemporarily(advert: AdvertCardViewData, shouldShowDeletedInfo: Boolean = false) {
    // Does nothing until a list has been displayed; the snapshot taken here is the list that gets
    // edited.
    val cachedAdvertsList = cachedAdvertsList ?: return
    launch(ioContext) {
      // indexOf compares cards with their equals; if the card is not in the list, nothing changes
      // and no removal becomes pending.
      val advertIndex = cachedAdvertsList.indexOf(advert)
      if (advertIndex == POSITION_UNDEFINED) return@launch
      // Replaces any earlier pending removal. onAdvertFavoriteIconClicked sends the earlier
      // request first, so that one is not dropped.
      tempAdvertToBeRemoved = advertIndex to advert
      val updatedList = cachedAdvertsList.toMutableList().apply { removeAt(advertIndex) }
      withContext(uiContext) {
        // isAfterTempRemoval delays an empty state by 400 ms, for example when the last card is
        // hidden.
        displayAdverts(updatedList, isAfterTempRemoval = true)
        if (shouldShowDeletedInfo) {
          showAdvertDeletedInfo()
        }
      }
    }
  }

  /**
   * The view analytics event is sent once, with the size of the first loaded list.
   */
  internal fun handleLoadAdvertsResult(list: List<AdvertCardViewData>) {
    if (!isListLoaded) {
      sendViewEvent(list.size)
      isListLoaded = true
    }

    // Scrolls to the top only when the list comes from a pull-to-refresh.
    displayAdverts(
      adverts = list,
      positionToScrollTo = if (loadingTypeLiveData.value is AdvertFavoritesLoadingType.Refresh) POSITION_FIRST else null,
    )
  }

  /**
   * Post updated list to view.
   * @param adverts list of adverts
   * @param positionToScrollTo index in the list to scroll to, if any
   * @param isAfterTempRemoval delays the empty state after an advert was removed temporarily
   */
  internal fun displayAdverts(
    adverts: List<AdvertCardViewData>,
    positionToScrollTo: Int? = null,
    isAfterTempRemoval: Boolean = false
  ) {
    // The only place the cache is updated, so the cache always matches what was last published.
    cachedAdvertsList = adverts
    contentTypeLiveData.value =
      if (adverts.isEmpty())
        // Hiding the only card temporarily gives EmptyState(400); an empty load or a plain removal
        // gives EmptyState(NO_DELAY).
        AdvertFavoritesContentType.EmptyState(delayMills = if (isAfterTempRemoval) 400L else NO_DELAY)
      else
        AdvertFavoritesContentType.AdvertList(adverts, positionToScrollTo = positionToScrollTo)
  }

  private fun sendViewEvent(advertsListSize: Int?) {
    // A null size means no list was loaded yet and is reported as an error.
    favoriteAnalyticsFacade.sendFavoritesViewEvent(category = FavoriteCategory.ADVERT, count = advertsListSize, isError = advertsListSize == null)
  }

  /**
   * Each card's favorite and note controls depend on whether the current user owns the advert; see
   * isOwnAdvert.
   */
  private suspend fun loadFavoriteAdverts() {
    val adverts = withContext(ioContext) {
      favoriteAdvertsInteractor.getFavoriteAdverts().map {
        AdvertCardViewData(it, shouldShowFavoriteAndNote = it.getFavoriteAndNoteItemVisibility(it.id.toStringOrEmpty(), isOwnAdvert(it)))
      }
    }
    handleLoadAdvertsResult(adverts)
  }

  private fun getFavoritesActionObserver(): Observer<AdvertFavoriteAction> =
    object : Observer<AdvertFavoriteAction> {
      // Only Add and Remove are handled.
      override fun notify(data: AdvertFavoriteAction) {
        if (data is AdvertFavoriteAction.Add) {
          handleAddedToFavorites(data)
        } else if (data is AdvertFavoriteAction.Remove) {
          handleRemovedFromFavorites(data.advert.id)
        }
      }
    }

  /**
   * A removal reported through the observable hides the card through the same temporary path but
   * without the deleted-info snack bar, so no timer from this path sends a request.
   */
  private fun handleRemovedFromFavorites(removedAdvertId: String) {
    launch(ioContext) {
      cachedAdvertsList?.firstOrNull { it.advert.id == removedAdvertId }?.let {
        removeAdvertTemporarily(it)
      }
    }
  }

  private fun handleAddedToFavorites(action: AdvertFavoriteAction.Add) {
    // Re-adding an advert cancels its own pending removal, so a running deleted-info timer for it
    // will find nothing to send when it finishes.
    if (tempAdvertToBeRemoved?.second?.advert?.id == action.advert.id) {
      tempAdvertToBeRemoved = null
    }
    // With no list displayed yet, only the pending removal is cleared.
    val cachedAdvertsList = cachedAdvertsList ?: return
    val addedAdvert = action.advert
    val note = action.note
    launch(ioContext) {
      // The note text is copied onto the advert only for an added note; for other note types the
      // advert keeps the note it has.
      if (note is Note.Added) {
        addedAdvert.note = note.text
      }
      val addedAdvertCardViewData = AdvertCardViewData(
        addedAdvert,
        shouldShowFavoriteAndNote = addedAdvert.getFavoriteAndNoteItemVisibility(addedAdvert.id.toStringOrEmpty(), isOwnAdvert(addedAdvert))
      )
      val updatedList = cachedAdvertsList.toMutableList()
      val advertIndex = updatedList.indexOfFirst { it.advert.id == addedAdvert.id }
      // An advert not yet in the list goes to the top; one already there is replaced in place. The
      // index is then published so the view rebinds that card.
      val indexToUpdate = if (advertIndex == POSITION_UNDEFINED) {
        updatedList.add(POSITION_FIRST, addedAdvertCardViewData)
        POSITION_FIRST
      } else {
        updatedList[advertIndex] = addedAdvertCardViewData
        advertIndex
      }
      withContext(uiContext) {
        displayAdverts(updatedList)
        advertIndexToUpdateLiveData.value = indexToUpdate
      }
    }
  }

  /**
   * Any auth change triggers a refresh; the Boolean value itself is ignored.
   */
  private fun getAuthObserver(): Observer<Boolean> =
    object : Observer<Boolean> {
      override fun notify(data: Boolean) {
        onRefresh()
      }
    }

  /**
   * Returns the job so that callers can join it; it does nothing when no removal is pending.
   * tempAdvertToBeRemoved is not cleared here but in onAdvertRemovedFromLocalFavorites, when the
   * use case reports the removal.
   */
  private fun sendRemoveTempAdvertRequest(): Job = launch(ioContext) {
    tempAdvertToBeRemoved
      ?.second
      ?.advert
      ?.let { advertToRemove ->
        removeAdvertFromFavoritesUseCase.execute(advertToRemove.id, this@AdvertFavoritesViewModel)
      }
  }

  /**
   * Edits the cached Advert object in place before sending the request. Returns silently when no
   * list is shown or no card has this id.
   */
  private fun addAdvertToFavorites(note: Note, advertId: String) {
    val cache = cachedAdvertsList ?: return
    val advertCardViewDataToEdit = cache.firstOrNull { it.advert.id == advertId } ?: return
    val advert = advertCardViewDataToEdit.advert ?: return

    when (note) {
      is Note.Added -> {
        if (!advert.isFavorite && note.text.isNotEmpty()) {
          advert.setIsFavorite(true)
        }
        note.isCreatingNote = advert.note.isNullOrEmpty()
        advert.note = note.text
      }
      is Note.Nothing -> advert.setIsFavorite(true)
      is Note.Removed -> advert.note = null
    }

    launch(ioContext) {
      // Passes this view model as the presenter, so the use case's callbacks, such as
      // onAdvertAddedToLocalFavorites, come back here.
      addAdvertToFavoritesUseCase.execute(advert, note, "favorites", this@AdvertFavoritesViewModel)
    }
  }

  private fun createNoConnectionSnackBarData() =
    createSingleLineSnackBarData(
      resourceManager.getString(R.string.fragment_favorites_noNetwork),
      SnackBarColorTheme.Red,
    )

  private fun createSingleLineSnackBarData(
    titleText: String,
    colorTheme: SnackBarColorTheme,
  ) =
    SingleLineSnackBarData(
      duration = SnackBarDuration.Short,
      title = titleText,
      theme = colorTheme,
      iconRes = R.drawable.ic_snackbar
    )

  /**
   * Undo hides the snack bar and restores the card. When the timer runs its full Medium duration,
   * the pending removal is sent. If the advert was re-added meanwhile, tempAdvertToBeRemoved is
   * null and nothing is sent.
   */
  internal fun showAdvertDeletedInfo() {
    advertDeletedInfoState.value = AdvertDeletedInfoState.Shown(
      SingleLineWithTimerActionSnackBarData(
        duration = SnackBarDuration.Medium,
        title = resourceManager.getString(R.string.fragment_favorites_advert_deleted_snack_bar_title),
        theme = SnackBarColorTheme.Grey,
        actionButtonText = resourceManager.getString(R.string.fragment_favorites_advert_deleted_snack_bar_action_title),
        onActionButtonClick = {
          advertDeletedInfoState.value = AdvertDeletedInfoState.Hidden
          restoreRemovedAdvert()
        },
        timerDurationMills = SnackBarDuration.Medium.duration.toLong(),
        onTimerEnd = {
          sendRemoveTempAdvertRequest()
        }
      )
    )
  }

  /**
   * Puts the pending card back at its former index and scrolls there when
   * shouldAnimateOnViewAddition is set. An index larger than the current size cannot be inserted,
   * so the card stays pending: a card removed at 5 from six items fits back into the five left,
   * but not if the list has since shrunk to 3.
   */
  internal fun restoreRemovedAdvert(shouldAnimateOnViewAddition: Boolean = true) {
    tempAdvertToBeRemoved?.let { (advertIndex, advert) ->
      val cachedAdvertsList = cachedAdvertsList ?: return
      if (advertIndex > cachedAdvertsList.size) {
        return
      }
      launch(ioContext) {
        val updatedList = cachedAdvertsList.toMutableList().apply { add(advertIndex, advert) }
        tempAdvertToBeRemoved = null
        withContext(uiContext) {
          displayAdverts(updatedList, positionToScrollTo = if (shouldAnimateOnViewAddition) advertIndex else null)
        }
      }
    }
  }

  internal fun isOwnAdvert(advert: Advert): Boolean {
    // With no stored credentials the id falls back to 0L.
    val currentUserId = credentialStorage.read()?.userId ?: 0L
    return advert.ownerId == currentUserId
  }
}
