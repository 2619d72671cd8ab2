/*
 * Builds the full details model for one advert and reports it, or an error message, to a presenter
 * supplied by the caller. execute loads the advert, then loadAdvertDetails loads its category,
 * fills in owner info and view counts, and starts seven async requests in the supervisorScope that
 * execute opened. While those requests run, it records the view and attaches the note, then awaits
 * each result, computes the rent contract and claim flags, and passes one AdvertDetails to the
 * presenter. Most section loaders turn a non-success response into an empty list, null or empty
 * AdvertParams, so one missing section does not fail the whole result.
 */
package kz.dalbebex.advert.details.domain.usecase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

import kz.albevo.authentication.domain.UserRepository
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.advert.create.domain.repository.AdvertCategoryRepository
import kz.dalbebex.advert.details.domain.model.AdvertAveragePrice
import kz.dalbebex.advert.details.domain.model.AdvertDetails
import kz.dalbebex.advert.details.domain.model.AdvertInfrastructureCategory
import kz.dalbebex.advert.details.domain.model.AdvertParams
import kz.dalbebex.advert.details.domain.model.AdvertPaymentService
import kz.dalbebex.advert.details.domain.model.GidArticle
import kz.dalbebex.advert.details.domain.model.RelatedAdvert
import kz.dalbebex.advert.details.domain.repository.AdvertInfrastructureRepository
import kz.dalbebex.advert.details.domain.repository.AdvertViewCountRepository
import kz.dalbebex.advert.domain.AddViewCountToAdvertsUseCase
import kz.dalbebex.advert.domain.AdvertApiRepository
import kz.dalbebex.advert.domain.AdvertAppRepository
import kz.dalbebex.favorites.domain.FavoriteAdvertsRepository
import kz.dalbebex.main.domain.NotesRepository
import kz.dalbebex.objects.Advert
import kz.dalbebex.objects.CategoryItem
import kz.dalbebex.objects.OwnerInfo
import kz.dalbebex.user.ownerinfo.OwnerInfoRepository
import kz.dalbebex.utils.toSafeLong

/**
 * Holds no state of its own beyond the injected collaborators; each load mutates its own Advert
 * instance with owner info, note and favorite flag before handing it to the presenter.
 */
