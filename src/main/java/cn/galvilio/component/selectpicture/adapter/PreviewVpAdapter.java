/*
 * Gives a ViewPager one page per entry of photos. instantiateItem builds an ImageView, has Glide
 * load that entry's path into it and adds it to the container. destroyItem removes the same view,
 * and isViewFromObject pairs the two because the view itself is the page key. Every page sends
 * taps to the single shared clickListener field.
 */
package cn.galvilio.component.selectpicture.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import cn.galvilio.component.selectpicture.bean.MediaData;

/** Pages of the image previews: one fitted image per item; a tap reaches clickListener. */
public class PreviewVpAdapter extends PagerAdapter {

    public interface OnPreviewClickListener {
        void onClick();
    }

    public final Context context;
    public final ArrayList<MediaData> photos;
    public OnPreviewClickListener clickListener;

    public PreviewVpAdapter(Context context, ArrayList<MediaData> photos) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing. A non-null
        // list is kept by reference, so the caller's later edits appear after
        // notifyDataSetChanged.
        this.photos = photos == null ? new ArrayList<>() : photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself as the key object, so a plain identity
        // check matches a page to its view.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(photos.get(position).path).into(imageView);
        // clickListener is read when the tap happens, not when the page is built, so a listener
        // set or replaced after pages exist still receives taps.
        imageView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick();
            }
        });
        // MATCH_PARENT in both directions gives the view the whole page, so FIT_CENTER scales the
        // picture against the full page size.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /** Rebinds every page, so a changed path (after a crop) is shown. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
