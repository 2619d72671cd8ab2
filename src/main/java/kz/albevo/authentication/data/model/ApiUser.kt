package kz.albevo.authentication.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Used as the default for showAlertFor, so an absent value reads as empty rather than null.
 */
private const val EMPTY_STRING = ""

/**
 * User api model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
abstract class ApiUser(

    open val id: Long,

    open val localId: Long,
    open val userId: Long,

    open val email: String,

    open val name: String,

    open val createdAt: String,

    open val region: String? = null,

    open val regionId: String? = null,

    open val isActivated: Boolean,

    /**
     * Phones of this user
     */
    open val phones: List<String>?,

    /**
     * Current balance
     */
    open val balance: String?,

    /**
     * Main phone for user.
     */
    open val mainPhone: String?,

    /**
     * Tells us which alert our app should show
     */
    open val showAlertFor: String? = EMPTY_STRING,

    /**
     * Tells us allow add phone number or not
     */
    open val allowAddPhone: Boolean? = false


)
