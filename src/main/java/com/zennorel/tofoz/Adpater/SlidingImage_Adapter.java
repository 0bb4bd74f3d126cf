/*
 * Feeds a ViewPager with pages that each show one drawable resource from IMAGES. instantiateItem
 * inflates a page, sets its image and adds it to the container, and it returns the page view
 * itself as the key. isViewFromObject matches views against that key, and destroyItem removes the
 * view again. No pager state is saved: saveState returns null and restoreState does nothing.
 */
package com.zennorel.tofoz.Adpater;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zennorel.tofoz.R;

import java.util.ArrayList;

public class SlidingImage_Adapter extends PagerAdapter {


    /**
     * Drawable resource ids, one page per entry, shown in list order.
     */
    private ArrayList<Integer> IMAGES;
    private LayoutInflater inflater;
    private Context context;


    public SlidingImage_Adapter(Context context, ArrayList<Integer> IMAGES) {
        this.context = context;
        this.IMAGES=IMAGES;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as its key.
        return view.equals(object);
    }


    @Override
    public Object instantiateItem(ViewGroup view, int position) {

        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

        ImageView imageView = imageLayout
                .findViewById(R.id.image);

        imageView.setImageResource(IMAGES.get(position));

        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
