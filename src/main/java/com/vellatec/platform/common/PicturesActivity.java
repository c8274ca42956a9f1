/*
 * Opens a full-screen pager of pictures taken from the intent. addViewIntoContent reads the list
 * and the start index, and the inner adapter builds one ImageView per page and loads it with
 * Glide. The adapter reads the shared pictures field, so that field must be set before the pager
 * asks for its count.
 */
package com.vellatec.platform.common;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vellatec.platform.R;

import java.util.List;

/**
 * Shows the pictures of the extra "pictures" (paths or URLs) full screen, one per page, starting
 * at the extra "position".
 */
public class PicturesActivity extends BaseInjectActivity {

    private List<String> pictures;

    @Override
    @SuppressWarnings("unchecked")
    public void addViewIntoContent() {
        addView(R.layout.activity_pictures);
        pictures = (List<String>) getIntent().getSerializableExtra("pictures");
        int position = getIntent().getIntExtra("position", 0);
        ViewPager vpPictures = (ViewPager) findViewById(R.id.vpPictures);
        // The adapter goes on first so the pager knows the count. setCurrentItem then clamps an
        // index that is out of range into 0 to count minus one.
        vpPictures.setAdapter(new PicturesAdapter());
        vpPictures.setCurrentItem(position);
    }

    private class PicturesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, as instantiateItem returns it and
            // destroyItem removes it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PicturesActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(PicturesActivity.this).load(pictures.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
