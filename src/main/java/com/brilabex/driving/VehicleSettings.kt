/*
 * Holds an immutable description of a vehicle, which Gson serializes under the JSON keys in its
 * annotations and which is persisted in the "VehicleSettings" shared preferences file. Instances
 * come from Builder, either set field by field or loaded by createFromPrefs, which feeds each
 * stored key back through the same setters. saveToPrefs writes every field and then publishes the
 * instance through ObservableVehicleSetting, so observers learn of the change.
 */
package com.brilabex.driving

import android.content.Context
import com.google.gson.annotations.SerializedName

/**
 * The constructor is private, so code outside this class gets instances through Builder. JSON
 * names differ from property names: for example, weightKg is written as vehicleWeight and
 * maxSpeedKph as vehicleMaxSpeed.
 */
class VehicleSettings private constructor(
    @SerializedName("vehicleId")
    val vehicleId: String,
    @SerializedName("vehicleType")
    val vehicleType: VehicleType,
    @SerializedName("vehicleFuelType")
    val fuelType: FuelType,
    @SerializedName("vehicleWeight")
    val weightKg: Int,
    @SerializedName("vehicleLength")
    val lengthMm: Int,
    @SerializedName("vehicleTrailers")
    val trailers: Int,
    @SerializedName("vehicleAxles")
    val axles: Int,
    @SerializedName("vehicleMaxSpeed")
    val maxSpeedKph: Int,
    @SerializedName("vehicleHazmat")
    val hazmat: Boolean) {

    // Vehicle settings cannot be set with constructor directly, Builder should be used
    class Builder {
        /**
         * These defaults apply when a setter is never called: an empty id, NotSet vehicle and fuel
         * types, zero for every number and false for hazmat. createFromPrefs relies on them for
         * keys missing from storage.
         */
        private var vehicleId = ""
        private var vehicleType = VehicleType.NotSet
        private var fuelType = FuelType.NotSet
        private var weightKg = 0
        private var lengthMm = 0
        private var trailers = 0
        private var axles = 0
        private var maxSpeedKph = 0
        private var hazmat = false

        /**
         * Each call creates a new instance from the current values, so one Builder can produce
         * several settings objects, and later setter calls leave those already built unchanged.
         */
        fun build(): VehicleSettings {
            return VehicleSettings(vehicleId, vehicleType, fuelType, weightKg, lengthMm, trailers, axles, maxSpeedKph, hazmat)
        }

        /**
         * Set vehicleId
         * @param vehicleId vehicle identifier, at most 512 characters long
         */
        fun vehicleId(vehicleId: String): Builder {
            // Only the identifier is range-checked. A 513-character id throws here and keeps the
            // previous value, while the numeric setters below accept any Int, including negatives.
            if (vehicleId.length > 512) throw IllegalArgumentException("VehicleId length must be <= 512")
            this.vehicleId = vehicleId
            return this
        }

        /**
         * Set vehicle type
         */
        fun vehicleType(vehicleType: VehicleType): Builder {
            this.vehicleType = vehicleType
            return this
        }

        /**
         * Set vehicle fuelType type
         */
        fun fuelType(fuelType: FuelType): Builder {
            this.fuelType = fuelType
            return this
        }

        /**
         * Set vehicle weight in kilograms
         */
        fun weightKg(weightKg: Int): Builder {
            this.weightKg = weightKg
            return this
        }

        /**
         * Set vehicle length in millimeters
         */
        fun lengthMm(lengthMm: Int): Builder {
            this.lengthMm = lengthMm
            return this
        }

        /**
         * Set vehicle trailers
         */
        fun trailers(trailers: Int): Builder {
            this.trailers = trailers
            return this
        }

        /**
         * Set vehicle axles
         */
        fun axles(axles: Int): Builder {
            this.axles = axles
            return this
        }

        /**
         * Set vehicle maxSpeed in kilometers per hour
         */
        fun maxSpeedKph(maxSpeedKph: Int): Builder {
            this.maxSpeedKph = maxSpeedKph
            return this
        }

        /**
         * Set if vehicle is transporting hazardous materials
         */
        fun hazmat(hazmat: Boolean): Builder {
            this.hazmat = hazmat
            return this
        }

        /**
         * Set VehicleSettings from previous session
         */
        fun vehicleSettings(vehicleSettings: VehicleSettings): Builder {
            // Copies all nine fields without the length check in vehicleId. Call this before the
            // individual setters, because it overwrites anything set earlier.
            vehicleId = vehicleSettings.vehicleId
            vehicleType = vehicleSettings.vehicleType
            fuelType = vehicleSettings.fuelType
            weightKg = vehicleSettings.weightKg
            lengthMm = vehicleSettings.lengthMm
            trailers = vehicleSettings.trailers
            axles = vehicleSettings.axles
            maxSpeedKph = vehicleSettings.maxSpeedKph
            hazmat = vehicleSettings.hazmat
            return this
        }
    }

    internal fun saveToPrefs(context: Context) {
        // Uses the same private preferences file and keys as createFromPrefs, so a saved instance
        // loads back with equal values. Enums are stored as their value numbers, for example Truck
        // as 2.
        val sharedPrefs = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)

        // apply writes to disk asynchronously but updates the in-memory preferences at once, so an
        // observer notified below that calls createFromPrefs sees these values.
        sharedPrefs.edit()
            .putString(PREF_VEHICLE_ID, vehicleId)
            .putInt(PREF_VEHICLE_TYPE, vehicleType.value)
            .putInt(PREF_FUEL_TYPE, fuelType.value)
            .putInt(PREF_VEHICLE_WEIGHT_KG, weightKg)
            .putInt(PREF_VEHICLE_LENGTH_MM, lengthMm)
            .putInt(PREF_VEHICLE_TRAILERS, trailers)
            .putInt(PREF_VEHICLE_AXLES, axles)
            .putInt(PREF_VEHICLE_MAX_SPEED_KPH, maxSpeedKph)
            .putBoolean(PREF_VEHICLE_HAZMAT, hazmat)
            .apply()

        // This runs only after the edit is queued. Assigning the observable's value calls
        // notifyObservers with this instance.
        ObservableVehicleSetting.value = this
    }

    companion object {
        private const val MAX_VEHICLE_ID_LENGTH = 512

        private const val SHARED_PREFS_NAME = "VehicleSettings"
        private const val PREF_VEHICLE_ID = "VehicleId"
        private const val PREF_VEHICLE_TYPE = "VehicleType"
        private const val PREF_FUEL_TYPE = "VehicleFuelType"
        private const val PREF_VEHICLE_WEIGHT_KG = "VehicleWeight"
        private const val PREF_VEHICLE_LENGTH_MM = "VehicleLength"
        private const val PREF_VEHICLE_TRAILERS = "VehicleTrailers"
        private const val PREF_VEHICLE_AXLES = "VehicleAxles"
        private const val PREF_VEHICLE_MAX_SPEED_KPH = "VehicleMaxSpeed"
        private const val PREF_VEHICLE_HAZMAT = "VehicleHazmat"

        /**
         * Each field is read only if its key exists, so with nothing stored the result holds the
         * Builder defaults. Because the values go through the setters, a stored id longer than 512
         * characters throws IllegalArgumentException here.
         */
        internal fun createFromPrefs(context: Context): VehicleSettings {
            val builder = Builder()
            val sharedPrefs = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)

            if (sharedPrefs.contains(PREF_VEHICLE_ID)) {
                // getString is nullable in its platform signature, so the elvis falls back to an
                // empty id.
                builder.vehicleId(sharedPrefs.getString(PREF_VEHICLE_ID, "") ?: "")
            }
            if (sharedPrefs.contains(PREF_VEHICLE_TYPE)) {
                // Stored numbers that match no constant become NotSet through VehicleType.fromInt;
                // for example, 7 gives NotSet.
                builder.vehicleType(VehicleType.fromInt(sharedPrefs.getInt(PREF_VEHICLE_TYPE, VehicleType.NotSet.value)))
            }
            if (sharedPrefs.contains(PREF_FUEL_TYPE)) {
                builder.fuelType(FuelType.fromInt(sharedPrefs.getInt(PREF_FUEL_TYPE, FuelType.NotSet.value)))
            }
            if (sharedPrefs.contains(PREF_VEHICLE_WEIGHT_KG)) {
                builder.weightKg(sharedPrefs.getInt(PREF_VEHICLE_WEIGHT_KG, 0))
            }
            if (sharedPrefs.contains(PREF_VEHICLE_LENGTH_MM)) {
                builder.lengthMm(sharedPrefs.getInt(PREF_VEHICLE_LENGTH_MM, 0))
            }
            if (sharedPrefs.contains(PREF_VEHICLE_TRAILERS)) {
                builder.trailers(sharedPrefs.getInt(PREF_VEHICLE_TRAILERS, 0))
            }
            if (sharedPrefs.contains(PREF_VEHICLE_AXLES)) {
                builder.axles(sharedPrefs.getInt(PREF_VEHICLE_AXLES, 0))
            }
            if (sharedPrefs.contains(PREF_VEHICLE_MAX_SPEED_KPH)) {
                builder.maxSpeedKph(sharedPrefs.getInt(PREF_VEHICLE_MAX_SPEED_KPH, 0))
            }
            if (sharedPrefs.contains(PREF_VEHICLE_HAZMAT)) {
                builder.hazmat(sharedPrefs.getBoolean(PREF_VEHICLE_HAZMAT, false))
            }
            return builder.build()
        }
    }
}
