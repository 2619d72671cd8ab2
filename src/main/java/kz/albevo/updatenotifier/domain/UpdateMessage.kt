/*
 * Domain form of the version-check reply that classifies its result string, ignoring case.
 */
package kz.albevo.updatenotifier.domain

data class UpdateMessage(
    val result: String,
    val error: String?,
    val link: String?,
    val title: String?,
    val positiveText: String?,
    val negativeText: String?
) {
    /**
     * Any result other than "ok" counts as a message, so "Emergency" and "update" both return
     * true.
     */
    fun isMessageAvailable(): Boolean = !"ok".equals(result, true)

    fun isEmergency(): Boolean {
        return "emergency".equals(result, true)
    }
}
