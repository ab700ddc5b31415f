// Stand-in for the salt that the native engine library (libDriving) gives TripHash. The engine is
// not to be had; under the Robolectric host its native methods answer null, and an HMAC key
// cannot be null or empty. This shadow answers a plain fixed salt instead, so trip reports get a
// hash. Registered in src/test/resources/robolectric.properties.
package com.brilabex.driving.report;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TripHash.class)
public class ShadowTripHash {
    @Implementation
    protected String nativeGetSalt() {
        return "Driving";
    }
}
