/*
 * Builds the two entry points to the payment bill screen: an Intent that starts
 * PaymentBillActivity, or a PaymentBillFragment with an arguments Bundle. Both store the url and
 * the header map under the shared keys from PaymentBillRouterKt. Only the fragment path also
 * stores a title.
 */
package kz.albevo.paymentbill

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import java.io.Serializable
import kz.albevo.paymentbill.presentation.PaymentBillActivity
import kz.albevo.paymentbill.presentation.PaymentBillFragment

class PaymentBillRouter {

    fun createIntent(context: Context, url: String): Intent {
        // Passes an empty map, so the headers extra is still written when the caller gives no
        // headers.
        return createIntent(
            context,
            url,
            HashMap()
        )
    }

    fun createIntent(
        context: Context,
        url: String,
        extraHeaders: HashMap<String, String> = HashMap()
    ): Intent {
        val intent = Intent(context, PaymentBillActivity::class.java)
        intent.putExtra(URL_KEY, url)
        intent.putExtra(EXTRA_HEADERS_KEY, extraHeaders as Serializable)
        return intent
    }

    fun createFragment(title: String, url: String): Fragment {
        return createFragment(
            title,
            url,
            HashMap()
        )
    }

    fun createFragment(
        title: String,
        url: String,
        extraHeaders: HashMap<String, String> = HashMap()
    ): Fragment {
        return PaymentBillFragment()
            .apply {
                // The arguments are set before the fragment is returned, so the caller receives it
                // already set up.
                arguments = Bundle()
                    .apply {
                        putString(TITLE_KEY, title)
                        putString(URL_KEY, url)
                        putSerializable(EXTRA_HEADERS_KEY, extraHeaders as Serializable)
                    }
            }
    }
}