class GetAdvertDetailsUseCase(
    private val advertAppRepository: AdvertAppRepository,
    private val advertApiRepository: AdvertApiRepository,
    private val advertCategoryRepository: AdvertCategoryRepository,
    private val addViewCountToAdvertsUseCase: AddViewCountToAdvertsUseCase,
    private val ownerInfoRepository: OwnerInfoRepository,
    private val favoritesRepository: FavoriteAdvertsRepository,
    private val userRepository: UserRepository,
    private val getAdvertPaymentServicesUseCase: GetAdvertPaymentServicesUseCase,
    private val resourceManager: ResourceManager,
    private val advertInfrastructureRepository: AdvertInfrastructureRepository,
    private val viewCountRepository: AdvertViewCountRepository,
    private val notesRepository: NotesRepository
) {

    /**
     * Suspends until the presenter has been called and every async child has finished, because
     * supervisorScope waits for its children; inside it a failing child does not cancel its
     * siblings, though its exception is rethrown by the matching await.
     */
    suspend fun execute(
        advertId: String,
        source: String,
        presenter: AdvertDetailsPresenter
    ): Unit = supervisorScope {
        // Only Success and Error are handled; any other Response variant ends the call with no
        // presenter callback.
        val result = advertAppRepository.getAdvert(advertId)
        when {
            result is Response.Error -> {
                handleErrorMessage(result.error.message, presenter)
            }
            result is Response.Success -> {
                // The supervisorScope itself is passed down so that every section request becomes
                // its child and they run concurrently.
                loadAdvertDetails(result.result, presenter, source, this@supervisorScope)
            }
        }
    }

    // загружаем категорию объявления, затем параллельно запрашиваем данные секций и передаём результат презентеру
    private suspend fun loadAdvertDetails(
        advert: Advert,
        presenter: AdvertDetailsPresenter,
        source: String,
        scope: CoroutineScope
    ) {
        // The category lookup returns a different Response type, read through isSuccess, exception
        // and result rather than by subtype.
        val response = getAdvertCategory(advert.categoryId)
        // A failed lookup reports the exception message, or the default not-found text when that
        // message is null.
        if (!response.isSuccess) {
            handleErrorMessage(response.exception?.message, presenter)
            return
        }
        // A successful lookup with a null category ends loading with neither presenter callback.
        val advertCategoryModel = response.result
            ?: return

        // Owner info and view counts are applied before any async block starts, so those blocks
        // and the final AdvertDetails see the updated advert.
        updateAdvertWithOwnerInfo(advert)
        addViewCountToAdvertsUseCase.execute(listOf(advert))

        // Each async block starts at once; the view report and note lookup below overlap with
        // them.
        val scopedGidArticles = getGidArticlesAsync(advert.id, scope)
        val scopedRelatedAdverts = getRelatedAdvertsAsync(advert.id, scope)
        val scopedAveragePrices = getAdvertAveragePriceAsync(advert.id, scope)
        val scopedIsFavorite = getIsFavoriteByIdAsync(advert.id, scope)
        val scopedAdvertProperties = getAdvertParamsAsync(advert, scope)
        val scopedAdvertInfrastructure = getAdvertInfrastructureAsync(advert.id, scope)
        val scopedAdvertPaymentServices = getAdvertPaymentServicesAsync(advert, source, scope)

        // False when the advert has no owner id, and also when no user is signed in, since
        // ownerId.equals(null) is false.
        val isMyAdvert = advert.ownerId?.equals(getUserId()) ?: false
        viewCountRepository.sendAdvertViewed(advert.id)

        advert.setNote(notesRepository.getNote(advert.id.toSafeLong()))

        // The favorite flag is written into the advert and also passed separately in
        // AdvertDetails.
        val isFavorite = scopedIsFavorite.await()
        advert.setIsFavorite(isFavorite)
        val gidArticles = scopedGidArticles.await()
        val relatedAdverts = scopedRelatedAdverts.await()
        val averagePrice = scopedAveragePrices.await()
        val hasContract = isRentContractAvailable(advert)
        val isClaimAvailable = isClaimAvailable(advert, isMyAdvert)
        val properties = scopedAdvertProperties.await()
        val advertPaymentServices = scopedAdvertPaymentServices.await()
        val advertInfrastructureCategories = scopedAdvertInfrastructure.await()

        presenter.onAdvertDetailsLoaded(
            AdvertDetails(
                advert = advert,
                advertCategory = advertCategoryModel,
                articles = gidArticles,
                relatedAdverts = relatedAdverts,
                params = properties,
                averagePrice = averagePrice,
                paymentServices = advertPaymentServices,
                isRentContractAvailable = hasContract,
                isAuthor = isMyAdvert,
                isFavorite = isFavorite,
                isClaimAvailable = isClaimAvailable,
                infrastructureCategoryData = advertInfrastructureCategories
            )
        )
    }

    private suspend fun getAdvertCategory(categoryId: Int): kz.dalbebex.api.response.Response<CategoryItem> {
        return advertCategoryRepository.getCategory(categoryId.toString())
    }

    /**
     * Leaves the advert untouched when it has no owner id or the owner lookup does not succeed.
     */
    private fun updateAdvertWithOwnerInfo(advert: Advert) {
        val ownerId = advert.ownerId ?: return
        val ownerInfo = getOwnerInfo(ownerId)
        if (ownerInfo != null) {
            advert.setOwnerInfo(ownerInfo)
        }
    }

    /**
     * A null message falls back to the advert_not_found string resource, so the presenter always
     * receives text from here.
     */
    private fun handleErrorMessage(errorMessage: String?, presenter: AdvertDetailsPresenter) {
        presenter.onAdvertDetailsLoadingFailed(errorMessage ?: getDefaultErrorMessage())
    }

    /**
     * Evaluation short-circuits: the agent check always runs first and suspends on fetching the
     * current user, and the plain flags are read only if it is false.
     */
    private suspend fun isClaimAvailable(advert: Advert, isMyAdvert: Boolean): Boolean {
        // A claim is blocked for the viewer's own adverts, own Dalbebex agent adverts, and archived,
        // deleted or rejected adverts.
        return !(isMyAdvertAtDalbebexAgent(advert) ||
                isMyAdvert ||
                advert.isArchived ||
                advert.isDeleted ||
                advert.isRejected)
    }

    /**
     * Unlike the other loaders, this one catches any Throwable from the request, so a failure
     * yields an empty list instead of surfacing from await.
     */
    private fun getGidArticlesAsync(advertId: String, scope: CoroutineScope): Deferred<List<GidArticle>> {
        return scope.async {
            var result: List<GidArticle>
            try {
                result = when (val response = advertAppRepository.getGidArticles(advertId)) {
                    is Response.Success -> {
                        response.result
                    }
                    else -> {
                        if (response is Response.Error) {
                            response.error
                        }
                        listOf()
                    }
                }
            } catch (e: Throwable) {
                result = listOf()
            }
            result
        }
    }

    private fun getRelatedAdvertsAsync(advertId: String, coroutineScope: CoroutineScope): Deferred<List<RelatedAdvert>> {
        return coroutineScope.async {
            // takeLast keeps only the final six items, so ten related adverts yield the 5th
            // through 10th; a list of six or fewer is kept whole.
            when (val response = advertAppRepository.getRelatedAdverts(advertId)) {
                is Response.Success -> response.result.takeLast(6)
                else -> listOf()
            }
        }
    }

    /**
     * Any response other than Success maps to null, which updateAdvertWithOwnerInfo treats as no
     * owner info.
     */
    private fun getOwnerInfo(ownerId: Long): OwnerInfo? {
        return when (val response = ownerInfoRepository.getOwnerInfoById(ownerId)) {
            is Response.Success -> response.result
            else -> null
        }
    }

    /**
     * The average price section is null whenever the response is not Success.
     */
    private fun getAdvertAveragePriceAsync(advertId: String, coroutineScope: CoroutineScope): Deferred<AdvertAveragePrice?> {
        return coroutineScope.async {
            when (val response = advertApiRepository.getAdvertAveragePrices(advertId)) {
                is Response.Success -> response.result
                else -> null
            }
        }
    }

    private fun getIsFavoriteByIdAsync(advertId: String, coroutineScope: CoroutineScope): Deferred<Boolean> {
        return coroutineScope.async {
            favoritesRepository.isFavorite(advertId)
        }
    }

    private fun getDefaultErrorMessage(): String {
        return resourceManager.getString(R.string.advert_not_found)
    }

    /**
     * Categories 9 and 2 always qualify, while categories 4 and 6 qualify only when rentPeriod
     * equals 2. For example, category 4 with rentPeriod 1 gives false and with rentPeriod 2 gives
     * true; any other category gives false.
     */
    private fun isRentContractAvailable(advert: Advert): Boolean {
        val categoryId = advert.categoryId
        if (listOf(9, 2).contains(categoryId)) {
            return true
        }

        return if (advert.rentPeriod != 2) {
            false
        } else listOf(4, 6).contains(categoryId)
    }

    private fun getAdvertParamsAsync(advert: Advert, coroutineScope: CoroutineScope): Deferred<AdvertParams> {
        return coroutineScope.async {
            // Category 43 skips the request entirely and gets empty AdvertParams.
            if (advert.categoryId == 43) {
                return@async AdvertParams()
            }

            when (val response = advertAppRepository.getAdvertParams(advert.id, advert.categoryId)) {
                is Response.Success -> response.result
                else -> AdvertParams()
            }
        }
    }

    private fun getAdvertPaymentServicesAsync(
        advert: Advert,
        source: String,
        coroutineScope: CoroutineScope
    ): Deferred<List<AdvertPaymentService>> {
        // No payment use case call is made when the advert is a new building, rejected, deleted or
        // draft, or is the current user's agent advert; only otherwise is source forwarded.
        return coroutineScope.async {
            if (arePaymentServicesAvailable(advert)) {
                return@async emptyList<AdvertPaymentService>()
            }

            if (isMyAdvertAtDalbebexAgent(advert)) {
                return@async emptyList<AdvertPaymentService>()
            }
            getAdvertPaymentServicesUseCase.execute(advert.id, source)
        }
    }

    /**
     * Compares as strings: a user id of 42 matches a dalbebexAgentAdvertOwnerId of "42".
     */
    private suspend fun isMyAdvertAtDalbebexAgent(advert: Advert): Boolean {
        // Without a signed-in user the advert cannot be the user's Dalbebex agent advert, so the
        // check returns false.
        val userId = getUserId() ?: return false
        return advert.dalbebexAgentAdvertOwnerId == userId.toString()
    }

    /**
     * True if any one of the four flags is set, and the caller then returns no payment services.
     */
    private fun arePaymentServicesAvailable(advert: Advert): Boolean {
        return advert.isNewBuilding || advert.isRejected || advert.isDeleted || advert.isDraft
    }

    private fun getAdvertInfrastructureAsync(
        advertId: String,
        coroutineScope: CoroutineScope
    ): Deferred<List<AdvertInfrastructureCategory>> = coroutineScope.async {
        // A non-success response gives the infrastructure section an empty category list.
        when (val response = advertInfrastructureRepository.getAdvertInfrastructure(advertId)) {
            is Response.Success -> response.result
            else -> listOf()
        }
    }

    /**
     * Null when getCurrentUser returns no user. One load calls this for isMyAdvert and again in
     * each agent check, so it can request the current user up to three times.
     */
    private suspend fun getUserId(): Long? {
        return userRepository.getCurrentUser(true)?.id
    }

    /**
     * Receives the outcome of execute: onAdvertDetailsLoaded with the assembled details, or
     * onAdvertDetailsLoadingFailed with an error text that handleErrorMessage never passes as
     * null.
     */
    interface AdvertDetailsPresenter {
        fun onAdvertDetailsLoaded(advertDetails: AdvertDetails)

        fun onAdvertDetailsLoadingFailed(message: String?)
    }
}
