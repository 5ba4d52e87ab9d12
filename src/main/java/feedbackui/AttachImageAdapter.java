/*
 * Binds feedback image attachments to grid cells, loading each MediaData path into the photo view
 * with the add-image holder drawable as fallback and wiring a delete icon per cell.
 */
package feedbackui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import adapter.ItemBindAdapter;
import adapter.ViewHolder;
import app.ui.listener.DeviceItemClickListener;
import cn.galvilio.component.selectpicture.bean.MediaData;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;
import image.ImageLoader;

import java.util.ArrayList;

public final class AttachImageAdapter extends ItemBindAdapter<MediaData> {
    public static final int DEFAULT_TYPE = 0;

    public AttachImageAdapter(Context context, ArrayList<MediaData> data) {
        super(context, data);
    }

    @Override
    public final int getLayoutId() { return R.layout.icm_adapter_img_attach; }

    /**
     * Position 3 is hidden only when the list holds four or more items, e.g. with 4 items rows 0
     * to 2 show and row 3 is gone, while with 3 all show. The delete icon shows only for a
     * non-empty realPath, and its click listener, carrying the position and code 1, is set on
     * every position, hidden or not.
     */
    @Override
    public final void bindView(ViewHolder viewHolder, MediaData mediaData, int i) {
        if (getCount() < 4 || i != 3) {
            viewHolder.view.setVisibility(View.VISIBLE);
            int placeholder = R.drawable.ic_add_img_holder;
            ImageLoader.loadImage(this.context, mediaData.path, (ImageView) viewHolder.findView(R.id.iv_photo), placeholder, placeholder, ImageShapes.SQUARE, ImageShapes.ROUND);
            viewHolder.setVisible(R.id.iv_delete, !TextUtils.isEmpty(mediaData.realPath));
        } else {
            // the fourth slot is hidden once the list is full
            viewHolder.view.setVisibility(View.GONE);
        }
        viewHolder.findView(R.id.iv_delete).setOnClickListener(new DeviceItemClickListener(this, i, 1));
    }
}
