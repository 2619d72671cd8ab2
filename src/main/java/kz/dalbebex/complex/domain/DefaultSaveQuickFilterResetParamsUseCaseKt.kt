package kz.dalbebex.complex.domain
