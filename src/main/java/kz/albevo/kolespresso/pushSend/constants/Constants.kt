/*
 * Default values for a test push, and the bracketed form-field names that put each value under
 * data; the URL key sits deeper, under params and info.
 */
package kz.albevo.kolespresso.pushSend.constants

const val DEFAULT_PUSH_URL = "https://test-desktop.example/a/new"

const val DEFAULT_PUSH_TITLE = "push title"

const val DEFAULT_PUSH_BODY = "push body"

const val DEFAULT_PUSH_ID = "1"

const val PUSH_TYPE_INFO = "info"

const val DEFAULT_RECEIVER_USER = "69217295"

const val PUSH_RECEIVER_ID_KEY = "data[receiverid]"

const val PUSH_RECEIVER_USER_KEY = "data[receiverUser]"

const val PUSH_ID_KEY = "data[id]"

const val PUSH_TYPE_KEY = "data[type]"

const val PUSH_URL_KEY = "data[params][info][url]"

const val PUSH_TITLE_KEY = "data[title]"

const val PUSH_BODY_KEY = "data[body]"
