package androidx.camera.core.impl;

import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.ui.utils.skip.sound.MusicInfo;

import java.util.Comparator;

/**
 * Kind 1 orders skip records newest first (skip history); kind 2 orders music files by their
 * leading track number (music list).
 */
public final class n_2 implements Comparator {
    public final int kind;

    public n_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (kind) {
            case 1:
                return Long.compare(((ICAFSkip) obj2).getMeasure_time(), ((ICAFSkip) obj).getMeasure_time());
            default:
                return Integer.compare(((MusicInfo) obj).number, ((MusicInfo) obj2).number);
        }
    }
}
