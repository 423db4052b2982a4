// Stand-in for BigImageViewPager (cc.shinichi.library): a full-screen pager of the images, loaded
// with Glide, with a "n/count" line; a tap closes it.
package cc.shinichi.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.List;

public class ImagePreviewActivity extends Activity {
    static final String EXTRA_IMAGES = "images";
    static final String EXTRA_INDEX = "index";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        TextView count = new TextView(this);
        count.setTextColor(Color.WHITE);
        count.setPadding(0, 48, 0, 0);
        root.addView(pager);
        root.addView(count, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A plain ImageView with no zooming, whereas the library's viewer lets images be
                // pinched and zoomed.
                ImageView image = new ImageView(ImagePreviewActivity.this);
                image.setOnClickListener(v -> finish());
                Glide.with(ImagePreviewActivity.this).load(images.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                count.setText((position + 1) + "/" + images.size());
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_INDEX, 0));
        count.setText((pager.getCurrentItem() + 1) + "/" + images.size());
        setContentView(root);
    }
}
