/*
 * Feeds a ViewPager with one image page per photo. instantiateItem inflates a page, starts an
 * asynchronous Picasso load of the photo's URL into its image view and adds the page to the
 * container, and destroyItem removes it again. The page view itself is the key object returned to
 * the pager, which is why isViewFromObject compares by identity.
 */
package com.privilor.passapp.ui.view.navigation.home.clubs;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privilor.passapp.R;
import com.privilor.passapp.model.util.Photo;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One page per club photo. A null list gives no pages.
 */
public class ClubImagePagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<Photo> photos;

    public ClubImagePagerAdapter(Context context, List<Photo> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos != null ? photos.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.page_club_image, container, false);
        ImageView imageView = page.findViewById(R.id.page_club_image_image);

        // photos cannot be null here: getCount gives 0 for a null list, so the pager asks for no
        // position.
        Picasso.with(context).load(photos.get(position).getImageURL()).into(imageView);

        // The page must be added to the container before it is returned, or the pager has nothing
        // to show for this position.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
