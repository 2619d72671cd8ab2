/*
 * Merges fifteen per-component controller interfaces into one type, so one implementing class must
 * satisfy all of them and can be passed wherever any single component controller is expected. It
 * adds no members and no default behaviour of its own.
 */
package kz.dalbebex.advert.details.presentation

import kz.dalbebex.advert.details.presentation.component.agent.AgentComponentController
import kz.dalbebex.advert.details.presentation.component.buildingparams.BuildingParamsComponentController
import kz.dalbebex.advert.details.presentation.component.callbuttonscomponent.CallButtonsComponentController
import kz.dalbebex.advert.details.presentation.component.claim.ClaimComponentController
import kz.dalbebex.advert.details.presentation.component.description.DescriptionComponentController
import kz.dalbebex.advert.details.presentation.component.footerbuttons.FooterButtonsComponentController
import kz.dalbebex.advert.details.presentation.component.gid.GidComponentController
import kz.dalbebex.advert.details.presentation.component.infrastructure.InfrastructureComponentController
import kz.dalbebex.advert.details.presentation.component.mainparams.MainParamsComponentController
import kz.dalbebex.advert.details.presentation.component.map.MapComponentController
import kz.dalbebex.advert.details.presentation.component.owner.OwnerComponentController
import kz.dalbebex.advert.details.presentation.component.paymentservices.PaymentServicesComponentController
import kz.dalbebex.advert.details.presentation.component.rejectreason.RejectReasonController
import kz.dalbebex.advert.details.presentation.component.relatedadverts.RelatedAdvertsComponentController
import kz.dalbebex.advert.details.presentation.component.rentcontract.RentContractController

/**
 * Kotlin lets an interface extend many interfaces, and if two of these declare the same signature,
 * an implementation writes one override for both, while a clash in return types stops compilation.
 * This type does not extend AdvertDetailsContract.Controller, so screen-level events stay on that
 * separate interface.
 */
interface AdvertDetailsController :
    GidComponentController,
    MapComponentController,
    RentContractController,
    ClaimComponentController,
    RelatedAdvertsComponentController,
    CallButtonsComponentController,
    OwnerComponentController,
    AgentComponentController,
    PaymentServicesComponentController,
    BuildingParamsComponentController,
    RejectReasonController,
    FooterButtonsComponentController,
    DescriptionComponentController,
    MainParamsComponentController,
    InfrastructureComponentController
