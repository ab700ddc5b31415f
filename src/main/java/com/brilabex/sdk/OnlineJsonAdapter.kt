/*
 * Maps a JSON object with eleven capitalized section keys to Online and back, passing each section
 * to its own nullable adapter from moshi. fromJson stores the keys it finds in locals and clears
 * one bit of mask0 per key. It then calls Online's constructor that takes the eleven sections plus
 * an int mask and a DefaultConstructorMarker. That constructor is found once by reflection and
 * cached in constructorRef, so absent sections take their declared defaults and present ones keep
 * the value read. toJson visits all eleven keys in the same order as options.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class OnlineJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Online>() {
  /**
   * Index k here is what selectName returns, and case k clears bit k of mask0, so this order must
   * stay in step with the cases and with the constructor's parameter order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("General", "SSOSession",
      "ProductServer", "Routing", "Search", "Places", "SpeedCameras", "Incidents", "Traffic",
      "OfflineMapsApi", "Voices")

  /**
   * Each section has its own nullable adapter, so a JSON null section is returned as null instead
   * of throwing; the last argument only labels the property.
   */
  private val nullableGeneralAdapter: JsonAdapter<Online.General?> =
      moshi.adapter(Online.General::class.java, emptySet(), "general")

  private val nullableSSOSessionAdapter: JsonAdapter<Online.SSOSession?> =
      moshi.adapter(Online.SSOSession::class.java, emptySet(), "sSOSession")

  private val nullableProductServerAdapter: JsonAdapter<Online.ProductServer?> =
      moshi.adapter(Online.ProductServer::class.java, emptySet(), "productServer")

  private val nullableRoutingAdapter: JsonAdapter<Online.Routing?> =
      moshi.adapter(Online.Routing::class.java, emptySet(), "routing")

  private val nullableSearchAdapter: JsonAdapter<Online.Search?> =
      moshi.adapter(Online.Search::class.java, emptySet(), "search")

  private val nullablePlacesAdapter: JsonAdapter<Online.Places?> =
      moshi.adapter(Online.Places::class.java, emptySet(), "places")

  private val nullableSpeedCamerasAdapter: JsonAdapter<Online.SpeedCameras?> =
      moshi.adapter(Online.SpeedCameras::class.java, emptySet(), "speedCameras")

  private val nullableIncidentsAdapter: JsonAdapter<Online.Incidents?> =
      moshi.adapter(Online.Incidents::class.java, emptySet(), "incidents")

  private val nullableTrafficAdapter: JsonAdapter<Online.Traffic?> =
      moshi.adapter(Online.Traffic::class.java, emptySet(), "traffic")

  private val nullableOfflineMapsApiAdapter: JsonAdapter<Online.OfflineMapsApi?> =
      moshi.adapter(Online.OfflineMapsApi::class.java, emptySet(), "offlineMapsApi")

  private val nullableVoicesAdapter: JsonAdapter<Online.Voices?> =
      moshi.adapter(Online.Voices::class.java, emptySet(), "voices")

  /**
   * Volatile makes a cached constructor visible across threads; two threads racing may both look
   * it up, and either result is stored.
   */
  @Volatile
  private var constructorRef: Constructor<Online>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(Online)"

  public override fun fromJson(reader: JsonReader): Online {
    // Each property read clears its bit, so the defaults constructor only fills in absent ones.
    var mask0 = -1
    var general: Online.General? = null
    var sSOSession: Online.SSOSession? = null
    var productServer: Online.ProductServer? = null
    var routing: Online.Routing? = null
    var search: Online.Search? = null
    var places: Online.Places? = null
    var speedCameras: Online.SpeedCameras? = null
    var incidents: Online.Incidents? = null
    var traffic: Online.Traffic? = null
    var offlineMapsApi: Online.OfflineMapsApi? = null
    var voices: Online.Voices? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null lands here as null and still clears the bit, so it replaces the
          // default with null rather than falling back to it.
          general = nullableGeneralAdapter.fromJson(reader)
          // The and with 0xfffffffe clears bit 0 only; a repeated key clears it again with no
          // further change.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          sSOSession = nullableSSOSessionAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          productServer = nullableProductServerAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          routing = nullableRoutingAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          search = nullableSearchAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          places = nullablePlacesAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          speedCameras = nullableSpeedCamerasAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          incidents = nullableIncidentsAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          traffic = nullableTrafficAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          offlineMapsApi = nullableOfflineMapsApiAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          voices = nullableVoicesAdapter.fromJson(reader)
          // Bit 10 is the highest bit touched, so a single int mask covers all eleven sections.
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The reflective lookup runs only while constructorRef is null; later calls reuse the stored
    // Constructor.
    val localConstructor: Constructor<Online> = this.constructorRef
        ?: Online::class.java.getDeclaredConstructor(Online.General::class.java,
            Online.SSOSession::class.java, Online.ProductServer::class.java,
            Online.Routing::class.java, Online.Search::class.java, Online.Places::class.java,
            Online.SpeedCameras::class.java, Online.Incidents::class.java,
            Online.Traffic::class.java, Online.OfflineMapsApi::class.java,
            Online.Voices::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // With only General and Routing present, bits 0 and 3 are cleared, so mask0 is 0xfffffff6
    // (-10) and the other nine sections take their defaults. The trailing null fills the marker
    // parameter.
    return localConstructor.newInstance(
        general,
        sSOSession,
        productServer,
        routing,
        search,
        places,
        speedCameras,
        incidents,
        traffic,
        offlineMapsApi,
        voices,
        mask0,
        null
    )
  }

  /**
   * A null Online is refused, but null sections are handed to their adapters like any other value
   * and are not skipped here.
   */
  public override fun toJson(writer: JsonWriter, value_: Online?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("General")
    nullableGeneralAdapter.toJson(writer, value_.general)
    writer.name("SSOSession")
    nullableSSOSessionAdapter.toJson(writer, value_.sSOSession)
    writer.name("ProductServer")
    nullableProductServerAdapter.toJson(writer, value_.productServer)
    writer.name("Routing")
    nullableRoutingAdapter.toJson(writer, value_.routing)
    writer.name("Search")
    nullableSearchAdapter.toJson(writer, value_.search)
    writer.name("Places")
    nullablePlacesAdapter.toJson(writer, value_.places)
    writer.name("SpeedCameras")
    nullableSpeedCamerasAdapter.toJson(writer, value_.speedCameras)
    writer.name("Incidents")
    nullableIncidentsAdapter.toJson(writer, value_.incidents)
    writer.name("Traffic")
    nullableTrafficAdapter.toJson(writer, value_.traffic)
    writer.name("OfflineMapsApi")
    nullableOfflineMapsApiAdapter.toJson(writer, value_.offlineMapsApi)
    writer.name("Voices")
    nullableVoicesAdapter.toJson(writer, value_.voices)
    writer.endObject()
  }
}
