/*
 * Builds an explicit intent that opens the bug-report activity from any context.
 */
package kz.dalbebex.bugreport.router

import android.content.Context
import android.content.Intent
import kz.dalbebex.bugreport.ReportBugActivity

class ReportBugRouter {

    fun createIntent(context: Context): Intent = Intent(context, ReportBugActivity::class.java)
}
