package com.brilabex.sdk.map

import android.content.Context
import android.view.Surface

import com.brilabex.sdk.context.BrilabexContext
import com.brilabex.sdk.map.data.MapDataProvider
import com.brilabex.sdk.map.data.SimpleCameraDataModel
import com.brilabex.sdk.map.data.SimpleMapDataModel
import com.brilabex.sdk.map.listeners.OnMapInitListener

open class MapSurface(
    private var initialSkins: List<String>? = null,
    private var initialCameraState: CameraState? = null
) : MapDataProvider{
    private var mapView: MapView? = null
    private val simpleMapDataModel = SimpleMapDataModel()
    private val simpleCameraDataModel = SimpleCameraDataModel()
    private val mapInitListener = MapInitListenerWrapper()

    @JvmOverloads
    fun onSurfaceAvailable(
        surface: Surface,
        width: Int,
        height: Int,
        dpi: Int,
        context: Context = BrilabexContext.getInstance().context
    ) {
        // A new surface replaces any earlier map view. Listeners pending on that view get
        // onMapInitializationInterrupted; listeners added before any view wait for this one.
        destroyMapView()
        mapView = MapView(
            context,
            initialCameraState,
            initialSkins,
            2,
            this,
            null,
            mapInitListener
        ).apply {
            // With no GL surface listener, the surface is never created or sized.
            glSurfaceListener?.run {
                setDpi(dpi)
                createSurface(surface)
                resizeSurface(width, height)
            }
        }
        // initial values are only used for the first map view
        initialSkins = null
        initialCameraState = null
    }

    fun onSurfaceDestroyed() {
        destroyMapView()
    }

    fun onSurfaceSizeChanged(width: Int, height: Int) {
        mapView?.run {
            glSurfaceListener?.resizeSurface(width, height)
        }
    }

    /**
     * Before the map is ready the listener is queued. Afterwards it is called at once.
     */
    fun getMapAsync(onMapInitListener: OnMapInitListener) {
        mapInitListener.addListener(onMapInitListener)
    }

    override fun getMapDataModel(): MapView.MapDataModel = simpleMapDataModel

    override fun getCameraDataModel(): Camera.CameraModel = simpleCameraDataModel

    private fun destroyMapView() {
        val view = mapView ?: return
        view.glSurfaceListener?.destroySurface()

        // The wrapper outlives each map view, so it is reset when a map view is torn down.
        mapInitListener.onDestroy()
        mapView = null
    }


    /**
     * Wrapper for MapInitListener in order to allow adding MapInitListener before creation of mapView
     */
    inner class MapInitListenerWrapper: MapView.OnInitListener {
        var mapView: MapView? = null
        /**
         * Keeps registration order and ignores a listener added twice.
         */
        val listeners = LinkedHashSet<OnMapInitListener>(5)

        fun addListener(listener: OnMapInitListener) {
            synchronized(this) {
                mapView?.let{
                    // mapView is already created, notify listener about it
                    listener.onMapReady(it)
                } ?: listeners.add(listener)
            }
        }

        override fun onMapReady(mapView: MapView) {
            synchronized(this) {
                this.mapView = mapView

                listeners.forEach {
                    it.onMapReady(mapView)
                }
                // Each queued listener is notified once. Later ones are called directly through
                // mapView.
                listeners.clear()
            }
        }

        fun onDestroy() {
            synchronized(this) {
                // With mapView cleared, new listeners queue until the next onMapReady.
                this.mapView = null
                listeners.forEach {
                    it.onMapInitializationInterrupted()
                }
                listeners.clear()
            }
        }
    }
}
