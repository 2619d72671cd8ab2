/*
 * Form values for deleting an advert; project has no default and must always be supplied.
 */
package kz.albevo.kolespresso.moderation.dataModel

data class ModerationData(
    val moderatorId: String = "157489",
    val moderatorLogin: String = "moderator@example.com",
    val moderatorReason: String = "",
    val moderatorReasonDescription: String = "",
    val sendNotify: String = "0",
    val automoderationCode: String = "",
    val project: String
)
