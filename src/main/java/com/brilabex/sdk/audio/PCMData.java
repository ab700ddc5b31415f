/*
 * Immutable holder for one block of PCM audio and its format values, set once through the private
 * constructor and read back through getters; nothing here derives or checks one value against
 * another.
 */
package com.brilabex.sdk.audio;

public class PCMData {
    private final int mSampleRate;
    private final int mChannels;
    private final byte[] mBuffer;
    private final int mBitsPerSample;
    private final int mAvgBytesPerSec;
    private final int mBlockAlign;

    private PCMData(int sampleRate, int channels, byte[] buffer, int bitsPerSample, int avgBytesPerSec, int blockAlign) {
        mSampleRate = sampleRate;
        mChannels = channels;
        mBuffer = buffer;
        mBitsPerSample = bitsPerSample;
        mAvgBytesPerSec = avgBytesPerSec;
        mBlockAlign = blockAlign;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getChannels() {
        return mChannels;
    }

    /**
     * Returns the array itself, so caller writes change this object's samples.
     */
    public byte[] getBuffer() {
        return mBuffer;
    }

    public int getBitsPerSample() {
        return mBitsPerSample;
    }

    public int getAvgBytesPerSec() {
        return mAvgBytesPerSec;
    }

    public int getBlockAlign() {
        return mBlockAlign;
    }
}
