/*
 * Splits the description step's view model into an observable read side and a write side for the
 * text the user entered.
 */
package kz.dalbebex.post.presentation.description

import androidx.lifecycle.LiveData
import kz.dalbebex.post.presentation.description.model.PostAdvertDescriptionViewData

interface PostAdvertDescriptionContract {

    interface LiveDataProvider {

        val textInputViewDataLiveData: LiveData<PostAdvertDescriptionViewData>
    }

    interface Controller {

        fun onNextButtonClicked(enteredDescription: String)

        /**
         * Called from the fragment's onStop so typed text survives leaving the screen.
         */
        fun saveDescriptionValue(enteredDescription: String)
    }
}
