/*
 * Exercises voice listing, voice installation, default TTS locale lookup and audio playback.
 * Robolectric shadows stand in for the engine-facing methods of VoiceDownload, VoiceManager and
 * AudioManager, and record what the SDK hands down in static fields. setUp clears those fields and
 * resets LowTTS's process-wide TTS state by reflection, so each test starts before any Android
 * TextToSpeech engine exists. Tests that depend on TTS call finishTtsInit to report a successful
 * start through Robolectric's TextToSpeech shadow, and only then drive the engine callbacks. The
 * audio test follows PCM data from the engine queue down to AudioTrack, invoking the SDK's
 * LowSound methods in the order the engine would.
 */
package com.brilabex.sdk.voice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import com.brilabex.sdk.OperationStatus;
import com.brilabex.sdk.audio.AudioFileOutput;
import com.brilabex.sdk.audio.AudioManager;
import com.brilabex.sdk.audio.AudioManagerProvider;
import com.brilabex.sdk.audio.AudioPCMOutput;
import com.brilabex.sdk.audio.AudioTTSOutput;
import com.brilabex.sdk.audio.PCMData;
import com.brilabex.sdk.low.LowSound;
import com.brilabex.sdk.low.LowTTS;
import com.brilabex.sdk.EngineUpcalls;
import com.brilabex.sdk.utils.GenericListenerWrapper;
import com.brilabex.sdk.utils.GenericListenerWrapper2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Voices listed, downloaded and selected, TTS, and audio outputs played down to the sound device. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VoiceAudioTest.ShadowVoiceDownload.class, VoiceAudioTest.ShadowVoiceManager.class, VoiceAudioTest.ShadowAudioManager.class})
public class VoiceAudioTest {

    /** The engine's side of voice downloads: keeps what it is handed. */
    @Implements(VoiceDownload.class)
    public static class ShadowVoiceDownload {
        /**
         * Stores the listener for the voice-list request so the test can answer it later; a newer
         * request overwrites an earlier one.
         */
        static GenericListenerWrapper2<List<VoiceEntry>, OperationStatus> voices;
        /**
         * Voice ids the SDK asked the engine to install, in call order.
         */
        static final List<String> installed = new ArrayList<>();

        @Implementation
        protected void GetAvailableVoiceList(long nativeRef, GenericListenerWrapper2<List<VoiceEntry>, OperationStatus> listener) {
            voices = listener;
        }

        @Implementation
        protected boolean InstallVoice(long nativeRef, String voiceId) {
            installed.add(voiceId);
            return true;
        }
    }

    /** The engine's side of voice selection: keeps the callback it is handed. */
    @Implements(VoiceManager.class)
    public static class ShadowVoiceManager {
        static GenericListenerWrapper<String> locale;

        @Implementation
        protected void GetDefaultTtsLocale(GenericListenerWrapper<String> listener) {
            locale = listener;
        }
    }

    /** The engine's side of the audio queue: keeps the outputs it is handed. */
    @Implements(AudioManager.class)
    public static class ShadowAudioManager {
        /**
         * Each engine play call appends one entry (a list of file names, a text string or a
         * PCMData array), so the test can tell which method ran from the entry's position and
         * type.
         */
        static final List<Object> outputs = new ArrayList<>();

        @Implementation
        protected void PlayOutput(String[] files) {
            outputs.add(Arrays.asList(files));
        }

        @Implementation
        protected void PlayTTSOutput(String text) {
            outputs.add(text);
        }

        @Implementation
        protected void PlayPCMOutput(PCMData[] pcm) {
            outputs.add(pcm);
        }
    }

    @Before
    public void setUp() throws Exception {
        ShadowVoiceDownload.voices = null;
        ShadowVoiceDownload.installed.clear();
        ShadowVoiceManager.locale = null;
        ShadowAudioManager.outputs.clear();
        // a new app process: LowTTS keeps the Android TTS engine it starts for the whole process
        Field tts = LowTTS.class.getDeclaredField("sTextToSpeech");
        Field initialized = LowTTS.class.getDeclaredField("sInitialized");
        Field pending = LowTTS.class.getDeclaredField("sPendingBlocks");
        tts.setAccessible(true);
        initialized.setAccessible(true);
        pending.setAccessible(true);
        // Static fields are set with a null target; clearing these, and emptying the pending list
        // below, leaves no TextToSpeech, init flag or queued entry from an earlier test in LowTTS.
        tts.set(null, null);
        initialized.setBoolean(null, false);
        ((List<?>) pending.get(null)).clear();
        EngineUpcalls.start();
    }

    @After
    public void tearDown() {
        EngineUpcalls.stop();
    }

