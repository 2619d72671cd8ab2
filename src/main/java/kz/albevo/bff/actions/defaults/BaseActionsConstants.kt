/*
 * Holds the string names for the base actions; BaseActionFactory matches the four names below
 * exactly.
 */
package kz.albevo.bff.actions.defaults

/**
 * Default base action names
 */
const val BASE_ACTIONS = "base"
const val LOADING_STATE = "loading-state"
const val TOGGLE_VIEW_VISIBILITY = "toggle-view-visibility"
const val REFRESH = "refresh"
const val CHANGE_VIEW_STATE = "change-view-state"
