/*
 * Exposes CDN cookies as a plain string.
 */
package kz.dalbebex.api.cdn

interface CdnManager {

  val cookies: String
}
