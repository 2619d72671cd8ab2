package kz.dalbebex.cabinet.billing.bonusinfo.presentation

import android.content.Context
import android.content.Intent

/**
 * Builds the entry Intent, so callers need not reference BonusInfoActivity directly.
 */
class BonusInfoRouter {

    /**
     * Создает Intent для перехода на экран BonusInfo.
     */
    fun createIntent(context: Context): Intent {
        return Intent(context, BonusInfoActivity::class.java)
    }
}
