/*
 * Passes each sent-message result to observers; setChanged must come before notifyObservers, or
 * nothing is delivered.
 */
package kz.albevo.message.data

import java.util.Observable

import kz.albevo.message.data.model.MessageQueueResultData

class MessageQueueObservable : Observable() {

    fun onLocalMessageSent(resultData: MessageQueueResultData) {
        setChanged()
        notifyObservers(resultData)
    }
}
