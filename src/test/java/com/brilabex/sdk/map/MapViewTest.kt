/*
 * Tests MapView and MapSurface against shadows standing in for the maps engine and its camera.
 * ShadowEngineMap captures the MapView the surface creates, hands back engine reference 7, keeps
 * the objects added to the engine in a list and records which reference is destroyed.
 * ShadowEngineCamera records each camera state it is given. The tests drive the engine's upcalls
 * by name through EngineUpcalls and check that they reach the app's listeners, models and validity
 * state. All shadow state is static, so setUp resets it before each test.
 */
package com.brilabex.sdk.map

import android.app.Activity
import android.graphics.SurfaceTexture
import android.os.Looper
import android.view.Surface
import android.view.SurfaceView
import com.brilabex.sdk.context.BrilabexContext
import com.brilabex.sdk.low.gl.GlSurfaceListener
import com.brilabex.sdk.map.listeners.MapValidityListener
import com.brilabex.sdk.map.listeners.OnMapInitListener
import com.brilabex.sdk.map.listeners.RequestObjectCallback
import com.brilabex.sdk.map.`object`.MapMarker
import com.brilabex.sdk.map.`object`.MapObject
import com.brilabex.sdk.map.`object`.MapPolyline
import com.brilabex.sdk.map.`object`.ViewObject
import com.brilabex.sdk.navigation.NavigationManagerProvider
import com.brilabex.sdk.navigation.routeeventnotifications.LaneInfo
import com.brilabex.sdk.position.GeoCoordinates
import com.brilabex.sdk.EngineUpcalls
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/** The maps engine's side of a map view: it hands out a map and records what reaches it. */
@Implements(MapView::class)
class ShadowEngineMap {
    /**
     * Robolectric fills this with the MapView that this shadow instance belongs to.
     */
    @RealObject
    lateinit var mapView: MapView

    @Implementation
    protected fun Initialize(surface: GlSurfaceListener<*>, state: CameraState?, skins: Array<String>): Long {
        // Lets tests reach the MapView that MapSurface built internally, since getMapAsync only
        // delivers it after the ready upcall.
        created = mapView
        // 7 is the engine reference; the first test expects exactly this value back in Destroy.
        return 7L
    }

    @Implementation
    protected fun AddMapObject(ref: Long, mapObject: MapObject<*>): Boolean = objects.add(mapObject)

    @Implementation
    protected fun RemoveMapObject(ref: Long, mapObject: MapObject<*>, id: Int, type: Int): Boolean = objects.remove(mapObject)

    @Implementation
    protected fun RequestObjectsAtPoint(ref: Long, viewX: Float, viewY: Float, x: Float, y: Float): Int = 5

    @Implementation
    protected fun IsWarningEnabled(ref: Long, type: Int): Boolean = type == MapView.WarningsType.Incident

    @Implementation
    protected fun Destroy(ref: Long) {
        destroyed = ref
    }

    companion object {
        var created: MapView? = null
        val objects = mutableListOf<MapObject<*>>()
        var destroyed = 0L
    }
}

@Implements(Camera::class)
class ShadowEngineCamera {
    @Implementation
    protected fun SetCameraState(ref: Long, state: CameraState) {
        states.add(state)
    }

    companion object {
        val states = mutableListOf<CameraState>()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowEngineMap::class, ShadowEngineCamera::class])
class MapViewTest {

    /**
     * Companion-object state outlives a test, so it is reset before each one.
     */
    @Before
    fun setUp() {
        ShadowEngineMap.created = null
        ShadowEngineMap.objects.clear()
        ShadowEngineMap.destroyed = 0L
        ShadowEngineCamera.states.clear()
    }

    @After
    fun tearDown() {
        BrilabexContext.getInstance().destroy()
    }

    /** An app's map over an external surface in an Activity, once the engine has started. */
    private fun createMap(activity: Activity): MapSurface {
        EngineUpcalls.start()
        val surface = MapSurface()
        // A Surface over a SurfaceTexture with texture name 0 stands in for a real window. Handing
        // it to onSurfaceAvailable is what makes the shadow's Initialize record the new MapView.
        surface.onSurfaceAvailable(Surface(SurfaceTexture(0)), 1080, 1920, 320, activity)
        return surface
    }

    @Test
    fun mapViewOverItsSurfaceTakesObjectsCameraStatesAndEngineUpcalls() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val surface = createMap(activity)
        var readyMap: MapView? = null
        surface.getMapAsync(object : OnMapInitListener {
            override fun onMapReady(mapView: MapView) {
                readyMap = mapView
            }

            override fun onMapInitializationInterrupted() {}
        })
        // getMapAsync has not delivered yet, so the map view is taken from the shadow that saw it
        // created.
        val mapView = ShadowEngineMap.created!!
        val validity = mutableListOf<String>()
        mapView.addValidityListener(object : MapValidityListener {
            override fun onMapValid() { validity.add("valid") }
            override fun onMapInvalidated() { validity.add("invalid") }
        })
        // The view is not valid until the engine reports the map ready.
        assertFalse(mapView.isValid)

        // The engine reports its map ready.
        EngineUpcalls.call(mapView, "onMapReady")
        assertSame(mapView, readyMap)
        assertTrue(mapView.isValid)
        assertEquals(listOf("valid"), validity)

