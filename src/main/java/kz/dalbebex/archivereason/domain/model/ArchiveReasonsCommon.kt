/*
 * Parcelable questionnaire: a title plus its list of archive reasons.
 */
package kz.dalbebex.archivereason.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ArchiveReasonsCommon(val title: String, val archiveReasons: List<ArchiveReason>) : Parcelable
