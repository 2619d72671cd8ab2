/*
 * Single-method contract that produces a date as a String, which a lambda can implement.
 */
package kz.albevo.message.domain

fun interface DateFactory {
    fun createDate() : String
}
