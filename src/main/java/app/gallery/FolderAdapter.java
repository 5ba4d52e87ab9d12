/*
 * Binds a list of PhotoFolderInfo entries to list rows. getView reuses or builds a row holder,
 * loads the folder's cover through Glide or falls back to a default drawable, and writes the
 * folder name with its photo count.
 */
package app.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvilio.component.selectpicture.bean.PhotoFolderInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.Glide;

import app.media.ViewHolder;

import java.util.ArrayList;
import java.util.List;


public final class FolderAdapter extends BaseAdapter {

    public final Context context;
    public final List<PhotoFolderInfo> folders;

    public FolderAdapter(Context context, ArrayList<PhotoFolderInfo> folders) {
        this.context = context;
        this.folders = folders;
    }

    public int getCount() {
        return folders.size();
    }

    /**
     * Always returns null, so the folder at a position can only be read from the folders list.
     */
    public Object getItem(int item) {
        return null;
    }

    public long getItemId(int id) {
        return 0;
    }

    public View getView(int index, View convertView, ViewGroup parent) {

        // Build the view
        ViewHolder view =
                convertView == null ?
                        new ViewHolder(context, parent, R.layout.icm_item_lv_filelist) :
                        (ViewHolder) convertView.getTag();


        // Bind the data efficiently with the holder.
        PhotoFolderInfo folder = folders.get(index);
        // A null entry binds nothing, so a recycled row keeps the cover and title it showed
        // before.
        if (folder != null) {

            if(folder.getCoverPhoto() != null) {
                String cover_path = folder.getCoverPhoto().path;
                int bm_radius = 10;
                Context holder_context = view.context;
                ImageView target_view = (ImageView) view.findView(R.id.iv_photo);


                    // The cover is center-cropped to fill the view and then rounded with radius
                    // 10, in that order, with the default device drawable shown while the load
                    // runs.
                    Glide
                            .with(holder_context)
                            .load(cover_path)
                            .placeholder(R.drawable.icm_device_default)
                            .transform(
                                    new CenterCrop(),
                                    new RoundedCorners(bm_radius))
                            .into(target_view);
            } else {
                ImageView target_view = (ImageView) view.findView(R.id.iv_photo);
                // Clearing cancels any Glide load still pending on a recycled view, so an earlier
                // folder's cover cannot land on this row after the default is set.
                Glide.with(view.context).clear(target_view);
                target_view.setImageResource(R.drawable.icm_device_default);
            }


            // For a folder named Camera holding 12 photos, the title reads Camera (12).
            String folder_title = folder.getFolderName() + " (" + folder.getPhotoList().size() + ")";
            TextView text_view = (TextView) view.findView(R.id.tv_file_name);
            text_view.setText(folder_title);
        }

        return view.root;
    }

}
