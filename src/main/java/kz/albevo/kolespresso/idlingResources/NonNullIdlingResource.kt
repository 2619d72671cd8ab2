/*
 * Base Espresso idling resource that holds one object to wait on: a null object counts as busy,
 * otherwise the subclass's isIdle decides, and a true result notifies the registered callback.
 */
package kz.albevo.kolespresso.idlingResources

import androidx.test.espresso.IdlingResource

/**
 * Base implementation idle resource for non null objects.
 */
abstract class NonNullIdlingResource<T>(protected var objectToWait: T) :
  IdlingResource {

  protected var resourceCallback: IdlingResource.ResourceCallback? = null

  override fun getName(): String {
    return this.javaClass.simpleName
  }

  override fun isIdleNow(): Boolean {
    if (objectToWait == null) {
      return false
    }

    val idle = isIdle
    if (idle) {
      // Relies on Espresso having called registerIdleTransitionCallback first; if the callback is
      // still null, the !! throws.
      resourceCallback!!.onTransitionToIdle()
    }

    return idle
  }

  protected abstract val isIdle: Boolean

  override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback) {
    resourceCallback = callback
  }

}
