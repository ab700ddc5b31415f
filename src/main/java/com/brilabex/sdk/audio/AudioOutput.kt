package com.brilabex.sdk.audio

/**
 * Base of the outputs that [AudioManager.playOutput] plays: [AudioFileOutput], [AudioTTSOutput]
 * and [AudioPCMOutput].
 */
abstract class AudioOutput
