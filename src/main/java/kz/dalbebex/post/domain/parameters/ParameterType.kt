/*
 * Kinds a Parameter's type can take, from dividers and headers to inputs, selects and checkbox
 * groups, with UNKNOWN listed last.
 */
package kz.dalbebex.post.domain.parameters

enum class ParameterType {
    ITEMDIVIDER,
    BLOCKDIVIDER,
    HEADER,
    TITLE,
    TEXT,
    ROOMS,
    INPUT,
    TEXTAREA,
    GROUP,
    SELECTTOGGLE,
    PRICEHINTCALCULATION,
    GROUPTIME,
    CHECKBOX,
    SELECT,
    SELECT_COMPLEX,
    UNEDITABLE,
    MAP,
    CHECKBOXGROUP,
    SELECTLAYOUT,
    CHECKBOXGROUPLAYOUTWITHICON,
    CHECKBOXGROUPLAYOUT,
    INCREMENT,

    UNKNOWN
}
