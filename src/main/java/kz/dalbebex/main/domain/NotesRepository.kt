/*
 * Declares loading, reading, saving and removing advert notes, each keyed by advert id.
 */
package kz.dalbebex.main.domain

interface NotesRepository {

    fun loadNotesFromApi()

    fun getNote(advertId: Long): String?

    fun saveNote(advertId: Long, noteText: String)

    fun removeNote(advertId: Long)
}
