/*
 * Hosts the payment history web page: on creation it inflates the layout and, unless a
 * PaymentBillFragment already exists, asks PaymentBillRouter for one built from the intent's "url"
 * and "extra_headers" extras and a localized title, then puts it into the container.
 */
package kz.albevo.paymentbill.presentation

import android.content.res.AssetManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import kz.albevo.paymentbill.PaymentBillRouter
import kz.albevo.paymentbill.R
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import org.koin.android.ext.android.inject

/**
 * Activity для отображения чеков оплаты через веб-страницу.
 */
class PaymentBillActivity : AppCompatActivity() {

    private val paymentBillRouter by inject<PaymentBillRouter>()
    private val resourceManager by inject<ResourceManager>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_bill)

        setupWebViewFragment()
    }

    /*
     * Возвращает AssetManager из ресурсов активити.
     */
    override fun getAssets(): AssetManager = resources.assets

    private fun setupWebViewFragment() {
        val alreadyCreated = supportFragmentManager.fragments.any {
            it is PaymentBillFragment
        }

        // After recreation the fragment manager already holds the fragment, so replacing it here
        // would throw away the fragment that was restored with its state.
        if (alreadyCreated) return

        val url = requireNotNull(intent?.getStringExtra("url"))
        // Both extras must be present: a missing url fails requireNotNull, and the headers extra
        // must be a HashMap of strings for this cast to succeed.
        val extraHeaders = intent?.getSerializableExtra("extra_headers") as HashMap<String, String>

        val title = resourceManager.getString(R.string.payment_history)

        val paymentBillFragment = paymentBillRouter.createFragment(
            title = title,
            url = url,
            extraHeaders = extraHeaders
        )

        supportFragmentManager.beginTransaction()
            .replace(R.id.activity_payment_bill_container, paymentBillFragment)
            .commit()
    }
}
