package kz.albevo.updatenotifier.presentation
