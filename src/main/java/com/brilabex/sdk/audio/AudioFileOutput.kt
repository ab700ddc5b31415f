package com.brilabex.sdk.audio

/**
 * Audio files played one after another.
 *
 * @param files paths of the audio files
 */
class AudioFileOutput(val files: List<String>) : AudioOutput()
