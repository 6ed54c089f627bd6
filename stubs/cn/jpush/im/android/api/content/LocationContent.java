// Stand-in for the JMessage IM SDK's LocationContent: a location message body.
package cn.jpush.im.android.api.content;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationContent extends MessageContent {
    private final double latitude;
    private final double longitude;
    private final int scale;
    private final String address;

    public LocationContent(double latitude, double longitude, int scale, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.scale = scale;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getScale() {
        return scale;
    }

    public String getAddress() {
        return address;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("latitude", latitude);
        json.put("longitude", longitude);
        json.put("scale", scale);
        json.put("address", address);
    }
}
