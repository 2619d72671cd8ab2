/*
 * Defines the status string that marks a successful service reply.
 */
@file:JvmName("ServiceResponseKt")

package kz.dalbebex.api.response

const val SUCCESS_STATUS = "ok"
