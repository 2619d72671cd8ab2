/*
 * How long the success sheet stays before notifying its host: 3000 ms.
 */
package kz.albevo.kolesadesign.dialog.bottom_sheet

import java.util.concurrent.TimeUnit

internal val SHOW_DELAY_IN_MILLIS = TimeUnit.SECONDS.toMillis(3)
