package com.brilabex.driving

import java.util.Observable

internal object ObservableConfiguration: Observable() {
    private var configuration: Configuration? = null

    fun getValue(): Configuration? = configuration

    fun setValue(configuration: Configuration) {
        this.configuration = configuration

        // Without setChanged(), notifyObservers() sends nothing.
        setChanged()
        notifyObservers(configuration)
    }
}
