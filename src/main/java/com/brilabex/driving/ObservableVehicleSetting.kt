/*
 * Each assignment, even of null or an unchanged object, notifies every registered observer with
 * the new VehicleSettings.
 */
package com.brilabex.driving

import java.util.Observable

internal object ObservableVehicleSetting : Observable() {
    var value: VehicleSettings? = null
        set(settings) {
            field = settings
            setChanged()
            notifyObservers(settings)
        }
}
