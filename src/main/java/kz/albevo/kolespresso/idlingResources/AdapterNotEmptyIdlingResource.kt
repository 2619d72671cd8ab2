/*
 * Idling resource that stays busy until its RecyclerView adapter has at least one item.
 */
package kz.albevo.kolespresso.idlingResources

import androidx.recyclerview.widget.RecyclerView

class AdapterNotEmptyIdlingResource<T : RecyclerView.Adapter<*>?>(adapter: T) :
  NonNullIdlingResource<T>(adapter) {

  override val isIdle: Boolean
    get() {
      return objectToWait!!.itemCount != 0
    }
}
