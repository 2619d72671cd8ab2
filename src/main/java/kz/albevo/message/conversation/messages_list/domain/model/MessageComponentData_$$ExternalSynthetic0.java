package kz.albevo.message.conversation.messages_list.domain.model;

/* synthetic */ public class MessageComponentData_$$ExternalSynthetic0 {
}
