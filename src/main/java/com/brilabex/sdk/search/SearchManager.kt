/*
 * Wraps a native search engine whose Init call, made once when the manager is constructed, returns
 * handles for the offline, online and flat engines and for four flat-data stores. Sessions are
 * created against one of those handles and are destroyed by id. Flat-data items get a local key
 * from flatIndex, are registered with the matching native store, and are recorded in flatMap.
 * Results tagged FLAT_DATA carry that key as payload, and flatMap is used to rebuild them as typed
 * results holding the caller's original payload. flatMap and flatIndex are the shared state behind
 * adding, removing and transforming.
 */
package com.brilabex.sdk.search

import com.brilabex.sdk.low.LowNet

class SearchManager {

    /**
     * Native handles from Init, one per engine or store; addFlatDataHelper picks among the four
     * store handles by FlatResultType.
     */
    private data class SearchHandles(
        val offline: Long,
        val online: Long,
        val flat: Long,
        val favorite: Long,
        val contact: Long,
        val history: Long,
        val customPlace: Long
    )

    /**
     * Keeps the input, its type, the store handle and the native item id, so that removeData can
     * call RemoveFlatData and result transformation can recover input.payload.
     */
    private data class FlatDataHelper(val input: FlatData, val type: FlatResultType, val search: Long, val itemId: Long)

    /**
     * Starts at 1 and grows by one per added item; the value becomes both the flatMap key and the
     * payload given to AddFlatData. The first addHistoryData call returns 1, the next add of any
     * type returns 2.
     */
    private var flatIndex = 1L
    private val handles: SearchHandles = Init()
    private var flatMap: MutableMap<Long, FlatDataHelper> = mutableMapOf()

    fun newOfflineSession(): Session {
        return Session(CreateSession(handles.offline), this)
    }

    fun newOnlineSession(): Session {
        return Session(CreateSession(handles.online), this)
    }

    protected fun newFlatSession(): Session {
        return Session(CreateSession(handles.flat), this)
    }

    /**
     * Connectivity is checked only at creation; the returned session stays bound to the online or
     * offline handle picked then.
     */
    fun newHybridSession(): Session {
        return if (LowNet.isConnected()) newOnlineSession() else newOfflineSession()
    }

    /**
     * Sessions are not tracked here, so closing relies solely on the id held by the Session.
     */
    fun closeSession(session: Session) {
        DestroySession(session.id)
    }

    private fun createFlatDataResult(result: FlatDataResult): GeocodingResult {
        // The payload is the local key from addFlatDataHelper; an unknown key, such as one already
        // removed, returns the raw result unchanged.
        val info = flatMap[result.payload] ?: return result
        return when (info.type) {
            FlatResultType.CUSTOM_PLACE -> CustomPlaceDataResult(result.type, result.distance, result.title, result.subtitle, result.titleHighlights, result.location, result.boundary, info.type, info.input.payload)
            FlatResultType.FAVORITE -> FavoriteDataResult(result.type, result.distance, result.title, result.subtitle, result.titleHighlights, result.location, result.boundary, info.type, info.input.payload)
            FlatResultType.CONTACT -> ContactDataResult(result.type, result.distance, result.title, result.subtitle, result.titleHighlights, result.location, result.boundary, info.type, info.input.payload)
            FlatResultType.HISTORY -> HistoryDataResult(result.type, result.distance, result.title, result.subtitle, result.titleHighlights, result.location, result.boundary, info.type, info.input.payload)
        }
    }

    private fun createFlatDataResult(result: FlatDataAutocompleteResult): AutocompleteResult {
        val info = flatMap[result.payload] ?: return result
        return when (info.type) {
            FlatResultType.CUSTOM_PLACE -> CustomPlaceDataAutocompleteResult(result.type, result.distance, result.title, result.subtitle, result.titleHighlights, result.locationId, result.categoryTags, result.categoryBoundary, info.type, info.input.payload)
            FlatResultType.FAVORITE -> FavoriteDataAutocompleteResult(result.type, result.distance, result.title, result.subtitle, result.titleHighlights, result.locationId, result.categoryTags, result.categoryBoundary, info.type, info.input.payload)
            FlatResultType.CONTACT -> ContactDataAutocompleteResult(result.type, result.distance, result.title, result.subtitle, result.titleHighlights, result.locationId, result.categoryTags, result.categoryBoundary, info.type, info.input.payload)
            FlatResultType.HISTORY -> HistoryDataAutocompleteResult(result.type, result.distance, result.title, result.subtitle, result.titleHighlights, result.locationId, result.categoryTags, result.categoryBoundary, info.type, info.input.payload)
        }
    }

