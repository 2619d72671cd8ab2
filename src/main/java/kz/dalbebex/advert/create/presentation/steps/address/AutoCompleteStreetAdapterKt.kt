package kz.dalbebex.advert.create.presentation.steps.address
