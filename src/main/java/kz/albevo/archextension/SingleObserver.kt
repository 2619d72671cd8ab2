/*
 * An Observer of nullable T that adds no members of its own.
 */
package kz.albevo.archextension

import androidx.lifecycle.Observer

interface SingleObserver<T : Any> : Observer<T?>
