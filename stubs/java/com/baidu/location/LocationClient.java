// Stand-in for the Baidu location library (not served): each start() reports once, on the main
// looper, the device's last known fix and the city Android's Geocoder finds for it, or null when
// there is no fix.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private int run;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        final int started = ++run;
        final LocationClientOption opt = option;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation location = locate(opt);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (started != run) return;
                        for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
                    }
                });
            }
        }).start();
    }

    public void stop() {
        run++;
    }

    /**
     * Reads Android's last known GPS or network fix and asks Geocoder for its locality, where the
     * Baidu library works out its own position. A fix whose address lookup is off or fails gives a
     * BDLocation with null city and code.
     */
    private BDLocation locate(LocationClientOption opt) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            if (opt.openGps) fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            fix = null;
        }
        if (fix == null) return null;
        if (opt.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    return new BDLocation(found.get(0).getLocality(), found.get(0).getPostalCode());
                }
            } catch (Exception e) {
                // no address: the fix is reported without a city
            }
        }
        return new BDLocation(null, null);
    }
}
