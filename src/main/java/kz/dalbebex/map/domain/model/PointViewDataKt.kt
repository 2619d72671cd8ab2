package kz.dalbebex.map.domain.model
