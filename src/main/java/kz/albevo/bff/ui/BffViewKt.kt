package kz.albevo.bff.ui
