package kz.dalbebex.advert.map.presentation
