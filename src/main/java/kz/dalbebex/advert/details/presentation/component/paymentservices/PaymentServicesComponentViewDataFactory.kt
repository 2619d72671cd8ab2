/*
 * Builds view data for the payment services block from advert details. The top margin depends on
 * whether the claim block is shown. Payment entries keep their order: package entries become
 * Package items and the rest become Service items. Only the "auto-re" service gets an activation
 * state and an empty subtitle; every other service carries a null state and its own subtitle.
 */
package kz.dalbebex.advert.details.presentation.component.paymentservices

import androidx.annotation.DimenRes
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.advert.details.domain.model.AdvertDetails
import kz.dalbebex.advert.details.domain.model.AdvertPaymentService
import kz.dalbebex.payment.model.DalbebexService

class PaymentServicesComponentViewDataFactory(val resourceManager: ResourceManager) {

    fun createViewData(advertDetails: AdvertDetails): PaymentServicesComponentViewData {
        return PaymentServicesComponentViewData(
            topMarginRes = getTopMargin(advertDetails.isClaimAvailable),
            paymentItems = getPaymentItems(advertDetails)
        )
    }

    // skip the first non-package service if the advert is archived or has limited payment
    private fun getPaymentItems(advertDetails: AdvertDetails): List<PaymentService> {
        // Example: an archived advert with [package P, service A, service B] yields [Package P,
        // Service B]. Packages are never skipped, and at most one service is dropped. When the
        // advert is neither archived nor limited, every entry is kept in order.
        var skippedFirstPay = false
        val res = mutableListOf<PaymentService>()
        advertDetails.paymentServices.forEach {
            when {
                it.isPackage -> res.add(createPackage(it))
                (advertDetails.advert.isArchived || advertDetails.advert.isLimitPay) && !skippedFirstPay -> skippedFirstPay = true
                else -> res.add(createService(it))
            }
        }
        return res
    }

    private fun createService(service: AdvertPaymentService) = PaymentService.Service(
        icon = DalbebexService.getServiceIcon(service.serviceName),
        title = service.buttonText,
        subtitle = getServiceSubtitle(service),
        isActive = getServiceActivationState(service),
        serviceName = service.serviceName
    )

    private fun createPackage(service: AdvertPaymentService) = PaymentService.Package(
        icon = DalbebexService.getServiceIcon(service.serviceName),
        title = service.title,
        subtitle = getPackageSubtitle(service.description),
        discount = resourceManager.getString(
            R.string.fragment_advert_details_package_discount_fmt,
            service.discount
        ),
        buttonText = service.buttonText,
        packageName = service.serviceName
    )

    private fun getServiceSubtitle(service: AdvertPaymentService): String {
        return if (service.serviceName == "auto-re") EMPTY else service.subtitle
    }

    private fun getPackageSubtitle(packageDescription: String): String {
        // Keeps the text before the first comma, so "a, b" gives "a"; with no comma the whole
        // description is returned.
        return packageDescription.substringBefore(PACKAGE_SUBTITLE_DELIMINATOR)
    }

    private fun getServiceActivationState(service: AdvertPaymentService): Boolean? {
        return if (service.serviceName == "auto-re") service.isActive else null
    }

    /**
     * Zero top margin when the claim block is available, margin_32x otherwise.
     */
    @DimenRes
    private fun getTopMargin(isClaimBlockAvailable: Boolean): Int =
        if (isClaimBlockAvailable) R.dimen.view_zero_margin else R.dimen.margin_32x
}
