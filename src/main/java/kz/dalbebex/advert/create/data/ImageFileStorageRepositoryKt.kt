package kz.dalbebex.advert.create.data
