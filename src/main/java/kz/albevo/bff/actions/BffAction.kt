package kz.albevo.bff.actions

/**
 * Key under which a target URI is expected in action data.
 */
const val URI_KEY = "uri"

/**
 * Interface for actions
 */
interface BffAction {

    /** Performs the action with the given context and returns whether it was performed. */
    fun performWithContext( context: BffActionContext, listener: BffActionListener? = null ): Boolean
}
