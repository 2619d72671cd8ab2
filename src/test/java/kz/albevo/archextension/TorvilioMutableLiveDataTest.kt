/*
 * Checks that a TorvilioMutableLiveData event reaches observers registered with observeOnce only
 * once, while observers registered with observe receive the held value on every registration. Each
 * Screen is a separate owner that is already resumed, so every observer is active as soon as it is
 * registered.
 */
package kz.albevo.archextension

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.albevo.archextension.extensions.observe
import kz.albevo.archextension.extensions.observeOnce

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TorvilioMutableLiveDataTest {

    private class Screen : LifecycleOwner {
        /**
         * createUnsafe builds a registry without main-thread checks. Setting RESUMED here makes
         * each observer active at once, so values are delivered during the value assignment or the
         * observe call itself.
         */
        override val lifecycle = LifecycleRegistry.createUnsafe(this).apply {
            currentState = Lifecycle.State.RESUMED
        }
    }

    @Test
    fun `a one-shot event reaches a recreated screen once, while plain observers see every value`() {
        val events = TorvilioMutableLiveData<String>()
        val onceSeen = mutableListOf<String>()
        val allSeen = mutableListOf<String>()
        events.observe(Screen()) { allSeen.add(it) }
        events.observeOnce(Screen()) { onceSeen.add(it) }

        events.value = "open details"
        // the screen is created again (rotation) and observes anew: the handled event is not replayed
        events.observeOnce(Screen()) { onceSeen.add(it) }
        // A plain observer registered after the value was set still gets the held value, which is
        // why allSeen ends up with two copies.
        events.observe(Screen()) { allSeen.add(it) }

        assertEquals(listOf("open details"), onceSeen)
        assertEquals(listOf("open details", "open details"), allSeen)

        events.value = "open map"
        // Although two observeOnce registrations now exist, the new value is expected to add
        // exactly one entry.
        assertEquals(listOf("open details", "open map"), onceSeen)
    }
}
