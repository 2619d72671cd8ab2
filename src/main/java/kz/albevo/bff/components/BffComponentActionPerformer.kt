/*
 * Gives a component a weak reference to its action performer.
 */
package kz.albevo.bff.components

import java.lang.ref.WeakReference

import kz.albevo.bff.actions.BffActionPerformer

interface BffComponentActionPerformer {
    var actionPerformerRef: WeakReference<BffActionPerformer>
}
