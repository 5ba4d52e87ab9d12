package app.banner;

/**
 * One page of the girth measuring banner: a background drawable and, when not 0, the body part
 * image drawn on it.
 */
public final class GirthBannerItem {
    public final int backgroundResId;
    public final int imageResId;

    public GirthBannerItem(int backgroundResId, int imageResId) {
        this.backgroundResId = backgroundResId;
        this.imageResId = imageResId;
    }
}
