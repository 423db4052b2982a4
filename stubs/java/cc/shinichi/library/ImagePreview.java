// Stand-in for BigImageViewPager (cc.shinichi.library): opens ImagePreviewActivity on the given
// images, starting at the given index.
package cc.shinichi.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();
    private Context mContext;
    private List<String> mImages = Collections.emptyList();
    private int mIndex;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        mContext = context;
        return this;
    }

    public ImagePreview setImage(String image) {
        return setImageList(Collections.singletonList(image));
    }

    public ImagePreview setImageList(List<String> images) {
        mImages = images;
        mIndex = 0;
        return this;
    }

    public ImagePreview setIndex(int index) {
        mIndex = index;
        return this;
    }

    public void start() {
        Intent intent = new Intent(mContext, ImagePreviewActivity.class)
                .putStringArrayListExtra(ImagePreviewActivity.EXTRA_IMAGES, new ArrayList<>(mImages))
                .putExtra(ImagePreviewActivity.EXTRA_INDEX, mIndex);
        if (!(mContext instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        mContext = null;
    }
}