    internal fun transformResult(result: GeocodingResult): GeocodingResult {
        return when (result.type) {
            // Assumes every FLAT_DATA result is a FlatDataResult; anything else makes the cast
            // throw ClassCastException.
            ResultType.FLAT_DATA -> createFlatDataResult(result as FlatDataResult)
            else -> result
        }
    }

    internal fun transformResults(inResults: List<GeocodingResult>): List<GeocodingResult> {
        // The lambda never yields null, so the output keeps every element in its original order.
        return inResults.mapNotNull { result ->
            when (result.type) {
                ResultType.FLAT_DATA -> createFlatDataResult(result as FlatDataResult)
                else -> result
            }
        }
    }

    internal fun transformAutocompleteResults(inResults: List<AutocompleteResult>): List<AutocompleteResult> {
        return inResults.mapNotNull { result ->
            when (result.type) {
                ResultType.FLAT_DATA -> createFlatDataResult(result as FlatDataAutocompleteResult)
                else -> result
            }
        }
    }

    private fun addFlatDataHelper(type: FlatResultType, flat: FlatData): Long {
        // Post-increment gives this item the current value and advances the counter for the next
        // one.
        val next = flatIndex++
        val searchHandle = when (type) {
            FlatResultType.FAVORITE -> handles.favorite
            FlatResultType.HISTORY -> handles.history
            FlatResultType.CONTACT -> handles.contact
            FlatResultType.CUSTOM_PLACE -> handles.customPlace
        }
        // The native call returns its own item id, distinct from the local key; both are kept,
        // since removal needs the native one.
        val id = AddFlatData(searchHandle, flat, next)
        val info = FlatDataHelper(flat, type, searchHandle, id)
        // Keyed by the local key that callers receive, not by the native item id.
        flatMap[next] = info
        return next
    }

    private fun addFlatDataListHelper(type: FlatResultType, flat: List<FlatData>): List<Long> {
        // Each element gets its own consecutive key, and the keys come back in input order.
        return flat.map { addFlatDataHelper(type, it) }
    }

    fun addHistoryData(data: FlatData): Long {
        return addFlatDataHelper(FlatResultType.HISTORY, data)
    }

    fun addHistoryData(data: List<FlatData>): List<Long> {
        return addFlatDataListHelper(FlatResultType.HISTORY, data)
    }

    fun addContactData(data: FlatData): Long {
        return addFlatDataHelper(FlatResultType.CONTACT, data)
    }

    fun addContactData(data: List<FlatData>): List<Long> {
        return addFlatDataListHelper(FlatResultType.CONTACT, data)
    }

    fun addFavoriteData(data: FlatData): Long {
        return addFlatDataHelper(FlatResultType.FAVORITE, data)
    }

    fun addFavoriteData(data: List<FlatData>): List<Long> {
        return addFlatDataListHelper(FlatResultType.FAVORITE, data)
    }

    fun addCustomPlaceData(data: FlatData): Long {
        return addFlatDataHelper(FlatResultType.CUSTOM_PLACE, data)
    }

    fun addCustomPlaceData(data: List<FlatData>): List<Long> {
        return addFlatDataListHelper(FlatResultType.CUSTOM_PLACE, data)
    }

    /**
     * Unknown or already removed ids are ignored; otherwise the stored handle and item id drive
     * the native removal.
     */
    fun removeData(id: Long) {
        flatMap.remove(id)?.let {
            RemoveFlatData(it.search, it.itemId)
        }
    }

    fun removeData(ids: List<Long>) {
        // Removing from the map before the native call means a duplicate id in the list is removed
        // natively only once.
        ids.mapNotNull { flatMap.remove(it) }.forEach {
            RemoveFlatData(it.search, it.itemId)
        }
    }

    /**
     * Runs from the handles initializer, so every instance makes one native Init call.
     */
    private external fun Init(): SearchHandles
    private external fun CreateSession(searchHandle: Long): Long
    private external fun DestroySession(sessionId: Long)
    private external fun AddFlatData(searchHandle: Long, data: FlatData, payload: Long): Long
    private external fun RemoveFlatData(searchHandle: Long, itemId: Long)
}
