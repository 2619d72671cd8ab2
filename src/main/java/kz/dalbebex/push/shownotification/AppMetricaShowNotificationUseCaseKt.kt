/*
 * Data key that the AppMetrica use case reads and then rewrites.
 */
package kz.dalbebex.push.shownotification

const val APP_METRICA_PUSH_KEY = "yamp"
