/*
 * Turns every account-fill link into a single account recharge screen, ignoring the URI's path and
 * query entirely.
 */
package kz.dalbebex.deeplink.parsers

import java.net.URI
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.parser.ScreenDataUriParser
import kz.dalbebex.payment.view.AccountRechargeRouter

class AccountFillAppParser : ScreenDataUriParser {

    override fun dispatchUri(uri: URI): ArrayList<ScreenData> {
        return arrayListOf(AccountRechargeRouter().createScreenData())
    }
}
