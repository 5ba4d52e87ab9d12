package cn.galvilio.uikit.popwindow.util.animation;

/** Which way a popup animation runs. */
public enum AnimationStyle {
    ENTER, EXIT
}
