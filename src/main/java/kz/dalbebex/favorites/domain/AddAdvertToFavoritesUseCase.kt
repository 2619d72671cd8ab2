/*
 * Adds an advert to favorites in two phases: a local phase, then a server or pending phase. The
 * local phase saves the advert to the favorites database, notifies the presenter and records the
 * note change in the notes repository. If credentials are present, getResponse picks an API save
 * or remove call from the Note variant, and the outcome decides whether the server timestamp is
 * stored or the advert is flagged for sending. Without credentials the advert is only flagged for
 * sending. Note analytics follow the outcome, and execute waits for the API result because the
 * repository returns it directly.
 */
package kz.dalbebex.favorites.domain

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.api.response.FavoriteResponse
import kz.dalbebex.db.DBFavorites
import kz.dalbebex.favorites.presentation.model.Note
import kz.dalbebex.main.domain.NotesRepository
import kz.dalbebex.notes.analytics.NotesAnalyticsFacade
import kz.dalbebex.notes.analytics.model.NotesSource
import kz.dalbebex.objects.Advert
import kz.dalbebex.utils.PreferenceUtils
import kz.dalbebex.utils.Util
import kz.dalbebex.utils.toSafeLong
import kz.dalbebex.utils.toStringOrEmpty

/**
 * Serves both as the empty note text and as the fallback for a null advert id in every API call.
 */
private const val EMPTY_NOTE = ""

private val TAG = Logger.makeLogTag("AddAdvertToFavoritesUseCase")

