package kz.albevo.bff.utilities
