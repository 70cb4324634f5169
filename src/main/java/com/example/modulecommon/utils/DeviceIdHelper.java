/*
 * Gives one UUID per app install. The first getInstance call reads a saved id from private
 * SharedPreferences. If none is saved, it builds a name-based UUID from the UTF-8 bytes of
 * ANDROID_ID, or a random one, and stores it, so later calls and later launches return the same
 * value.
 */
package com.example.modulecommon.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备唯一标识：由 ANDROID_ID 生成，取不到时随机生成，存下后一直使用同一个
 */
public class DeviceIdHelper {

    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static volatile DeviceIdHelper instance;

    private final UUID uuid;

    private DeviceIdHelper(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        if (id != null) {
            uuid = UUID.fromString(id);
        } else {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null ANDROID_ID, or one equal to the fixed value listed here, falls back to a
            // random UUID. Any other ANDROID_ID always maps to the same UUID.
            uuid = androidId != null && !"9774d56d682e549c".equals(androidId)
                    ? UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8))
                    : UUID.randomUUID();
            // apply() writes in the background, and the uuid field already holds the value
            // meanwhile.
            prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
        }
    }

    public static DeviceIdHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceIdHelper.class) {
                if (instance == null) {
                    // Only the application context is kept, so the singleton holds no Activity.
                    // The context passed on later calls is not used.
                    instance = new DeviceIdHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
