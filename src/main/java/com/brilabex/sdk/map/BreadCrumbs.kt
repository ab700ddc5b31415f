/*
 * Forwards breadcrumb commands to native code through a native view handle, where zero means none
 * is attached. Data is read back from native on destroy, cached, pushed again on the next init,
 * and saved to or restored from a Bundle, so restored data only reaches native at an init that
 * follows the restore. Public commands throw IllegalStateException while no handle is set.
 */
package com.brilabex.sdk.map

import android.os.Bundle

import androidx.annotation.RestrictTo

import com.brilabex.sdk.NativeMethodsReceiver
import com.brilabex.sdk.map.data.BreadCrumbsData

class BreadCrumbs : NativeMethodsReceiver() {

    private var mNativeViewRef = 0L
    /**
     * Updated only at destroy or restore; it does not track native changes while a view is
     * attached.
     */
    private var mData: BreadCrumbsData? = null

    private fun checkValidity() {
        check(isValid()) {
            "Map surface is not created yet or destroyed already"
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    fun init(nativeRef: Long) {
        mNativeViewRef = nativeRef

        // Reapplies data kept from an earlier destroy or restore to the new native view.
        mData?.let { SetData(nativeRef, it) }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    fun destroy() {
        if (isValid()) {
            // Read before the handle is zeroed, while the reference is still valid.
            mData = GetData(mNativeViewRef)
        }
        mNativeViewRef = 0
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    fun onSaveInstance(outState: Bundle) {
        mData?.let { outState.putParcelable(KEY_BREADCRUMBS_DATA, it) }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    fun onRestoreInstance(inState: Bundle?) {
        inState?.let {
            mData = it.getParcelable(KEY_BREADCRUMBS_DATA)
        }
    }

    fun isValid(): Boolean = mNativeViewRef != 0L

    fun start(){
        checkValidity()

        Start(mNativeViewRef)
    }

    fun stop(){
        checkValidity()

        Stop(mNativeViewRef)
    }

    fun clear(){
        checkValidity()

        Clear(mNativeViewRef)
    }

    fun setVisibility(state: Visibility){
        checkValidity()

        // Passes the enum's int to native; for example, Hidden sends 1.
        SetVisibility(mNativeViewRef, state.state)
    }

    /* The state value is what gets passed to native code */
    enum class Visibility(val state: Int) {
        Visible(0),
        Hidden(1)
    }

    private external fun SetData(nativeMapView: Long, data: BreadCrumbsData)

    private external fun GetData(nativeMapView: Long): BreadCrumbsData

    private external fun Start(nativeMapView: Long)

    private external fun Stop(nativeMapView: Long)

    private external fun Clear(nativeMapView: Long)

    private external fun SetVisibility(nativeMapView: Long, visibilityState: Int)

    companion object {
        const val KEY_BREADCRUMBS_DATA = "breadcrumbs_data"
    }
}
