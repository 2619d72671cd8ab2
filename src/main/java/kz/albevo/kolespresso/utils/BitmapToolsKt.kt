package kz.albevo.kolespresso.utils
