package kz.albevo.mergen.data
