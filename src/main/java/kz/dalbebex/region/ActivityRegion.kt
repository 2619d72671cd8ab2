package kz.dalbebex.region

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import kz.dalbebex.objects.Region
import kz.dalbebex.ui.BaseDalbebexFragmentActivity

/** Активити выбора региона */
class ActivityRegion : BaseDalbebexFragmentActivity(), FragmentRegion.onRegionSelectedListener {

    /** Установка начальны параметров */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val initialFragment = FragmentRegion.newInstance()
        supportFragmentManager.beginTransaction().replace(android.R.id.content, initialFragment).commit()
    }

    /**
     * Обработка выбора региона.
     * Формируется интент с полученными данными, ипользуемыми дальше,
     * а также устанавливается результат и завершается активити.
     */
    override fun onRegionSelected(parentIds: List<String>?, region: Region?) {
        val intent = Intent()
        // Both extras may be null; a null parent list is stored as a null array rather than left
        // out.
        intent.putExtra(EXTRA_REGION_PARENTS_ID, parentIds?.toTypedArray())
        // The cast picks the Parcelable overload of putExtra; a null region is passed through as
        // null.
        intent.putExtra(EXTRA_REGION, region as Parcelable?)
        // Set before finish() so the caller gets RESULT_OK with these extras.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {

        /** Метод открытия активити выбора региона */
        @JvmStatic
        fun createIntent(context: Context?): Intent {
            return Intent(context, ActivityRegion::class.java)
        }
    }
}

const val EXTRA_REGION = "extra_region"
const val EXTRA_REGION_PARENTS_ID = "extra_region_parents_id"
