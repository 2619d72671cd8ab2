package kz.dalbebex.cabinet.domain.interactor
