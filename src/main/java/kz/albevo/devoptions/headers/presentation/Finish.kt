/*
 * Navigation event that makes HeadersActivity close itself with finish().
 */
package kz.albevo.devoptions.headers.presentation

class Finish : HeadersNavigation()
