/*
 * Relative path of the agreement page, appended directly to the website endpoint.
 */
package kz.dalbebex.web

const val AGREEMENT_URL = "content/special/agreement"
