/*
 * Each assignment, even of null or an unchanged object, notifies every registered observer with
 * the new Configuration.
 */
package com.brilabex.driving

import java.util.Observable

internal object ObservableConfiguration: Observable() {
    var value: Configuration? = null
        set(configuration) {
            field = configuration

            setChanged()
            notifyObservers(configuration)
        }
}
