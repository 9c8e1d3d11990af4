/*
 * Captures one reading of a Kontakt beacon: its id, signal strength, firmware and battery level.
 * It turns that reading into a JSON object tagged with a fixed supplier name. Instances are built
 * only through the static factory. Equality rests solely on the device id, so two readings of one
 * device compare equal even when their signal or battery values differ.
 */
package ch.sbb.freesurf.sdk.remote;

import ch.sbb.esta.mobile.android.beaconlib.beacon.KontaktBeacon;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class KontaktInfo {
    private final String deviceId;
    private final int rss;
    private final String firmware;
    private final int battery;

    private KontaktInfo(
            String deviceId,
            int rss,
            String firmware,
            int battery) {
        this.deviceId = deviceId;
        this.rss = rss;
        this.firmware = firmware;
        this.battery = battery;
    }

    public static KontaktInfo fromKontaktBeacon(KontaktBeacon kontaktBeacon) {
        // Firmware is stored as major and minor joined by a dot; for example, major 2 and minor 5
        // give "2.5".
        return new KontaktInfo(
                kontaktBeacon.getUid(),
                kontaktBeacon.getRssi(),
                kontaktBeacon.getFirmwareVersionMajor() + "." + kontaktBeacon.getFirmwareVersionMinor(),
                kontaktBeacon.getBatteryLevel()
        );
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("supplierId", "kontakt.io");
        jsonObject.put("deviceId", deviceId);
        jsonObject.put("rss", rss);
        jsonObject.put("firmware", firmware);
        jsonObject.put("battery", battery);
        return jsonObject;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        KontaktInfo that = (KontaktInfo) o;
        return Objects.equals(deviceId, that.deviceId);
    }

    @Override
    public int hashCode() {
        // Hashes only deviceId to stay consistent with equals, and uses 0 when the id is null.
        return deviceId != null ? deviceId.hashCode() : 0;
    }
}
