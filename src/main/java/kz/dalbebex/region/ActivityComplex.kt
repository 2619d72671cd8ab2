/*
 * Shows FragmentComplex for the region id passed in the launch intent. When the fragment reports a
 * chosen complex, the activity returns that complex's name and id to the caller as an OK result
 * and closes. Callers should build the intent with createIntent, which stores the region id under
 * the same "id" key that onCreate reads. Callers read the result with EXTRA_COMPLEX_NAME and
 * EXTRA_COMPLEX_ID.
 */
package kz.dalbebex.region

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import kz.dalbebex.region.ui.complex.SelectedComplexData
import kz.dalbebex.ui.BaseDalbebexFragmentActivity

/** Активити выбора комплекса */
class ActivityComplex : BaseDalbebexFragmentActivity(), FragmentComplex.onComplexSelectedListener {

    /** Установка начальны параметров */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the "id" extra the activity throws here and crashes at start rather than showing
        // complexes with no region.
        val regionId = intent.getStringExtra("id") ?: throw IllegalArgumentException("You should provide required arguments")
        val initialFragment = FragmentComplex.newInstance(regionId)
        // Runs on every onCreate, including recreation, so a new fragment always replaces whatever
        // sits in the content view.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, initialFragment).commit()
    }

    /**
     * Обработка выбора комплекса.
     * Формируется интент с полученными данными, ипользуемыми дальше,
     * а также устанавливается результат и завершается активити.
     */
    override fun onComplexSelected(selectedComplexData: SelectedComplexData) {
        val intent = Intent()
        intent.putExtra(EXTRA_COMPLEX_NAME, selectedComplexData.name)
        intent.putExtra(EXTRA_COMPLEX_ID, selectedComplexData.id)
        // The result must be set before finish() so the caller receives these extras with
        // RESULT_OK.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {

        /** Метод открытия активити выбора комплекса */
        @JvmStatic
        fun createIntent(context: Context?, regionId: String): Intent {
            return Intent(context, ActivityComplex::class.java).putExtra("id", regionId)
        }
    }
}

const val EXTRA_COMPLEX_ID = "extra_complex_id"
const val EXTRA_COMPLEX_NAME = "extra_complex_name"
