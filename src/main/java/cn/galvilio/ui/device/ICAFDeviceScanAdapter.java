/*
 * Renders the scan list in three row kinds, picked by each item's own viewType. A device row shows
 * name, MAC, icon and a signal-strength image; the header shows a wave animation and a search
 * hint; the empty row shows a numbered list of tips. The activity sets the viewType values and the
 * scanning flag, and reads back waveView to start or stop the animation on resume and stop.
 */
package cn.galvilio.ui.device;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import app.util2.AppUtil;

import drawable.DrawableUtils;

import cn.galvilio.base.BaseListItem;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.WaveView;

import java.util.ArrayList;

public class ICAFDeviceScanAdapter extends RecyclerAdatper {

    /**
     * These values match what the activity stores on each BaseListItem through setViewType;
     * getItemViewType returns them unchanged.
     */
    public static final int TYPE_LIST = 0;

    public static final int TYPE_HEADER = 2;

    public static final int TYPE_EMPTY = 3;

    public final int deviceType;

    public final int deviceSubType;

    /**
     * Written by the activity and read on every header bind to decide whether the wave runs.
     */
    public boolean scanning;

    /**
     * The header's WaveView, captured on the latest header bind; it stays null until a header has
     * been bound.
     */
    public WaveView waveView;

    public ICAFDeviceScanAdapter(Context context, ArrayList<?> items, int deviceType, int deviceSubType) {
        super(context, items);
        this.deviceType = deviceType;
        this.deviceSubType = deviceSubType;
    }

    @Override
    public final int getLayoutId(int viewType) {

        switch (viewType) {
            case TYPE_LIST:
                return R.layout.icm_adapter_device_scan_list;
            case TYPE_HEADER:
                return R.layout.icm_adapter_device_scan_header;
            case TYPE_EMPTY:
                return R.layout.icm_adapter_device_scan_empty;
            default:
                // An unrecognised view type yields layout id 0.
                return 0;
        }
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object itemData, int position) {
        final BaseListItem item = (BaseListItem) itemData;
        final int viewType = holder.getItemViewType();

        switch ( viewType ) {
            case TYPE_LIST:
                final AppCompatImageView deviceRssi = holder.findView(R.id.iv_rssi);
                final AppCompatImageView deviceIcon = holder.findView(R.id.iv_icon);
                // The activity gives TYPE_LIST only to devices taken from scan responses, so this
                // row always receives an ICAFDevice.
                final ICAFDevice device = (ICAFDevice) item;
                holder.setText(R.id.tv_info_top, device.getName());
                holder.setText(R.id.tv_info_bottom, device.getMac());
                AppUtil.loadDeviceIcon(deviceIcon, device);

                final int deviceColor = DrawableUtils.getDeviceColor(device);
                deviceIcon.setColorFilter(deviceColor);
                deviceRssi.setColorFilter(deviceColor);

                // Four RSSI bands pick the image: -40 or higher gives rssi_4, -55 gives rssi_3,
                // -65 gives rssi_2, and -75 gives rssi_1.
                if (device.getRssi() >= -40) {
                    deviceRssi.setImageResource(R.drawable.ic_icm_icon_rssi_4);
                } else if (device.getRssi() >= -60) {
                    deviceRssi.setImageResource(R.drawable.ic_icm_icon_rssi_3);
                } else if (device.getRssi() >= -70) {
                    deviceRssi.setImageResource(R.drawable.ic_icm_icon_rssi_2);
                } else {
                    deviceRssi.setImageResource(R.drawable.ic_icm_icon_rssi_1);
                }

                break;
            case TYPE_HEADER:

                // The view is stored so the activity can toggle running without waiting for a
                // rebind.
                this.waveView = holder.findView(R.id.wave_view);
                this.waveView.setColor(DrawableUtils.getThemeColor(this.deviceType, this.deviceSubType));

                if ( this.scanning ) {
                    // 设置一次波浪播放完成耗时
                    this.waveView.setDuration(5000L);
                    // 设置样式为平面
                    this.waveView.setStyle(Paint.Style.FILL);
                    // 设置加速减速程度的插值器
                    this.waveView.setInterpolator(new LinearOutSlowInInterpolator());
                    // 设置速度
                    this.waveView.setSpeed(1000);
                    // 开始播放
                    if (!this.waveView.running) {
                        // The running check keeps a rebind from launching a second animation loop
                        // on the same view.
                        this.waveView.running = true;
                        this.waveView.waveRunnable.run();
                    }
                } else {
                    // 否则首先停止动画
                    this.waveView.running = false;
                }

                holder.setText(R.id.tips_search_device, AppUtil.getTranslatedString(R.string.frame_device_scan_search_device));
                holder.setTextColor(R.id.tips_search_device, DrawableUtils.getThemeColor(this.deviceType, this.deviceSubType));
                break;
            case TYPE_EMPTY:
                final LinearLayoutCompat container = holder.findView(R.id.ll_no_device_found_container);
                // Cleared first because a rebound or recycled holder still holds the rows added on
                // its previous bind.
                container.removeAllViews();
                final String tips = AppUtil.getTranslatedString(R.string.frame_device_scan_no_device_found_detail);

                // One numbered row is built per line of the translated text. For example, "A\nB"
                // gives "1." "A" and "2." "B", and text with no newline gives a single row
                // numbered 1.
                final String[] list = tips.split("\n");
                int i = 0;
                while (i < list.length) {

                    final LinearLayoutCompat wrapper = new LinearLayoutCompat(holder.convertView.getContext());
                    final ICMCommonTextView numberTextView = new ICMCommonTextView(holder.convertView.getContext());
                    numberTextView.setText((i + 1) + ".");
                    numberTextView.setTextColor(holder.convertView.getResources().getColor(R.color.icm_gray_9797));
                    // The dimension is already in pixels, so it is not scaled a second time.
                    numberTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.convertView.getResources().getDimension(R.dimen.px_sp_30));
                    wrapper.addView(numberTextView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    final ICMCommonTextView contentTextView = new ICMCommonTextView(holder.convertView.getContext());
                    contentTextView.setText(list[i]);
                    contentTextView.setTextColor(holder.convertView.getResources().getColor(R.color.icm_gray_9797));
                    contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.convertView.getResources().getDimension(R.dimen.px_sp_30));
                    wrapper.addView(contentTextView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    container.addView(wrapper, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    i++;
                }
                break;
            default:break;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // The type is read straight from the item, so changing an item's viewType and refreshing
        // switches its layout.
        return ((BaseListItem) items.get(position)).getViewType();
    }
}
