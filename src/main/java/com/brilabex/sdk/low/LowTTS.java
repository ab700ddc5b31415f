package com.brilabex.sdk.low;

import android.speech.tts.TextToSpeech;

import com.brilabex.sdk.context.BrilabexContext;

import java.util.ArrayList;
import java.util.List;

public class LowTTS {
	private static TextToSpeech sTextToSpeech;
	private static boolean sInitialized;
	private static final List<Runnable> sPendingBlocks = new ArrayList<>();

	/**
	 * Runs block once the Android text-to-speech engine has finished its initialization (whether
	 * it succeeded or not); the first call starts that engine. A block given after that runs at
	 * once on the calling thread.
	 */
	public static void onInit(Runnable block) {
		synchronized (LowTTS.class) {
			if (!sInitialized) {
				sPendingBlocks.add(block);
				if (sTextToSpeech == null) {
					sTextToSpeech = new TextToSpeech(BrilabexContext.getInstance().getContext(), status -> runPendingBlocks());
				}
				return;
			}
		}
		block.run();
	}

	private static void runPendingBlocks() {
		List<Runnable> blocks;
		synchronized (LowTTS.class) {
			sInitialized = true;
			blocks = new ArrayList<>(sPendingBlocks);
			sPendingBlocks.clear();
		}
		for (Runnable block : blocks) {
			block.run();
		}
	}
}