class AddAdvertToFavoritesUseCase(
    private val favoriteAdvertsRepository: FavoriteAdvertsRepository,
    private val credentialStorage: CredentialStorage,
    private val dbFavorites: DBFavorites,
    private val notesRepository: NotesRepository,
    private val notesAnalyticsFacade: NotesAnalyticsFacade
) {

    // Local saving and the presenter callback come before any network work, so the presenter sees
    // the advert even when the later API call fails.
    fun execute(
        advert: Advert,
        note: Note,
        eventOrigin: String?,
        presenter: Presenter
    ) {
        dbFavorites.saveAdvert(advert)
        presenter.onAdvertAddedToLocalFavorites(advert, note)
        // An exhaustive three-way when in getResponse shows Note has the variants Nothing, Added
        // and Removed, so this else only covers Nothing and leaves any stored note untouched.
        when (note) {
            is Note.Added -> notesRepository.saveNote(advert.id.toSafeLong(), note.text)
            is Note.Removed -> notesRepository.removeNote(advert.id.toSafeLong())
            else -> {
                // ничего не делать
            }
        }

        // A non-null credential read is the only test for a logged-in user.
        if (credentialStorage.read() != null) {
            handleAddingFavoriteForAuthorizedUser(advert, note, eventOrigin)
        } else {
            handleAddingFavoriteForUnauthorizedUser(advert, note, eventOrigin)
        }
    }

    private fun handleAddingFavoriteForAuthorizedUser(
        advert: Advert,
        newNoteState: Note,
        eventOrigin: String?
    ) {
        when (val response = getResponse(advert, newNoteState)) {
            is Response.Success -> {
                // Stores the server's timestamp so later calls that read getLastFavoriteUpdatedAt
                // send it to the API.
                PreferenceUtils.saveLastUpdateFavoriteTime(response.result.lastUpdatedAt)
                handleSuccessOperationWithNote(newNoteState, advert, eventOrigin)
            }

            is Response.Error -> {
                Logger.e(TAG, "Error saving advert " + advert.id)
                // The advert stays in the local database but is marked as still needing to be sent
                // to the server.
                dbFavorites.updateAdvertNeedToSend(advert.id, true)
                handleFailureOperationWithNote(newNoteState, advert, response.error, eventOrigin)
            }
        }
    }

    private fun handleAddingFavoriteForUnauthorizedUser(
        advert: Advert,
        newNoteState: Note,
        eventOrigin: String?
    ) {
        // Stores a fixed timestamp in place of a server one, because no server call is made for a
        // user without credentials.
        PreferenceUtils.saveLastUpdateFavoriteTime("1900-00-00 00:00:00")
        dbFavorites.updateAdvertNeedToSend(advert.id, true)
        // Note changes are reported as successful here even though nothing reached the server,
        // while Nothing sends no event.
        if (newNoteState is Note.Added || newNoteState is Note.Removed) {
            handleSuccessOperationWithNote(newNoteState, advert, eventOrigin)
        }
    }

    private fun getResponse(
        advert: Advert,
        newNoteState: Note
    ): Response<FavoriteResponse, Exception> =
        when (newNoteState) {
            is Note.Nothing -> getResponseForAddingToFavoriteAdvertWithoutNote(advert)
            is Note.Added -> getResponseForMakingNote(advert, newNoteState)
            is Note.Removed -> getResponseForRemovingNote(advert)
        }

    // Empty text means the note was erased. A favorited advert is re-saved with an empty note, and
    // one that is not favorite is removed with withNote true. For example, clearing the note on an
    // advert whose isFavorite is false produces a remove call, not a save.
    private fun getResponseForMakingNote(
        advert: Advert,
        newNoteState: Note.Added
    ) = if (newNoteState.text.isNotEmpty()) {
        favoriteAdvertsRepository.saveFavoriteAdvertToApi(
            PreferenceUtils.getLastFavoriteUpdatedAt(),
            advert.id ?: EMPTY_NOTE,
            Util.getDate(advert.mFavoriteAddedDate),
            newNoteState.text,
            DEFAULT_ADVERT_TYPE
        )
    } else {
        if (advert.isFavorite) {
            favoriteAdvertsRepository.saveFavoriteAdvertToApi(
                PreferenceUtils.getLastFavoriteUpdatedAt(),
                advert.id ?: EMPTY_NOTE,
                Util.getDate(advert.mFavoriteAddedDate),
                EMPTY_NOTE,
                DEFAULT_ADVERT_TYPE
            )
        } else {
            favoriteAdvertsRepository.removeFavoriteAdvertFromApi(
                PreferenceUtils.getLastFavoriteUpdatedAt(),
                advert.id ?: EMPTY_NOTE,
                DEFAULT_ADVERT_TYPE,
                true
            )
        }
    }

    // Follows the same branching as the empty-text case of getResponseForMakingNote.
    private fun getResponseForRemovingNote(advert: Advert) =
        if (advert.isFavorite) {
            favoriteAdvertsRepository.saveFavoriteAdvertToApi(
                PreferenceUtils.getLastFavoriteUpdatedAt(),
                advert.id ?: EMPTY_NOTE,
                Util.getDate(advert.mFavoriteAddedDate),
                EMPTY_NOTE,
                DEFAULT_ADVERT_TYPE
            )
        } else {
            favoriteAdvertsRepository.removeFavoriteAdvertFromApi(
                PreferenceUtils.getLastFavoriteUpdatedAt(),
                advert.id ?: EMPTY_NOTE,
                DEFAULT_ADVERT_TYPE,
                true
            )
        }

    // With no note change, the note already on the advert is sent again, and a null note is sent
    // as empty text.
    private fun getResponseForAddingToFavoriteAdvertWithoutNote(advert: Advert) =
        favoriteAdvertsRepository.saveFavoriteAdvertToApi(
            PreferenceUtils.getLastFavoriteUpdatedAt(),
            advert.id ?: EMPTY_NOTE,
            Util.getDate(advert.mFavoriteAddedDate),
            advert.note.orEmpty(),
            DEFAULT_ADVERT_TYPE
        )

    // Maps the note change to an event. Added with empty text gives a delete event with
    // ErasedText, Added with text gives a success event with New or Edit by isCreatingNote,
    // Removed gives a delete event with ClickDelete, and Nothing gives no event.
    private fun handleSuccessOperationWithNote(
        newNoteState: Note,
        advert: Advert,
        eventOrigin: String?
    ) {
        if (newNoteState is Note.Added) {
            if (newNoteState.text.isEmpty()) {
                notesAnalyticsFacade.sendDeleteNoteEvent(
                    eventOrigin,
                    advert.categoryId.toStringOrEmpty(),
                    advert.id,
                    NotesSource.ErasedText
                )
            } else {
                notesAnalyticsFacade.sendAddNoteSuccessEvent(
                    eventOrigin,
                    advert.categoryId.toStringOrEmpty(),
                    advert.id,
                    if (newNoteState.isCreatingNote) NotesSource.New else NotesSource.Edit
                )
            }
        } else if (newNoteState is Note.Removed) {
            notesAnalyticsFacade.sendDeleteNoteEvent(
                eventOrigin,
                advert.categoryId.toStringOrEmpty(),
                advert.id,
                NotesSource.ClickDelete
            )
        }
    }

    // Only Added produces an error event, and it carries the exception message or empty text;
    // failed Removed and Nothing operations send no analytics.
    private fun handleFailureOperationWithNote(
        newNoteState: Note,
        advert: Advert,
        exception: Exception,
        eventOrigin: String?
    ) {
        if (newNoteState is Note.Added) {
            notesAnalyticsFacade.sendAddNoteErrorEvent(
                eventOrigin,
                advert.categoryId.toStringOrEmpty(),
                advert.id,
                if (newNoteState.isCreatingNote) NotesSource.New else NotesSource.Edit,
                exception.message.orEmpty()
            )
        }
    }

    // Called once per execute, before the note repository and the API are touched.
    interface Presenter {
        fun onAdvertAddedToLocalFavorites(advert: Advert, note: Note)
    }
}
