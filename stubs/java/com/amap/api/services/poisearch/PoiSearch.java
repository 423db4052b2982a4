// Stand-in for the AMap search SDK (com.amap.api.services.poisearch): AMap's servers can't be
// reached, so searchPOIAsyn() searches the local POI file (see LocalPois) and answers on the main
// thread with one page of results; rCode 1000 is success, 1900 means the file couldn't be read.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPois;
import com.amap.api.services.core.PoiItem;

import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final int CODE_OK = 1000;
    private static final int CODE_NO_DATA = 1900;

    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        // The file is read and filtered on the main thread itself, unlike AMap, whose
        // searchPOIAsyn searches off it and only answers on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            ArrayList<PoiItem> page = new ArrayList<>();
            int code = CODE_OK;
            try {
                List<PoiItem> all = LocalPois.search(context, query.keyword, query.city,
                        bound == null ? null : bound.centre, bound == null ? 0 : bound.radius);
                // page numbers count from 0, as the app asks for page 0 first
                int from = Math.max(query.pageNum, 0) * query.pageSize;
                if (from < all.size()) {
                    page.addAll(all.subList(from, Math.min(from + query.pageSize, all.size())));
                }
            } catch (IOException | JSONException e) {
                code = CODE_NO_DATA;
            }
            if (listener != null) {
                listener.onPoiSearched(new PoiResult(page), code);
            }
        });
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** Search terms; the type isn't matched, as the local file has no place types. */
    public static class Query {
        final String keyword;
        final String city;
        int pageSize = 20;
        int pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = Math.max(pageSize, 1);
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint centre;
        final int radius;

        public SearchBound(LatLonPoint centre, int radiusMeters) {
            this.centre = centre;
            this.radius = radiusMeters;
        }
    }
}
