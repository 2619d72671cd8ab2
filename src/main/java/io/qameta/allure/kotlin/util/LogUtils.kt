/*
 * Extension shortcuts for java.util.logging.Logger: debug and trace log at FINE, error at SEVERE,
 * warn at WARNING.
 */
package io.qameta.allure.kotlin.util

import java.util.logging.Level
import java.util.logging.Logger

/**
 * returns new logger for specified class
 */
inline fun <reified T: Any> loggerFor(): Logger = Logger.getLogger(T::class.java.name)

fun Logger.debug(message: String, throwable: Throwable? = null) = log(Level.FINE, message, throwable)

/**
 * Params reach the record as format arguments for {0}-style placeholders in message.
 */
fun Logger.debug(message: String, vararg params: Any) = log(Level.FINE, message, params)

/**
 * Shares FINE with debug, so no separate trace level exists.
 */
fun Logger.trace(message: String) = log(Level.FINE, message)

fun Logger.error(message: String, throwable: Throwable? = null) = log(Level.SEVERE, message, throwable)

fun Logger.error(message: String, vararg params: Any?) = log(Level.SEVERE, message, params)

fun Logger.warn(message: String, throwable: Throwable? = null) = log(Level.WARNING, message, throwable)
