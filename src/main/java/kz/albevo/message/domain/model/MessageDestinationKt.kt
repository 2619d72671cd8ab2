package kz.albevo.message.domain.model
