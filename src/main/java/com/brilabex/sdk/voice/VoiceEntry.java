/*
 * Holds the data of one voice as delivered by native code. Every field is final except mName,
 * which enhanceTtsNames rewrites. That method groups TTS entries by language and appends a person
 * name taken from the id when the id ends in one. It then numbers the remaining entries of any
 * language group that still holds more than one. Gender and package status are plain int constants
 * declared inside annotation types that mark the int fields and getters.
 */
package com.brilabex.sdk.voice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoiceEntry {
    private final String mId;
    @VoiceGender
    private final int mGender;
    /**
     * The only mutable field; the renaming helpers below change it, and that also changes equals
     * and hashCode.
     */
    private String mName;
    private final String mLanguage;
    private final boolean mIsTts;
    private final long mSizeOnDisk;
    @VoicePackageStatus
    private final int mStatus;
    @Nullable
    private final String mPermanentId;

    @Retention(RetentionPolicy.CLASS)
    public @interface VoiceGender {

        int Female = 0;
        int Male = 1;

        int Unknown = 2;
    }

    @Retention(RetentionPolicy.CLASS)
    public @interface VoicePackageStatus {

        int Unknown = 0;
        int SystemVoice = 1;
        int Installed = 2;
        int NotInstalled = 3;
        int UpdateAvailable = 4;
        int Downloading = 5;
        int Uninstalling = 6;
    }


    public VoiceEntry(String id, @VoiceGender int gender, String name, String language, boolean tts, long sizeOnDisk, @VoicePackageStatus int status, @Nullable String permanentId) {

        this.mId = id;
        this.mGender = gender;
        this.mName = name;
        this.mLanguage = language;
        this.mIsTts = tts;
        this.mSizeOnDisk = sizeOnDisk;
        this.mStatus = status;
        this.mPermanentId = permanentId;
    }

    /**
     * Package-private; this id is what the native install, uninstall, select and sample calls
     * take.
     */
    String getId() {
        return mId;
    }

    @VoiceGender
    public int getGender() {
        return mGender;
    }

    public String getName() {
        return mName;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public boolean isTts() {
        return mIsTts;
    }

    public long getSizeOnDisk() {
        return mSizeOnDisk;
    }

    @VoicePackageStatus
    public int getStatus() {
        return mStatus;
    }

    public void playSample() {
        PlaySample(mId);
    }

    private static native void PlaySample(String id);

    @Nullable
    public String getPermanentId() {
        return mPermanentId;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public static void enhanceTtsNames(List<VoiceEntry> entries) {
        // Only TTS entries take part, and non-TTS entries keep their names; grouping builds new
        // lists, so removing an entry from a group leaves the caller's list intact.
        HashMap<String, List<VoiceEntry>> ttsByLanguage = groupTtsByLanguage(entries);
        for (Map.Entry<String, List<VoiceEntry>> languageEntries : ttsByLanguage.entrySet()) {
            assignTtsNames(languageEntries.getValue());
        }
    }

    private static void assignTtsNames(List<VoiceEntry> entries) {
        processPersonNames(entries);
        // Checked after person-named entries were removed, so a group left with one entry keeps
        // its plain name: of two voices where one gets " - Anna", the other stays unnumbered.
        if (entries.size() == 1) {
            return;
        }
        int i = 1;
        for (VoiceEntry voiceEntry : entries) {
            // Numbering follows input order and starts at 1: three unnamed voices called "English"
            // become "English 1", "English 2" and "English 3".
            voiceEntry.mName += " " + i++;
        }
    }

    @NonNull
    private static HashMap<String, List<VoiceEntry>> groupTtsByLanguage(List<VoiceEntry> entries) {
        HashMap<String, List<VoiceEntry>> ttsByLanguage = new HashMap<>();
        for (VoiceEntry entry : entries) {
            if (entry.isTts()) {
                List<VoiceEntry> langTtsVoices = ttsByLanguage.get(entry.getLanguage());
                if (langTtsVoices == null) {
                    langTtsVoices = new ArrayList<>();
                    ttsByLanguage.put(entry.getLanguage(), langTtsVoices);
                }

                langTtsVoices.add(entry);
            }
        }

        return ttsByLanguage;
    }

    private static void processPersonNames(List<VoiceEntry> entries) {
        // The greedy prefix makes group 1 the last run of one uppercase letter followed by
        // lowercase letters, and matches() requires that run to end the id: "en_GB_Anna" adds " -
        // Anna", while "en_GB_ANNA" and "Anna_v2" match nothing.
        Pattern personPattern = Pattern.compile(".*(\\p{Lu}" + "\\p{Ll}+)");
        for (Iterator<VoiceEntry> iter = entries.iterator(); iter.hasNext(); ) {
            VoiceEntry entry = iter.next();
            Matcher matcher = personPattern.matcher(entry.getId());
            if (matcher.matches()) {
                entry.mName += " - " + matcher.group(1);
                // Removed from the group so that the numbering step counts only voices without a
                // person name.
                iter.remove();
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VoiceEntry)) return false;

        VoiceEntry that = (VoiceEntry) o;

        if (mGender != that.mGender) return false;
        if (mIsTts != that.mIsTts) return false;
        if (mSizeOnDisk != that.mSizeOnDisk) return false;
        if (mStatus != that.mStatus) return false;
        if (mId != null ? !mId.equals(that.mId) : that.mId != null) return false;
        if (mName != null ? !mName.equals(that.mName) : that.mName != null) return false;
        if (mPermanentId != null ? !mPermanentId.equals(that.mPermanentId) : that.mPermanentId != null)
            return false;
        return mLanguage != null ? mLanguage.equals(that.mLanguage) : that.mLanguage == null;

    }

    @Override
    public int hashCode() {
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + mGender;
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mLanguage != null ? mLanguage.hashCode() : 0);
        result = 31 * result + (mIsTts ? 1 : 0);
        // Folds the 64-bit size into an int by XORing its high and low halves.
        result = 31 * result + (int) (mSizeOnDisk ^ (mSizeOnDisk >>> 32));
        result = 31 * result + mStatus;
        result = 31 * result + (mPermanentId != null ? mPermanentId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "[" + mName + " - " + mLanguage + (mIsTts ? " (TTS)" : " (standard)") + "]";
    }
}
