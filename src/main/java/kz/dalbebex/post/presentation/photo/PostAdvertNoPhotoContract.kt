/*
 * Exposes the no-photo screen's description text as read-only LiveData.
 */
package kz.dalbebex.post.presentation.photo

import androidx.lifecycle.LiveData

interface PostAdvertNoPhotoContract {

    interface LiveDataProvider {
        val descriptionLiveData: LiveData<String>
    }
}
