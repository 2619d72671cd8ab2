/*
 * Copies the interactor's collection of already sent single analytics events into a Bundle as a
 * string array, and adds them back from that array on restore.
 */
package kz.dalbebex.advert.create.domain

import android.os.Bundle

private const val ANALYTICS_SENT_EVENTS_KEY = "analytics_sent_events_key"

internal class CreateAdvertDomainState(
	private val createAdvertInteractor: CreateAdvertInteractor
) {
	fun saveState(outState: Bundle) {
		outState.putStringArray(
			ANALYTICS_SENT_EVENTS_KEY,
			createAdvertInteractor.analyticsSentSingleEvents.toTypedArray()
		)
	}

	fun restoreState(savedInstanceState: Bundle) {
		// Expects an array written by saveState under this key, and adds to whatever the
		// collection already holds rather than replacing it.
		val sentEvents =
			savedInstanceState.get(ANALYTICS_SENT_EVENTS_KEY) as Array<String>
		createAdvertInteractor.analyticsSentSingleEvents.addAll(sentEvents)
	}
}
