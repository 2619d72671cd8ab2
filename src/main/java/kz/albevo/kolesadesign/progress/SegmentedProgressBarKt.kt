/*
 * Divider width between segments: 4 dp, truncated to whole pixels.
 */
package kz.albevo.kolesadesign.progress

import android.content.res.Resources

internal val DIVIDER_FIXED_WIDTH = (4 * Resources.getSystem().displayMetrics.density).toInt()
