package kz.albevo.nps.presentation.model

import android.view.View
import kz.albevo.nps.domain.model.TranslatableString

/**
 * Сущность поинта оценки
 */
data class NpsRate(val button: View, val hint: View, val commentHint: TranslatableString)
