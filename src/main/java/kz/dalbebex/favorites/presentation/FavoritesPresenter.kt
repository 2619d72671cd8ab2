/*
 * Loads favorite adverts on the IO context, caches them and shows them in the attached view, then
 * re-renders with the repository's synchronized list. Coroutines run on the UI context under one
 * parent job; detachView cancels its children, drops the view and unsubscribes. Refreshes,
 * deletions and true values from the observable all clear the cache and reload.
 */
package kz.dalbebex.favorites.presentation

import android.util.SparseBooleanArray
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.dalbebex.favorites.domain.FavoriteAdvertsRepository
import kz.dalbebex.favorites.domain.FavoritesContract
import kz.dalbebex.objects.Advert
import kz.dalbebex.utils.observer.Observable
import kz.dalbebex.utils.observer.Observer

class FavoritesPresenter(
		private val favoriteAdvertsRepository: FavoriteAdvertsRepository,
		private val favoritesActionObservable: Observable<Boolean>,
		private val uiContext: CoroutineContext = Dispatchers.Main,
		private val ioContext: CoroutineContext = Dispatchers.IO
) : FavoritesContract.Presenter, CoroutineScope, Observer<Boolean> {

	/**
	 * Parent of every launched coroutine; only its children are cancelled on detach, so the job
	 * stays usable after a later attachView.
	 */
	private val job = Job()
	/**
	 * Null means the next load goes to the repository; it is set only from a non-empty list.
	 */
	private var cachedAdvertsList: List<Advert>? = null
	private var view: FavoritesContract.View? = null

	override fun notify(data: Boolean) {
		if (data) onRefresh()
	}

	override val coroutineContext: CoroutineContext
		get() = uiContext + job

	override fun attachView(view: FavoritesContract.View) {
		this.view = view
		favoritesActionObservable.subscribe(this)
	}

	override fun detachView() {
		job.cancelChildren()
		view = null
		favoritesActionObservable.unsubscribe(this)
	}

	override fun onStart() {
		loadFavoriteAdverts()
	}

	override fun onItemClicked(position: Int) {
		cachedAdvertsList?.get(position)?.let {
			view?.showAdvertDetails(it)
		}
	}

	override fun onRefresh() {
		cachedAdvertsList = null
		loadFavoriteAdverts()
	}

	override fun onDeleteAction(selectedIds: SparseBooleanArray) {
		val idsToRemove = arrayListOf<String>()
		// Each true entry's key is a list position: for entries {2:true, 5:false}, index 0 passes
		// the filter and keyAt(0)=2 picks cachedAdvertsList[2], while positions past the list are
		// skipped.
		with(selectedIds) {
			(0 until size())
					.filter { valueAt(it) }
					.forEach { key ->
						cachedAdvertsList?.getOrNull(keyAt(key))?.let {
							idsToRemove.add(it.id)
						}
					}
		}
		launch {
			// Waits for the IO deletion so the reload sees the removed items.
			removeSelectedFavorites(idsToRemove).join()
			onRefresh()
		}
	}

	private fun loadFavoriteAdverts() = launch {
		view?.setRefreshing(true)
		// On a cache hit, the cached list is shown again without calling the repository.
		cachedAdvertsList?.let {
			handleLoadAdvertsResult(it)
			view?.setRefreshing(false)
			return@launch
		}
		val favorites = withContext(ioContext) {
			favoriteAdvertsRepository.loadFavoriteAdverts()
		}
		view?.setRefreshing(false)
		if (!favorites.isSuccess()) {
			view?.showEmptyView()
			return@launch
		}
		handleLoadAdvertsResult(favorites.result!!)
		// Runs as a separate coroutine; the list already shown is replaced only if synchronization
		// succeeds and returns adverts.
		syncAdverts()
	}

	private fun handleLoadAdvertsResult(adverts: List<Advert>) {
		if (adverts.isEmpty()) {
			view?.showEmptyView()
			return
		}
		cachedAdvertsList = adverts
		view?.updateAdvertList(adverts)
		view?.showListView()
	}

	private fun syncAdverts() = launch {
		val response = withContext(ioContext) {
			favoriteAdvertsRepository.synchronizeAdverts()
		}
		if (!response.isSuccess()) return@launch
		response.result?.adverts?.let { handleLoadAdvertsResult(it) }
	}

	private fun removeSelectedFavorites(ids: List<String>) = launch(ioContext) {
		favoriteAdvertsRepository.deleteFavorites(ids)
	}
}
