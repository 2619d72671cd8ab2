/*
 * Log tag and a default page size of 50, which the repository uses as its offset cap.
 */
package kz.dalbebex.search.results

import kz.albevo.sdk.util.Logger

private val TAG: String = Logger.makeLogTag("SearchResultsViewModel")
const val LIMIT = 50
