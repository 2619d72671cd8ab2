package kz.albevo.location.domain.model;

/* synthetic */ public class GeoPoint_$$ExternalSynthetic0 {
}
