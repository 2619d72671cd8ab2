/*
 * Extension that reads a Koin property by key, typed as String.
 */
package kz.albevo.koinextensions

import org.koin.core.scope.Scope

fun Scope.getPropertyString(key: String) = getProperty<String>(key)
