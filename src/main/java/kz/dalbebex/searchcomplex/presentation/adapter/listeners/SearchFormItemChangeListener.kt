/*
 * Combines all per-row listener interfaces into one type, so a single object can be passed to view
 * holders that each accept only their own narrower interface.
 */
package kz.dalbebex.searchcomplex.presentation.adapter.listeners

interface SearchFormItemChangeListener :
    SelectableFormItemChangeListener,
    CheckableFormItemChangeListener,
    RegionFormItemChangeListener,
    RangeFormItemChangeListener,
    InputFormItemChangeListener,
    RoomFormItemChangeListener,
    TabFormItemChangeListener,
    ExtraParamsItemChangeListener,
    SingleSelectFormItemChangeListener,
    DistinctRangeFormItemChangeListener,
    SelectListFormItemChangeListener
