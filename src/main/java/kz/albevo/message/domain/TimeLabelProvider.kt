/*
 * Turns a Date into a time label String; a lambda can implement it.
 */
package kz.albevo.message.domain

import java.util.Date

fun interface TimeLabelProvider {

    fun getTimeLabel(date: Date): String
}
