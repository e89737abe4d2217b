package com.ralbelia.ralbelia;

import android.location.GpsStatus;
import android.location.LocationManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

// The host's part: a phone refuses GpsStatus listeners only to apps that target past Android 11 (R), while
// Robolectric refuses them on every SDK past R. This one targets 23, so its listener is kept, as a phone keeps it.
@Implements(LocationManager.class)
public class TargetSdkLocationManager extends ShadowLocationManager {
    /**
     * Targets of 30 (Android 11) or lower may add GpsStatus listeners.
     */
    private static boolean allowed() {
        return RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion <= 30;
    }

    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        // Such a listener is accepted without being handed to Robolectric, so Robolectric never
        // calls it.
        return allowed() || super.addGpsStatusListener(listener);
    }

    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        // Matches add: only a listener that went to Robolectric is removed there.
        if (!allowed()) {
            super.removeGpsStatusListener(listener);
        }
    }
}
