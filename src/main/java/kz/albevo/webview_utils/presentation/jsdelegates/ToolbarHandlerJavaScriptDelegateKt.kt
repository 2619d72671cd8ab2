/*
 * Event names that toggle the toolbar, matched case-sensitively by string equality.
 */
@file:JvmName("ToolbarHandlerJavaScriptDelegateKt")

package kz.albevo.webview_utils.presentation.jsdelegates

const val HIDE_TOOLBAR = "HideToolBar"

const val SHOW_TOOLBAR = "ShowToolBar"
