/*
 * Shared helpers: a lazily built HTTP client, a mutable user agent, UTC timestamp formatting and
 * package version lookup. Also JWT subject extraction and mobile-services and sensor checks. Every
 * member lives in the companion object, so callers use them as Utils.name without an instance.
 */
package com.brilabex.driving.utils

import android.content.Context
import android.hardware.Sensor
import android.text.TextUtils
import android.util.Base64
import androidx.core.content.pm.PackageInfoCompat
import com.brilabex.driving.mobile_services.MobileServicesWrapper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.json.JSONObject

class Utils {

    companion object {
        val nativeLibraryName: String = "Driving"

        /**
         * Built once on first access and shared; both read and connect timeouts are 60 seconds.
         */
        val httpClient: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build()
        }

        var userAgent: String = ""

        /**
         * Seconds go through secToMillis, which truncates below a millisecond: 1.2345 becomes 1234
         * ms and formats as 1970-01-01T00:00:01.234.
         */
        fun getISO8601Date(timestampSec: Double): String {
            return getISO8601Date(timestampSec.secToMillis())
        }

        fun getISO8601Date(timestampMillis: Long): String {
            val date = Date(timestampMillis)
            // A new formatter per call, since SimpleDateFormat is not thread-safe; the output
            // carries no zone suffix even though it is UTC.
            val isoDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
            isoDate.timeZone = TimeZone.getTimeZone("UTC")
            return isoDate.format(date)
        }

        /**
         * Returns null when the package is not installed or the lookup throws for any other
         * reason.
         */
        fun getPackageVersion(context: Context, packageName: String): Long? {
            return try {
                val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
                PackageInfoCompat.getLongVersionCode(packageInfo)
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Takes the segment between the first and second dots, base64url-decodes it, parses it as
         * JSON and returns its "sub" value. A missing dot, an undecodable or empty payload,
         * invalid JSON or an absent "sub" all give null.
         */
        fun getUserIdFromJwt(jwt: String): String? {
            val header: Int = jwt.indexOf('.')
            if (header < 0) {
                return null
            }
            val payloadStart = header + 1
            val payloadEnd: Int = jwt.indexOf('.', startIndex = payloadStart)
            if (payloadEnd < 0) {
                return null
            }

            val payload = jwt.substring(payloadStart, payloadEnd)
            var jwtBodyRaw: String? = null
            try {
                jwtBodyRaw = Base64.decode(payload, Base64.URL_SAFE)
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { String(it) }
            } catch (ignored: Exception) {
            }

            if (TextUtils.isEmpty(jwtBodyRaw)) {
                return null
            }

            return try {
                val jwtBody = JSONObject(jwtBodyRaw as String)
                jwtBody.getString("sub")
            } catch (ignored: Exception) {
                null
            }
        }

        fun isMobileServicesAvailable(context: Context): Boolean {
            return MobileServicesWrapper.isAvailable(context)
        }

        /**
         * True only when the sensor's name is exactly "gyroscope".
         */
        fun isVirtualGyroscope(gyro: Sensor): Boolean {
            return gyro.name == "gyroscope"
        }
    }
}
