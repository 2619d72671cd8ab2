package kz.albevo.message.common.presentation.base.mvp.memento

/**
 * Marks the state a presenter hands to its screen to keep across re-creation.
 */
interface Memento
