/*
 * Enumerates the kinds of message component, in groups separated by blank lines. Reordering or
 * renaming entries changes their ordinals and names, which affects any code that stores them.
 */
package kz.albevo.message.domain.model.component

enum class MessageComponentType {
    Text,
    PrimitiveText,
    LabelValueText,
    Title,
    Image,
    Button,
    ActionButton,
    ExtendedButton,
    Separator,
    Line,
    Step,
    Advert,
    AdvertImage,
    Time,
    InfoBlock,
    BlankBlock,
    Audio,
    Location,

    SavedSearchButton,
    SavedSearchToggle,
    SavedSearchExtendButton,

    SwindlerWarning,
    Rating,
    Rate,

    Document,
    ButtonsGrid,
    SupportBotButton,
    RateBotButtons,
    AgentAdvert
}
