/*
 * Exposes navigation audio preferences as Java getters and setters that each forward straight to a
 * private native method, so every value lives on the native side and this object holds no fields
 * of its own. Sound and text-to-speech strings, per-warning int flags, double danger-turn values,
 * road and city reading switches, a distance-unit code and two int distances are all read and
 * written this way. Instances come only from this package, where AudioSettingsProvider caches one
 * behind a WeakReference and drops it when the BrilabexContext is destroyed.
 */
package com.brilabex.sdk.audio;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AudioSettings {

    /**
     * Package-private, so outside code cannot construct one and must go through
     * AudioSettingsProvider.getInstance, which builds a new instance only when its weak reference
     * is empty or cleared.
     */
    AudioSettings() { }

    /**
     * CLASS retention keeps the annotation in the class file for tools but out of runtime
     * reflection; it marks ints meant to be one of the constants below and does not restrict
     * values by itself.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface DistanceUnits {
        /**
         * Constants in an annotation type are implicitly public static final, so callers write
         * AudioSettings.DistanceUnits.Kilometers to pass 1.
         */
        int MilesYards = 0;
        int Kilometers = 1;
        int MilesFeets = 2;
    }


    /**
     * Each getter returns whatever its native counterpart reports at call time; no value is cached
     * here, so two reads can differ if native state changed between them.
     */
    public String getSpeedCamWarnSound()            { return GetSpeedCamWarnSound(); }
    public String getTTSSpeedCamWarnText()          { return GetTTSSpeedCamWarnText(); }
    public String getDangerTurnNotifSound()         { return GetDangerTurnNotifSound(); }
    public String getTTSDangerTurnNotifText()       { return GetTTSDangerTurnNotifText(); }
    public String getSpeedLimWarnSound()            { return GetSpeedLimWarnSound(); }
    public String getTTSSpeedLimWarnText()          { return GetTTSSpeedLimWarnText(); }
    public String getWarnNearRailSound()            { return GetWarnNearRailSound(); }
    public String getTTSWarnNearRailText()          { return GetTTSWarnNearRailText(); }
    public String getTrafficNotifSound()            { return GetTrafficNotifSound(); }
    public String getTTSTrafficNotifText()          { return GetTTSTrafficNotifText(); }
    public String getScoutRouteNotifSound()         { return GetScoutRouteNotifSound(); }
    public String getTTSScoutRouteNotifText()       { return GetTTSScoutRouteNotifText(); }
    public String getLastMileNotifSound()           { return GetLastMileNotifSound(); }
    public String getTTSLastMileNotifText()         { return GetTTSLastMileNotifText(); }
    /**
     * Flags are plain ints passed through unchanged; this class gives no meaning or range to their
     * values.
     */
    public int getSpeedCamFlag()                    { return GetSpeedCamFlag(); }
    /**
     * The three danger-turn values are doubles read independently; nothing here keeps them in any
     * order relative to each other.
     */
    public double getDangerTurnTypeEasy()           { return GetDangerTurnTypeEasy(); }
    public double getDangerTurnTypeMedium()         { return GetDangerTurnTypeMedium(); }
    public double getDangerTurnTypeHard()           { return GetDangerTurnTypeHard(); }
    public int getDangerTurnNotifFlag()             { return GetDangerTurnNotifFlag(); }
    public int getSpeedLimitFlag()                  { return GetSpeedLimitFlag(); }
    public int getWarnNearRailFlag()                { return GetWarnNearRailFlag(); }
    public int getTrafficNotifFlag()                { return GetTrafficNotifFlag(); }
    public int getScoutRouteNotifFlag()             { return GetScoutRouteNotifFlag(); }
    public int getLastMileNotifFlag()               { return GetLastMileNotifFlag(); }
    public boolean getReadRoadNumbers()             { return GetReadRoadNumbers(); }
    public boolean getReadRoadNames()               { return GetReadRoadNames(); }
    public boolean getReadCityNames()               { return GetReadCityNames(); }
    /**
     * The annotation is a marker only: the int comes back from native code unchanged and nothing
     * here limits it to 0, 1 or 2.
     */
    public @DistanceUnits int getUnitSettings()     { return GetUnitSettings(); }
    /**
     * Both distances are raw ints with no unit conversion or range check on the Java side.
     */
    public int getGoAlongDistance()                 { return GetGoAlongDistance(); }
    public int getImmediatelyDistance()             { return GetImmediatelyDistance(); }


    /**
     * Each setter hands its argument to the matching native method with no Java-side checks and
     * reports no status; reading the value back through the getter is the only way here to see
     * what was kept.
     */
    public void setSpeedCamWarnSound(String value)          { SetSpeedCamWarnSound(value); }
    public void setTTSSpeedCamWarnText(String value)        { SetTTSSpeedCamWarnText(value); }
    public void setDangerTurnNotifSound(String value)       { SetDangerTurnNotifSound(value); }
    public void setTTSDangerTurnNotifText(String value)     { SetTTSDangerTurnNotifText(value); }
    public void setSpeedLimWarnSound(String value)          { SetSpeedLimWarnSound(value); }
    public void setTTSSpeedLimWarnText(String value)        { SetTTSSpeedLimWarnText(value); }
    public void setWarnNearRailSound(String value)          { SetWarnNearRailSound(value); }
    public void setTTSWarnNearRailText(String value)        { SetTTSWarnNearRailText(value); }
    public void setTrafficNotifSound(String value)          { SetTrafficNotifSound(value); }
    public void setTTSTrafficNotifText(String value)        { SetTTSTrafficNotifText(value); }
    public void setScoutRouteNotifSound(String value)       { SetScoutRouteNotifSound(value); }
    public void setTTSScoutRouteNotifText(String value)     { SetTTSScoutRouteNotifText(value); }
    public void setLastMileNotifSound(String value)         { SetLastMileNotifSound(value); }
    public void setTTSLastMileNotifText(String value)       { SetTTSLastMileNotifText(value); }
    public void setSpeedCamFlag(int value)                  { SetSpeedCamFlag(value); }
    public void setDangerTurnTypeEasy(double value)         { SetDangerTurnTypeEasy(value); }
    public void setDangerTurnTypeMedium(double value)       { SetDangerTurnTypeMedium(value); }
    public void setDangerTurnTypeHard(double value)         { SetDangerTurnTypeHard(value); }
    public void setDangerTurnNotifFlag(int value)           { SetDangerTurnNotifFlag(value); }
    public void setSpeedLimitFlag(int value)                { SetSpeedLimitFlag(value); }
    public void setWarnNearRailFlag(int value)              { SetWarnNearRailFlag(value); }
    public void setTrafficNotifFlag(int value)              { SetTrafficNotifFlag(value); }
    public void setScoutRouteNotifFlag(int value)           { SetScoutRouteNotifFlag(value); }
    public void setLastMileNotifFlag(int value)             { SetLastMileNotifFlag(value); }
    public void setReadRoadNumbers(boolean value)           { SetReadRoadNumbers(value); }
    public void setReadRoadNames(boolean value)             { SetReadRoadNames(value); }
    public void setReadCityNames(boolean value)             { SetReadCityNames(value); }
    /**
     * Any int passes through, including values other than MilesYards (0), Kilometers (1) and
     * MilesFeets (2), because the annotation is not checked at compile or run time by itself.
     */
    public void setUnitSettings(@DistanceUnits int value)   { SetUnitSettings(value); }
    public void setGoAlongDistance(int value)               { SetGoAlongDistance(value); }
    public void setImmediatelyDistance(int value)           { SetImmediatelyDistance(value); }


    /**
     * Private native methods are bound through JNI; calling one before the library that defines it
     * is loaded throws UnsatisfiedLinkError. As instance methods they receive this object, though
     * it carries no Java fields.
     */
    private native String   GetSpeedCamWarnSound();
    private native String   GetTTSSpeedCamWarnText();
    private native String   GetDangerTurnNotifSound();
    private native String   GetTTSDangerTurnNotifText();
    private native String   GetSpeedLimWarnSound();
    private native String   GetTTSSpeedLimWarnText();
    private native String   GetWarnNearRailSound();
    private native String   GetTTSWarnNearRailText();
    private native String   GetTrafficNotifSound();
    private native String   GetTTSTrafficNotifText();
    private native String   GetScoutRouteNotifSound();
    private native String   GetTTSScoutRouteNotifText();
    private native String   GetLastMileNotifSound();
    private native String   GetTTSLastMileNotifText();
    private native int      GetSpeedCamFlag();
    private native double   GetDangerTurnTypeEasy();
    private native double   GetDangerTurnTypeMedium();
    private native double   GetDangerTurnTypeHard();
    private native int      GetDangerTurnNotifFlag();
    private native int      GetSpeedLimitFlag();
    private native int      GetWarnNearRailFlag();
    private native int      GetTrafficNotifFlag();
    private native int      GetScoutRouteNotifFlag();
    private native int      GetLastMileNotifFlag();
    private native boolean  GetReadRoadNumbers();
    private native boolean  GetReadRoadNames();
    private native boolean  GetReadCityNames();
    private native @DistanceUnits int GetUnitSettings();
    private native int      GetGoAlongDistance();
    private native int      GetImmediatelyDistance();


    /**
     * A null String argument reaches native code as a null jstring; the Java wrappers do not
     * replace it with an empty string.
     */
    private native void SetSpeedCamWarnSound(String value);
    private native void SetTTSSpeedCamWarnText(String value);
    private native void SetDangerTurnNotifSound(String value);
    private native void SetTTSDangerTurnNotifText(String value);
    private native void SetSpeedLimWarnSound(String value);
    private native void SetTTSSpeedLimWarnText(String value);
    private native void SetWarnNearRailSound(String value);
    private native void SetTTSWarnNearRailText(String value);
    private native void SetTrafficNotifSound(String value);
    private native void SetTTSTrafficNotifText(String value);
    private native void SetScoutRouteNotifSound(String value);
    private native void SetTTSScoutRouteNotifText(String value);
    private native void SetLastMileNotifSound(String value);
    private native void SetTTSLastMileNotifText(String value);
    /**
     * Int and double setters take primitives by value, so no argument can be null here; only the
     * String setters above can receive null.
     */
    private native void SetSpeedCamFlag(int value);
    private native void SetDangerTurnTypeEasy(double value);
    private native void SetDangerTurnTypeMedium(double value);
    private native void SetDangerTurnTypeHard(double value);
    private native void SetDangerTurnNotifFlag(int value);
    private native void SetSpeedLimitFlag(int value);
    private native void SetWarnNearRailFlag(int value);
    private native void SetTrafficNotifFlag(int value);
    private native void SetScoutRouteNotifFlag(int value);
    private native void SetLastMileNotifFlag(int value);
    private native void SetReadRoadNumbers(boolean value);
    private native void SetReadRoadNames(boolean value);
    private native void SetReadCityNames(boolean value);
    private native void SetUnitSettings(@DistanceUnits int value);
    private native void SetGoAlongDistance(int value);
    private native void SetImmediatelyDistance(int value);
}
