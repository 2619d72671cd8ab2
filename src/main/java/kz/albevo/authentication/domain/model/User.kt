/*
 * Holds a user's account data. Every property is open so that subclasses can override it, and
 * region, alert text and the add-phone flag have defaults.
 */
package kz.albevo.authentication.domain.model

import java.util.Date

private const val EMPTY_STRING = ""

open class User(
    open val id: Long,
    open val localId: Long,
    open val email: String,
    open val name: String,
    open val createdAt: Date,
    open val region: Region? = null,
    open val isActivated: Boolean,
    open val phones: List<Phone>,
    open val balance: Long,
    open val showAlertFor: String = EMPTY_STRING,
    open val allowAddPhone: Boolean? = null
)
