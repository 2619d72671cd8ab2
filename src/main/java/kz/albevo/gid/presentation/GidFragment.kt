package kz.albevo.gid.presentation

/**
 * Name under which the handler object is exposed to page JavaScript.
 */
private const val GID_JAVA_SCRIPT_INTERFACE_NAME = "androidCallbackHandler"
