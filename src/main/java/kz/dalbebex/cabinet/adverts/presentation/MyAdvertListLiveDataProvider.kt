/*
 * Exposes the storage-name subtitle stream to the list screen.
 */
package kz.dalbebex.cabinet.adverts.presentation

import androidx.lifecycle.LiveData

interface MyAdvertListLiveDataProvider {

    fun getSubtitleLiveData(): LiveData<String>
    
}
