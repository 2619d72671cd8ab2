package kz.albevo.bff.actions

/**
 * This interface serves as a callback for the refresh action.
 */
interface RefreshActionHandler {

    /**
     * Implemented by components that can be refreshed by id through RefreshAction.
     */
    fun onRefresh()
}
