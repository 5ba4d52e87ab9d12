package app.internal;

import android.app.Activity;
import android.content.Intent;

import app.media.MediaLoadListener;
import cn.galvilio.component.selectpicture.activity.ICMTakePhotoActivity;
import cn.galvilio.component.selectpicture.activity.PhotoSelectActivity;
import cn.galvilio.component.selectpicture.utils.MediaType;

/**
 * Static set-up of the photo picker: callers name the host page (setHost), the media kind (mediaType),
 * the bar colour (setColor), how many items may be picked (setCount), then open the album (openAlbum)
 * or the camera (openCamera) with the listener that receives the final list. Also holds the CRC-16
 * table of BleScaleDevice.
 */
public final class PhotoPicker {
    /** Kind of media the album lists and the camera records. */
    public static MediaType mediaType = MediaType.Image;
    /** Receives the picked (and cropped) items from the preview page. */
    public static MediaLoadListener listener;
    /** True when a capture goes on to the preview page; false when it returns to the album page. */
    public static boolean fromCamera;
    /** Whether the CRC-16 table {@link #crcTable} has been filled. */
    public static boolean crcTableFilled;
    /** CRC-16/MODBUS lookup table, filled on first use. */
    public static int[] crcTable = new int[256];

    private static Activity host;
    private static int color;
    private static int count = 1;

    private PhotoPicker() {
    }

    /** Sets the page that opens the picker. */
    public static void setHost(Activity activity) {
        host = activity;
    }

    /** Sets the title bar colour of the picker pages. */
    public static void setColor(int appColor) {
        color = appColor;
    }

    /** Sets how many items may be picked. */
    public static void setCount(int number) {
        count = number;
    }

    /** Opens the album page; the picked items reach listener. */
    public static void openAlbum(MediaLoadListener listener) {
        PhotoPicker.listener = listener;
        fromCamera = false;
        Intent intent = new Intent(host, PhotoSelectActivity.class);
        intent.putExtra("selected_number", count);
        intent.putExtra("app_color", color);
        host.startActivity(intent);
    }

    /** Opens the camera page; the shot goes through the preview page to listener. */
    public static void openCamera(MediaLoadListener listener) {
        PhotoPicker.listener = listener;
        fromCamera = true;
        Intent intent = new Intent(host, ICMTakePhotoActivity.class);
        intent.putExtra("app_color", color);
        host.startActivity(intent);
    }
}
