package com.brilabex

import org.robolectric.config.AndroidConfigurer
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Interceptors
import org.robolectric.internal.bytecode.ShadowProviders

/**
 * The Robolectric host's set-up for every test (found through META-INF/services): the maps SDK's
 * Moshi adapter objects, which have no native methods, stay as they are. Instrumented, each of
 * their @ToJson/@FromJson methods would stand twice, and Moshi refuses such adapters.
 */
class SdkAndroidConfigurer(shadowProviders: ShadowProviders) : AndroidConfigurer(shadowProviders) {
    override fun configure(builder: InstrumentationConfiguration.Builder, interceptors: Interceptors) {
        super.configure(builder, interceptors)
        listOf("AudioFlagSettingsAdapter", "LoggingSettingsAdapter", "LogLevelAdapter", "VehicleRestrictionsAdapter")
            .forEach { builder.doNotInstrumentClass("com.brilabex.sdk.$it") }
    }
}
