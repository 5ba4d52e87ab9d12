package cn.galvilio.ui.utils.image.imageloader;

/**
 * Shape an image is cut to when it is loaded into a view: a circle (avatars), a square, or a
 * rectangle with rounded corners.
 */
public enum ImageShapes {
    CIRCLE, SQUARE, ROUND
}
