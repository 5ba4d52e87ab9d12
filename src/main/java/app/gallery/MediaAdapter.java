/*
 * Binds a grid of MediaData items. Each cell shows a thumbnail, a video or gif badge and a
 * selection mark, and its height comes from the screen width read once in the constructor.
 * Selection state lives in selectedMedia, which nothing in this class adds to or removes from. In
 * single-select mode only its first element is compared with each cell. In multi-select mode a
 * cell shows its 1-based position in that list. Items are matched through equals, contains and
 * indexOf.
 */
package app.gallery;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvilio.component.selectpicture.bean.MediaData;
import cn.galvilio.fitdayspro.silvergear.R;

import image.ImageLoader;
import app.media.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public final class MediaAdapter extends BaseAdapter {



    public final Context context;
    public final List<MediaData> mediaList;
    /**
     * 已选择的图片
     */
    public final ArrayList<MediaData> selectedMedia;
    public final int screenWidth;
    public final int selectLimit;
    public final boolean singleSelect;




    public MediaAdapter(Context context, ArrayList<MediaData> mediaList, boolean singleSelect, int selectLimit) {
        this.context = context;
        this.mediaList = mediaList;
        // The display width in pixels is captured once here, and later size changes do not update
        // screenWidth or the cell height.
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        int columnWidth = screenWidth / 4;
        this.singleSelect = singleSelect;
        this.selectLimit = selectLimit;
        selectedMedia = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // Build the view
        final ViewHolder view =
                convertView == null ?
                        new ViewHolder(context, parent, R.layout.icm_item_gv_photolist) :
                        (ViewHolder) convertView.getTag();
        View rootView = view.root;
        // With an empty list no binding happens, but the cell still gets its height below.
        if (mediaList != null && !mediaList.isEmpty()) {

            // Bind the data efficiently with the holder.
            MediaData data = mediaList.get(index);
            if (data != null) {
                // 显示图片
                ImageLoader.load(context, data.path, (ImageView) view.findView(R.id.iv_photo));
                // 标签 视频、gif
                if (data.mimeType.contains("video")) {
                    // Video cells show the play icon and the duration label and hide the type
                    // label. A type containing video is checked before gif.
                    view.setVisible(R.id.tv_media_type, false);
                    view.setVisible(R.id.iv_video, true);
                    view.setVisible(R.id.tv_video_duration, true);
                    // With the zone fixed at GMT the duration value is formatted as elapsed
                    // milliseconds rather than as a clock time: 125000 gives 00:02:05. HH only
                    // runs to 23, so a day or more wraps.
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                    format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                    String maxLenStr = format.format(Long.valueOf(data.duration));
                    ((TextView) view.findView(R.id.tv_video_duration)).setText(maxLenStr);
                } else if (data.mimeType.contains("gif")) {
                    ((TextView) view.findView(R.id.tv_media_type)).setText("gif");
                    // Gif cells show the type label, just set to gif, and hide the video icon and
                    // duration.
                    view.setVisible(R.id.iv_video, false);
                    view.setVisible(R.id.tv_media_type, true);
                    view.setVisible(R.id.tv_video_duration, false);
                } else {
                    // Any other type hides all three badges, which also resets them on a recycled
                    // cell.
                    view.setVisible(R.id.tv_media_type, false);
                    view.setVisible(R.id.iv_video, false);
                    view.setVisible(R.id.tv_video_duration, false);
                }
            }

            CheckBox checkedBtn = rootView.findViewById(R.id.checked_btn);
            CheckBox checkedNum = rootView.findViewById(R.id.checked_num);
            // Single-select compares this cell's item with the first selected entry only. An entry
            // with an empty path counts as no selection.
            if (singleSelect) {
                if (!selectedMedia.isEmpty() && !TextUtils.isEmpty(selectedMedia.get(0).path)) {
                    if (selectedMedia.get(0).equals(mediaList.get(index))) {
                        checkedBtn.setChecked(true);
                    } else {
                        checkedBtn.setChecked(false);
                    }
                } else {
                    checkedBtn.setChecked(false);
                }

            } else {
                // Multi-select shows the numbered checkbox and removes the plain one from layout.
                checkedNum.setVisibility(View.VISIBLE);
                checkedBtn.setVisibility(View.GONE);
                if (selectedMedia.contains(mediaList.get(index))) {
                    // If the item is the third one selected, indexOf returns 2 and the box reads
                    // 3. Duplicates resolve to the first match.
                    int currIndex = selectedMedia.indexOf(mediaList.get(index));
                    int selectedNum = currIndex + 1;
                    checkedNum.setText("" + selectedNum);
                    checkedNum.setChecked(true);
                } else {
                    // The text is cleared so a recycled cell does not keep a previous number.
                    checkedNum.setText("");
                    checkedNum.setChecked(false);
                }
            }
        }

        // Cell height: a quarter of the screen width minus an 8px margin.
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        // On a 1080-pixel-wide screen this gives 1080 / 4 - 8 = 262 pixels. Only the height is set
        // here.
        params.height = screenWidth / 4 - 8;
        rootView.setLayoutParams(params);

        return rootView;
    }

}
