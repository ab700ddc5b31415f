package com.brilabex.sdk.audio

/**
 * Text spoken by TTS.
 *
 * @param text text to be synthesized
 */
class AudioTTSOutput(val text: String) : AudioOutput()
