/*
 * Handles a tap on a photo in the picker grid by updating the adapter's selectedMedia list. It
 * then rebuilds the count label and, when directCrop is set, finishes the selection at once.
 * Single-select places the tapped item at the front and later trims the list to that one entry.
 * Multi-select toggles the item's membership, up to the adapter's selectLimit.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.galvilio.component.selectpicture.activity.PhotoSelectActivity;
import cn.galvilio.component.selectpicture.bean.MediaData;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.LoadingDialog;

import app.gallery.MediaAdapter;

import java.util.ArrayList;
import java.util.List;

import color.ColorUtils;

public final class PhotoSelectItemClickListener implements AdapterView.OnItemClickListener {
    public final PhotoSelectActivity activity;

    public PhotoSelectItemClickListener(PhotoSelectActivity photoSelectActivity) {
        this.activity = photoSelectActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        PhotoSelectActivity photoSelectActivity = this.activity;
        MediaAdapter mediaAdapter = photoSelectActivity.photoAdapter;
        boolean z = mediaAdapter.singleSelect;
        ArrayList<MediaData> arrayList = mediaAdapter.selectedMedia;
        List<MediaData> list = mediaAdapter.mediaList;
        if (z) {
            if (!arrayList.isEmpty() && !TextUtils.isEmpty(arrayList.get(0).path)) {
                // Tapping the item already held deselects it. Tapping another item puts it at
                // index 0, and the trim further down drops the old one.
                if (arrayList.get(0).equals(list.get(i))) {
                    arrayList.remove(0);
                } else {
                    arrayList.add(0, list.get(i));
                }
            } else {
                // With nothing selected, or a first entry with an empty path, the tapped item is
                // simply inserted at the front.
                arrayList.add(0, list.get(i));
            }
            mediaAdapter.notifyDataSetChanged();
        } else if (arrayList.contains(list.get(i))) {
            arrayList.remove(list.get(i));
            mediaAdapter.notifyDataSetChanged();
        } else if (arrayList.size() >= mediaAdapter.selectLimit) {
            LoadingDialog.showToast(0, mediaAdapter.context.getString(R.string.select_pic_over_hint) + " " + mediaAdapter.selectLimit + "！");
        } else {
            arrayList.add(list.get(i));
            mediaAdapter.notifyDataSetChanged();
        }
        // The label is rebuilt from the adapter after the change, as the localized prefix, a space
        // and the selected count.
        TextView textView = photoSelectActivity.indicatorView;
        StringBuilder sb = new StringBuilder().append(ColorUtils.getString(R.string.common_pictures_select)).append(" ");
        MediaAdapter mediaAdapter2 = photoSelectActivity.photoAdapter;
        boolean z2 = mediaAdapter2.singleSelect;
        ArrayList<MediaData> arrayList2 = mediaAdapter2.selectedMedia;
        // In single-select mode only the first selected item is kept
        if (z2 && arrayList2 != null && !arrayList2.isEmpty()) {
            MediaData mediaData = arrayList2.get(0);
            arrayList2.clear();
            arrayList2.add(mediaData);
        }
        textView.setText(sb.append(arrayList2.size()).toString());
        // With directCrop, a single tap ends the selection straight away instead of waiting for
        // the confirm button.
        if (photoSelectActivity.directCrop) {
            PhotoSelectActivity.finishSelection(photoSelectActivity);
        }
    }
}
