/*
 * Navigation command telling the view to collect and save headers.
 */
package kz.albevo.devoptions.headers.presentation

class Save : HeadersNavigation()
