/*
 * Bottom dialog for choosing a background sound from two lists, music and metronome, shown as two
 * pages of one pager under a two-option header. createContentView builds both pages and links
 * header taps to page changes and page scrolls back to the header. It also loads both lists
 * through MusicManager and creates their adapters. Tapping an item row selects it through
 * applySound, while tapping its play control toggles a preview through togglePlay, which posts
 * start or stop events on the EventBus. Both paths end by refreshing the two adapters.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.event.EventBus;
import app.log.XLogger;
import drawable.DrawableUtils;

import cn.galvilio.center.page.response.ICAFPagePlayVoiceResponse;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.skip.ICAFSkipVoiceSettingActivity;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.ui.utils.skip.sound.MusicInfo;
import cn.galvilio.ui.utils.skip.sound.MusicManager;
import cn.galvilio.uikit.ICMNoScrollViewPager;
import cn.galvilio.uikit.dialog.ICMCommonBgMusicAdapter;
import cn.galvilio.uikit.scale_item.ICMHeaderTwoSelectLayout;

import java.util.ArrayList;
import java.util.Iterator;

public final class MusicSelectDialog extends BottomDialog {

    /**
     * The dismiss listener stops any preview still playing when the dialog closes.
     */
    public MusicSelectDialog(ICAFSkipVoiceSettingActivity activity) {
        super(activity, null);
        setOnDismissListener(new MusicStopOnDismissListener(this));
    }

    public MusicManager soundManager;
    public ArrayList musicList;
    public ArrayList metronomeList;
    public ICMCommonBgMusicAdapter musicAdapter;
    public ICMCommonBgMusicAdapter metronomeAdapter;
    public RecyclerView musicRecycler;
    public RecyclerView metronomeRecycler;

    public ICMNoScrollViewPager viewPager;
    public ICMHeaderTwoSelectLayout headerLayout;

    public View musicListView;
    public View metronomeListView;

    @Override
    public View createContentView(Integer relativeId) {
        View contentView = View.inflate(getContext(), R.layout.icm_dialog_two_select_picker, null);

        headerLayout = contentView.findViewById(R.id.v_icm_header_two_select_layout);
        viewPager = contentView.findViewById(R.id.vp);

        LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) viewPager.getLayoutParams();
        // Fixes the pager height at 345 dp, converted to pixels.
        layoutParams.height = ViewUtils.dpToPx(345.0F);
        viewPager.setLayoutParams(layoutParams);

        // One layout is inflated twice, so each page gets its own RecyclerView with id rcy.
        musicListView = LayoutInflater.from(getContext()).inflate(R.layout.icm_view_bg_music_list, null);
        metronomeListView = LayoutInflater.from(getContext()).inflate(R.layout.icm_view_bg_music_list, null);
        musicRecycler = musicListView.findViewById(R.id.rcy);
        metronomeRecycler = metronomeListView.findViewById(R.id.rcy);

        headerLayout.setClickJustSendListener(true);
        headerLayout.setThemeColor(DrawableUtils.getThemeColor());
        headerLayout.setOnChangeHeaderSelectListener(new MusicHeaderListener(this));

        // Page 0 is music and page 1 is metronome, matching the mapping in MusicHeaderListener.
        ArrayList pages = new ArrayList();
        pages.add(musicListView);
        pages.add(metronomeListView);
        ListPagerAdapter listPagerAdapter = new ListPagerAdapter(pages);
        viewPager.setAdapter(listPagerAdapter);
        viewPager.addOnPageChangeListener(new MusicPageChangeListener(this));
        // A limit of 2 keeps both pages attached, so neither list is rebuilt when switching.
        viewPager.setOffscreenPageLimit(2);
        // Swipes are swallowed, so pages change only through header taps.
        viewPager.setOnTouchListener(new ConsumeTouchListener());
        topLineView.setVisibility(View.GONE);

        soundManager = MusicManager.getInstance();
        musicList = new ArrayList();
        metronomeList = new ArrayList();
        // Each list is filled from its own folder path. Both lists must be filled before the
        // refresh calls below, because the adapters are built on them.
        musicList.addAll(soundManager.loadMusicList("music/music/"));
        metronomeList.addAll(soundManager.loadMusicList("music/metronome/"));
        refreshMusicList();
        refreshMetronomeList();

        return contentView;
    }

    /**
     * The first call builds the adapter and its click handling. Later calls pass the same list
     * back through setItems, so the rows redraw after state changes.
     */
    public final void refreshMusicList() {
        ICMCommonBgMusicAdapter adapter = musicAdapter;
        if (adapter == null) {
            musicAdapter = new ICMCommonBgMusicAdapter(getContext(), musicList);
            // Tapping the row of an unselected item applies it as the sound; tapping the play
            // control toggles a preview with music set to true.
            musicAdapter.itemClickListener = (i, view) -> {
                MusicInfo musicInfo = (MusicInfo) musicList.get(i);
                int viewId = view.getId();
                if (viewId == R.id.rl_main) {
                    if (musicInfo.isSelected) {
                        return;
                    }
                    applySound(musicInfo.fileName);
                } else if (viewId == R.id.rl_music_play) {
                    MusicSelectDialog.togglePlay(MusicSelectDialog.this, true, musicInfo);
                }
            };
            musicRecycler.setAdapter(musicAdapter);
        } else {
            adapter.setItems(musicList);
        }
    }

    public final void refreshMetronomeList() {
        ICMCommonBgMusicAdapter adapter = metronomeAdapter;
        if (adapter == null) {
            metronomeAdapter = new ICMCommonBgMusicAdapter(getContext(), metronomeList);
            // Same handling for metronome items, except that playback is toggled with music set to
            // false.
            metronomeAdapter.itemClickListener = (i, view) -> {
                MusicInfo musicInfo = (MusicInfo) metronomeList.get(i);
                int viewId = view.getId();
                if (viewId == R.id.rl_main) {
                    if (musicInfo.isSelected) {
                        return;
                    }
                    applySound(musicInfo.fileName);
                } else if (viewId == R.id.rl_music_play) {
                    MusicSelectDialog.togglePlay(MusicSelectDialog.this, false, musicInfo);
                }
            };
            metronomeRecycler.setAdapter(metronomeAdapter);
        } else {
            adapter.setItems(metronomeList);
        }
    }

    /**
     * Returns early if the lists have not been loaded yet. The file name is applied to both lists,
     * so their selection state is updated against the same file, and then both adapters redraw.
     */
    public final void applySound(String fileName) {
        if (soundManager == null || musicList == null || metronomeList == null) {
            return;
        }
        MusicManager.setSelected(fileName, musicList);
        MusicManager.setSelected(fileName, metronomeList);
        refreshMusicList();
        refreshMetronomeList();
    }

    /**
     * Static helper that takes the dialog explicitly; it returns early if the lists are not
     * loaded.
     */
    public static void togglePlay(MusicSelectDialog dialog, boolean music, MusicInfo musicInfo) {
        if (dialog.soundManager == null || dialog.musicList == null || dialog.metronomeList == null) {
            return;
        }

        // The old state must be read before the reset below, which would otherwise erase it. If
        // item A is playing and B is tapped, all flags clear, B becomes playing and a start event
        // is posted. Tapping B again clears all flags, leaves B off and posts a stop event.
        // Afterwards at most one item is marked as playing.
        boolean isPlaying = musicInfo.isPlaying;
        if (dialog.soundManager != null && dialog.musicList != null && dialog.metronomeList != null) {
            Iterator iterator = dialog.musicList.iterator();
            while (iterator.hasNext()) {
                ((MusicInfo) iterator.next()).isPlaying = false;
            }
            iterator = dialog.metronomeList.iterator();
            while (iterator.hasNext()) {
                ((MusicInfo) iterator.next()).isPlaying = false;
            }
        }

        // 切换状态
        musicInfo.isPlaying = !isPlaying;
        String fileName = musicInfo.fileName;

        if (musicInfo.isPlaying) {
            XLogger.logVerbose("VOICE", "t", "showMusicSelectDialog() music play:" + fileName + " isMusic:" + music);
            // The start event carries a new MusicInfo with the file name and whether it came from
            // the music list.
            EventBus.getInstance().post(new ICAFPagePlayVoiceResponse(755, new MusicInfo(fileName, music)), ICAFPagePlayVoiceResponse.class.getName());
        } else {
            XLogger.logVerbose("VOICE", "t", "showMusicSelectDialog() music stop:" + fileName + " isMusic:" + music);
            EventBus.getInstance().post(new ICAFPagePlayVoiceResponse(766), ICAFPagePlayVoiceResponse.class.getName());
        }
        // Both lists are redrawn, because the reset may have changed items in either one.
        dialog.refreshMusicList();
        dialog.refreshMetronomeList();

    }
}
