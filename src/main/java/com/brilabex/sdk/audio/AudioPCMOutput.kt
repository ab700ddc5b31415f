/*
 * Wraps a list of PCMData values as an AudioOutput subtype.
 */
package com.brilabex.sdk.audio

class AudioPCMOutput(pcmDataList: List<PCMData>) : AudioOutput()
{
    val pcmDataList = pcmDataList
}
