/*
 * Holds one live data stream of Boolean authentication events for code that shares this instance.
 */
package kz.dalbebex.cabinet

import kz.albevo.archextension.TorvilioMutableLiveData
import kz.dalbebex.utils.Event

class CabinetAuthObservable {
    val authLiveData: TorvilioMutableLiveData<Event<Boolean>> =
        TorvilioMutableLiveData<Event<Boolean>>()
}
