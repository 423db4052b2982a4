// Part of the stand-in for the AMap location and search SDKs: reads the local POI file
// assets/amap_poi.json (title, adName, cityName, cityCode, lat, lng) that replaces AMap's servers.
package com.amap.api.services.core;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocalPois {
    /** A fix farther than this from every entry gets no city code. */
    private static final float CITY_RADIUS_METERS = 50000;

    private LocalPois() {
    }

    private static List<PoiItem> load(Context context) throws IOException, JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open("amap_poi.json")) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        JSONArray array = new JSONObject(out.toString("UTF-8")).getJSONArray("pois");
        List<PoiItem> items = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            items.add(new PoiItem(o.getString("title"), o.optString("adName"), o.optString("cityName"),
                    o.optString("cityCode"), new LatLonPoint(o.getDouble("lat"), o.getDouble("lng"))));
        }
        return items;
    }

    private static float distance(PoiItem item, double lat, double lng) {
        float[] result = new float[1];
        Location.distanceBetween(lat, lng, item.getLatLonPoint().getLatitude(),
                item.getLatLonPoint().getLongitude(), result);
        return result[0];
    }

    /** City code of the entry nearest to the point, or "" when none is within 50 km or the file can't be read. */
    public static String nearestCityCode(Context context, double lat, double lng) {
        String code = "";
        float best = CITY_RADIUS_METERS;
        try {
            for (PoiItem item : load(context)) {
                float d = distance(item, lat, lng);
                if (d <= best) {
                    best = d;
                    code = item.cityCode;
                }
            }
        } catch (IOException | JSONException e) {
            return "";
        }
        return code;
    }

    /**
     * Entries whose title or district contains the keyword (any when empty), in the city given by
     * code or name (any when empty), and, when a centre is given, within the radius, nearest first.
     */
    public static List<PoiItem> search(Context context, String keyword, String city, LatLonPoint centre,
                                       int radiusMeters) throws IOException, JSONException {
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem item : load(context)) {
            if (!TextUtils.isEmpty(keyword) && !item.getTitle().contains(keyword)
                    && !item.getAdName().contains(keyword)) {
                continue;
            }
            if (!TextUtils.isEmpty(city) && !city.equals(item.cityCode) && !city.equals(item.getCityName())) {
                continue;
            }
            if (centre == null || distance(item, centre.getLatitude(), centre.getLongitude()) <= radiusMeters) {
                found.add(item);
            }
        }
        if (centre != null) {
            Collections.sort(found, (a, b) -> Float.compare(
                    distance(a, centre.getLatitude(), centre.getLongitude()),
                    distance(b, centre.getLatitude(), centre.getLongitude())));
        }
        return found;
    }
}