    private static void finishTtsInit() {
        // Robolectric remembers the last TextToSpeech constructed; the assertion message makes a
        // missing start plain, where a NullPointerException would not.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotNull("the Android TTS engine was not started", tts);
        // Fires the stored init listener with SUCCESS, as Android does once its engine is ready.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    @Test
    public void voicesAreListedAndDownloaded() throws Exception {
        VoiceDownload download = VoiceDownloadProvider.getInstance().get();
        List<Object> events = new ArrayList<>();
        download.addVoiceInstallationListener(new VoiceInstallListener() {
            @Override
            public void onVoiceInstallProgress(VoiceEntry voice, long current, long total) {
                // Progress is recorded as "current/total", so one string checks both values.
                events.add(current + "/" + total);
            }

            @Override
            public void onVoiceInstallFinished(VoiceEntry voice, OperationStatus operationStatus) {
                events.add(operationStatus);
            }

            @Override
            public void onVoiceUninstallFinished(VoiceEntry voice, OperationStatus operationStatus) {
                events.add("uninstalled");
            }
        });
        List<VoiceEntry> listed = new ArrayList<>();
        // The list is requested before TTS has finished starting; the engine's answer is only
        // delivered after finishTtsInit.
        download.getAvailableVoiceList((voices, status) -> listed.addAll(voices));
        finishTtsInit();

        // A downloadable voice; its id "jane" is what the install call must pass down.
        VoiceEntry recorded = new VoiceEntry("jane", VoiceEntry.VoiceGender.Female, "Jane", "en-GB", false, 4096L,
                VoiceEntry.VoicePackageStatus.NotInstalled, "voice-jane");
        // A system TTS voice, listed alongside the downloadable one.
        VoiceEntry tts = new VoiceEntry("tts-en", VoiceEntry.VoiceGender.Unknown, "English", "en-US", true, 0L,
                VoiceEntry.VoicePackageStatus.SystemVoice, null);
        OperationStatus ok = new OperationStatus(OperationStatus.Result.Success, "");
        ShadowVoiceDownload.voices.accept(Arrays.asList(recorded, tts), ok);
        assertEquals(Arrays.asList(recorded, tts), listed);

        // Installing passes only the voice's id to the engine, so the recorded list holds just
        // "jane".
        download.installVoice(recorded);
        assertEquals(Collections.singletonList("jane"), ShadowVoiceDownload.installed);
        // Halfway progress, 2048 of 4096, must be recorded as "2048/4096" and followed by the
        // finished status, with no uninstall event.
        EngineUpcalls.call(download, "onVoiceInstallProgress", recorded, 2048L, 4096L);
        EngineUpcalls.call(download, "onVoiceInstallFinished", recorded, ok);
        assertEquals(Arrays.asList("2048/4096", ok), events);
    }

    @Test
    public void defaultTtsLocaleArrivesAfterTtsStarts() throws Exception {
        VoiceManager voices = VoiceManagerProvider.getInstance().get();
        List<String> locales = new ArrayList<>();
        voices.getDefaultTtsLocale(locales::add);
        // No engine call has been made yet: the SDK waits for TTS to start before asking for the
        // default locale.
        assertNull(ShadowVoiceManager.locale);
        finishTtsInit();
        // Once TTS has started, the engine's answer is forwarded to the app unchanged.
        ShadowVoiceManager.locale.accept("en-US");
        assertEquals(Collections.singletonList("en-US"), locales);
    }

    @Test
    public void audioOutputsArePlayedDownToTheSoundDevice() throws Exception {
        AudioManager audio = AudioManagerProvider.getInstance().get();
        List<Integer> statuses = new ArrayList<>();
        audio.addPlayStatusListener(statuses::add);
        // Filled with a varying pattern so that a dropped, reordered or altered byte fails the
        // comparison at the end.
        byte[] samples = new byte[882];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (byte) (i * 7);
        }
        // Built through EngineUpcalls, as the engine would build it, around the sample buffer
        // above.
        PCMData pcm = EngineUpcalls.create(PCMData.class, 22050, 1, samples, 16, 44100, 2);

        // The three output kinds must reach PlayOutput, PlayTTSOutput and PlayPCMOutput in
        // submission order, which the index checks below rely on.
        audio.playOutput(new AudioFileOutput(Arrays.asList("turn.wav", "left.wav")));
        audio.playOutput(new AudioTTSOutput("Turn left"));
        audio.playOutput(new AudioPCMOutput(Collections.singletonList(pcm)));
        assertEquals(Arrays.asList("turn.wav", "left.wav"), ShadowAudioManager.outputs.get(0));
        assertEquals("Turn left", ShadowAudioManager.outputs.get(1));
        // The test plays what the engine received, not the original object, so any conversion on
        // the way down is covered.
        PCMData queued = ((PCMData[]) ShadowAudioManager.outputs.get(2))[0];

        // the engine plays the queued PCM through the SDK's sound output
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // Every write to any AudioTrack is appended to played, in order.
        ShadowAudioTrack.OnAudioDataWrittenListener device = (track, data, format) -> played.write(data, 0, data.length);
        ShadowAudioTrack.addAudioDataListener(device);
        try {
            // The sequence is: status Playing, then LowSound init, setParams with the queued PCM's
            // rate and channels, a write of the whole buffer, play, immediate stop, deinit, and
            // finally status Stopped.
            EngineUpcalls.call(audio, "onStatusChanged", AudioManager.PlayStatus.Playing);
            EngineUpcalls.call(LowSound.INSTANCE, "init");
            EngineUpcalls.call(LowSound.INSTANCE, "setParams", queued.getSampleRate(), queued.getChannels());
            EngineUpcalls.call(LowSound.INSTANCE, "write", queued.getBuffer(), queued.getBuffer().length);
            EngineUpcalls.call(LowSound.INSTANCE, "play", queued.getBuffer().length);
            EngineUpcalls.call(LowSound.INSTANCE, "stopImmediately");
            EngineUpcalls.call(LowSound.INSTANCE, "deinit");
            EngineUpcalls.call(audio, "onStatusChanged", AudioManager.PlayStatus.Stopped);
        } finally {
            // The data listener is registered globally on the shadow, so it is removed even if a
            // call throws, keeping it out of later tests.
            ShadowAudioTrack.removeAudioDataListener(device);
        }
        // The bytes written to the device, in order, must equal the samples, so the buffer arrives
        // unchanged in both length and content.
        assertArrayEquals(samples, played.toByteArray());
        assertEquals(Arrays.asList(AudioManager.PlayStatus.Playing, AudioManager.PlayStatus.Stopped), statuses);
    }
}