        // Map objects go through the data model to the engine and back out.
        val marker = MapMarker.at(48.14, 17.1).withLabel("Home").setZIndex(2).build()
        val line = MapPolyline.of(listOf(GeoCoordinates(48.14, 17.1), GeoCoordinates(48.2, 17.2))).build()
        // The marker's bitmap factory must yield a bitmap for this activity.
        assertNotNull(marker.data.bitmapFactory.getBitmap(activity))
        assertTrue(mapView.mapDataModel.addMapObject(marker))
        assertTrue(mapView.mapDataModel.addMapObject(line))
        // The engine receives objects in the order they were added.
        assertEquals(listOf<MapObject<*>>(marker, line), ShadowEngineMap.objects)
        assertTrue(mapView.mapDataModel.removeMapObject(marker))
        assertEquals(listOf<MapObject<*>>(line), ShadowEngineMap.objects)
        assertTrue(mapView.mapDataModel.setPositionIndicatorVisible(false))
        // breadCrumbs is non-null on a ready map. Starting it here lets the end of the test see it
        // invalidated along with the map.
        mapView.breadCrumbs!!.start()

        // Camera states are set through the model and reach the engine.
        val state = CameraState.Builder().setPosition(GeoCoordinates(48.14, 17.1)).setZoomLevel(12f).setTilt(30f).build()
        mapView.cameraModel.setCameraState(state)
        // assertSame shows that the very state object reaches the engine, not a copy.
        assertSame(state, ShadowEngineCamera.states.last())

        // Camera and object-request upcalls reach the app's listeners.
        val moves = mutableListOf<Float>()
        mapView.cameraModel.addCameraListener(Camera.PositionChangedListener::class.java, object : Camera.PositionChangedListener {
            override fun onPositionChanged(geoCenter: GeoCoordinates, zoom: Float, rotation: Float, tilt: Float) { moves.add(zoom) }
            override fun onPositionChangeCompleted() { moves.add(-1f) }
        }, null)
        EngineUpcalls.call(mapView, "onCameraPositionChanged", GeoCoordinates(48.0, 17.0), 13f, 0f, 0f)
        EngineUpcalls.call(mapView, "onCameraPositionChangeCompleted")
        // -1 marks the completion callback, so the list shows the zoom-13 move followed by
        // completion.
        assertEquals(listOf(13f, -1f), moves)

        var found: List<ViewObject<*>>? = null
        val requestId = mapView.requestObjectsAtPoint(10f, 20f, object : RequestObjectCallback {
            override fun onRequestResult(objects: List<ViewObject<*>>, x: Float, y: Float, requestId: Int) { found = objects }
        })
        // The upcall takes the selected objects, the request id and then the point. It passes back
        // the id the request returned, which is 5 from the shadow.
        EngineUpcalls.call(mapView, "onMapObjectSelected", mutableListOf<ViewObject<*>>(line), requestId, 10f, 20f)
        assertEquals(listOf<ViewObject<*>>(line), found)

        // Losing the surface invalidates and destroys the map.
        surface.onSurfaceDestroyed()
        // Losing the surface fires onMapInvalidated once, after the earlier onMapValid, and
        // Destroy gets reference 7.
        assertEquals(listOf("valid", "invalid"), validity)
        assertEquals(7L, ShadowEngineMap.destroyed)
        assertFalse(mapView.isValid)
        // The breadcrumbs started earlier become invalid along with the map.
        assertFalse(mapView.breadCrumbs!!.isValid())
    }

    @Test
    fun listenerAddedBeforeTheFirstSurfaceHearsTheMapReady() {
        EngineUpcalls.start()
        val surface = MapSurface()
        val heard = mutableListOf<Any>()
        surface.getMapAsync(object : OnMapInitListener {
            override fun onMapReady(mapView: MapView) { heard.add(mapView) }
            override fun onMapInitializationInterrupted() { heard.add("interrupted") }
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        surface.onSurfaceAvailable(Surface(SurfaceTexture(0)), 1080, 1920, 320, activity)
        val mapView = ShadowEngineMap.created!!
        EngineUpcalls.call(mapView, "onMapReady")
        // Only the map view reaches a listener registered before any surface existed, with no
        // interruption reported.
        assertEquals(listOf<Any>(mapView), heard)
    }

    @Test
    fun warningVisibilityIsAskedPerWarningType() {
        createMap(Robolectric.buildActivity(Activity::class.java).setup().get())
        val mapView = ShadowEngineMap.created!!
        EngineUpcalls.call(mapView, "onMapReady")
        val model = mapView.mapDataModel

        // The answers come from the shadow's IsWarningEnabled, which is true only for Incident.
        assertTrue(model.isWarningsTypeVisible(MapView.WarningsType.Incident))
        assertFalse(model.isWarningsTypeVisible(MapView.WarningsType.SpeedLimit))
    }

    @Test
    fun lanesViewInAnActivityFollowsTheNavigationLaneUpcalls() {
        EngineUpcalls.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val availability = mutableListOf<Boolean>()
        val lanes = object : LanesView(activity) {
            override fun onDataAvailabilityChanged(available: Boolean) {
                availability.add(available)
            }
        }
        activity.setContentView(lanes)
        // The LanesView's first child is taken as its SurfaceView.
        val surfaceView = lanes.getChildAt(0) as SurfaceView
        // Robolectric does not create the surface here, so each registered holder callback is told
        // by hand that it was created. toList iterates over a copy of the callbacks.
        shadowOf(surfaceView).fakeSurfaceHolder.callbacks.toList().forEach { it.surfaceCreated(surfaceView.holder) }
        // Idling runs any work the callbacks posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()

        val navigation = NavigationManagerProvider.getInstance().get()
        EngineUpcalls.call(navigation, "onLaneInfoChanged", LaneInfo(listOf("left"), true))
        // One lane upcall yields exactly one availability change, to true.
        assertEquals(listOf(true), availability)
    }
}
