package kz.albevo.postadvert.domain.model

import java.util.Observable

// Observable that notifies observers when the post contact field error changes
class PostContactFieldObservable : Observable() {

    var error: PostContactErrors? = null
        set(value) {
            field = value
            // Every assignment notifies, even when the same value is set again.
            setChanged()
            notifyObservers()
        }
}
