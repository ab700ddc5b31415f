package com.brilabex.driving

import java.util.Observable

internal object ObservableVehicleSetting : Observable() {
    private var vehicleSettings: VehicleSettings? = null

    fun getValue(): VehicleSettings? = vehicleSettings

    fun setValue(settings: VehicleSettings) {
        vehicleSettings = settings
        // Without setChanged(), notifyObservers() sends nothing.
        setChanged()
        notifyObservers(settings)
    }
}
