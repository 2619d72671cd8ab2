package kz.albevo.analytics.core.domain.model;

/* synthetic */ public class Event_$$ExternalSynthetic0 {
}
