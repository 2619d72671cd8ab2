/*
 * Espresso idling resource that reports idle once the resumed activity has the expected class's
 * simple name, so tests can wait for a screen transition. isIdleNow reads the first activity in
 * the RESUMED stage through nextActivity and compares simple names. On a match it notifies the
 * callback that Espresso registered.
 */
package kz.albevo.kolespresso.idlingResources

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.test.espresso.IdlingResource
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage

class ActivityIdling(expected: Class<out FragmentActivity>) : IdlingResource {
  private val expectedName: String
  private var resourceCallback: IdlingResource.ResourceCallback? = null

  init {
    // Only the simple name is kept, so same-named classes in different packages also match.
    expectedName = expected.simpleName
  }

  override fun getName(): String {
    return ActivityIdling::class.java.name
  }

  override fun isIdleNow(): Boolean {
    // When no activity is resumed, for example mid-transition, the resource counts as busy.
    val currentActivity = nextActivity ?: return false
    val isIdle = expectedName != null && expectedName == currentActivity.javaClass.simpleName

    if (isIdle) {
      resourceCallback?.onTransitionToIdle()
    }

    return isIdle
  }

  override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback) {
    resourceCallback = callback
  }

  /**
   * @return Activity that is currently in RESUMED Stage
   */
  private val nextActivity: Activity?
    get() {
      val activeActivities: Collection<Activity?> =
        ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)

      return if (activeActivities.iterator().hasNext()) {
        activeActivities.iterator().next()
      } else null
    }
}
