/*
 * Ties a form view's change listener to a lifecycle. The listener is attached on ON_START and
 * removed on ON_STOP, so changes made while stopped reach no listener.
 */
package kz.dalbebex.advert.create.presentation.steps.parameters.form.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class FormViewLifecycleObserver(
    private val formView: FormView,
    private val onFormValueChangeListener: FormView.OnFormValueChangeListener
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        formView.setOnFormValueChangeListener(onFormValueChangeListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // Passing null detaches the listener and drops the view's reference to it.
        formView.setOnFormValueChangeListener(null)
    }
}
