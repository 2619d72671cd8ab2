/*
 * Joins the cookie, CDN host and cookie-expiry operations into one repository.
 */
package kz.albevo.cdnmanager.domain.repository

internal interface CdnCookiesRepository : CookiesRepository, CdnRepository, CookiesExpireRepository
