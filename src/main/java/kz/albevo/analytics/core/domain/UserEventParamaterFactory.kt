/*
 * Declares a single builder for the user type event parameter.
 */
package kz.albevo.analytics.core.domain

import kz.albevo.analytics.core.domain.model.EventParameter

interface UserEventParamaterFactory {
    fun createUserTypeParameter(userType: String): EventParameter
}
