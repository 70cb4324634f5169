/*
 * Singleton that resolves the current city each time startLocation is called. It takes the newest
 * last-known fix across the enabled providers, reverse-geocodes it to a locality and stores that
 * in city. It never requests fresh location updates. Failures are logged and swallowed, and
 * locationListener is notified in every case, so the listener must read city to learn the result.
 * All of this, including the geocoder lookup, runs on the caller's thread.
 */
package cn.com.dorbedor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import cn.com.dorbedor.AppContext;

import java.util.List;

/**
 * 定位当前所在城市：用系统定位服务取最近一次的位置，再反查城市名；定位结束时通知监听者
 */
public class AddressLocationManager {

    private static AddressLocationManager instance;

    /** 定位到的城市名，未定位或定位失败时为空 */
    public String city = "";

    public LocationListener locationListener;

    public final LocationClient locationClient = new LocationClient();

    /**
     * Synchronized lazy creation, so concurrent first callers get the same instance.
     */
    public static synchronized AddressLocationManager getInstance() {
        if (instance == null) {
            instance = new AddressLocationManager();
        }
        return instance;
    }

    public interface LocationListener {
        void OnLocationEnd();
    }

    public class LocationClient {

        /** 开始定位，结束后回调 locationListener */
        @SuppressLint("MissingPermission")
        public void startLocation() {
            Context context = AppContext.instance.getApplicationContext();
            try {
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location location = null;
                // getProviders(true) lists only the providers that are currently enabled.
                for (String provider : manager.getProviders(true)) {
                    Location last = manager.getLastKnownLocation(provider);
                    // Keeps the newest fix by timestamp; a fix at time 100 and another at time 200
                    // yields the one at 200.
                    if (last != null && (location == null || last.getTime() > location.getTime())) {
                        location = last;
                    }
                }
                // Without a fix, or without a geocoder on the device, the lookup is skipped and
                // city stays unchanged.
                if (location != null && Geocoder.isPresent()) {
                    // Asks for at most one address.
                    List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                        city = addresses.get(0).getLocality();
                    }
                }
            } catch (Exception e) {
                LogUtil.errorWithThrowable("AddressLocationManager", "定位失败", e);
            }
            // Reached after success, after no fix and after an exception alike.
            if (locationListener != null) {
                locationListener.OnLocationEnd();
            }
        }
    }
}
