package com.brilabex.sdk.map.object;

/**
 * Manager of the map places (MapPlace, MapPlaceCategory); MapPlacesManagerProvider hands it out
 * once the engine has started.
 */
public class MapPlacesManager {
	public MapPlacesManager() {
	}
}
