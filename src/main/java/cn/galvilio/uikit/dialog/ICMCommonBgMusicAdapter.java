package cn.galvilio.uikit.dialog;

import android.content.Context;

import app.ui.listeners.AdapterItemClickListener;

import callback.ClickCallback;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.skip.sound.MusicInfo;

import java.util.ArrayList;

/**
 * Rows of the music and metronome lists of the music picker: the selected mark, the name and a
 * play/stop button. Taps on the row (rl_main) and on the button (rl_music_play) go to
 * itemClickListener with the row's position.
 */
public class ICMCommonBgMusicAdapter extends RecyclerAdatper {
    public ClickCallback itemClickListener;

    public ICMCommonBgMusicAdapter(Context context, ArrayList list) {
        super(context, list);
    }

    @Override
    public final int getLayoutId(int viewType) {
        return R.layout.icm_adapter_bg_music_item;
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object item, int position) {
        MusicInfo info = (MusicInfo) item;
        holder.setText(R.id.tv_name, info.displayName);
        holder.setImageRes(R.id.iv_select, info.isSelected ? R.drawable.icm_radio_select_icon : R.drawable.icm_radio_unselect_icon);
        // ■ stops the file that is playing, ▶ plays this one
        holder.setText(R.id.tv_play, info.isPlaying ? "\u25A0" : "\u25B6");
        holder.setOnClick(R.id.rl_main, new AdapterItemClickListener(this, position, 1));
        holder.setOnClick(R.id.rl_music_play, new AdapterItemClickListener(this, position, 1));
    }
}
