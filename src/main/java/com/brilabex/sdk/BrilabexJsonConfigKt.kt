@file:JvmName("BrilabexJsonConfigKt")

package com.brilabex.sdk

/**
 * Creates new [BrilabexEngine.JsonConfigBuilder] and builds new config for engine initialization using builder
 * @param baseConfig base config passed to the builder
 * @param buildJsonConfig builderAction which builds the final config
 * @return json config as [String]
 */
inline fun buildJsonConfig(baseConfig: String? = null, buildJsonConfig: BrilabexEngine.JsonConfigBuilder.() -> Unit): String =
    BrilabexEngine.JsonConfigBuilder(baseConfig).also(buildJsonConfig).build()
