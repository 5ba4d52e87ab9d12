/*
 * Turns the images chosen on the preview screen into processed copies in the app cache before
 * handing them on. On click, a loading indicator is shown and a background thread walks
 * activity.mediaList in order. JPEG entries are turned upright by their stored rotation, and PNG
 * entries are not. Both kinds are cropped to aspectX:aspectY when both values are positive. Each
 * entry that decodes and saves is rewritten in place to point at its cache copy and its new byte
 * size, so the list given to PhotoPicker.listener holds the processed files. Entries of other
 * types pass through unchanged.
 */
package app.listeners

import android.app.Activity
import android.util.Log
import android.view.View
import app.media.TimestampUtil
import app.route.AppPaths
import cn.galvilio.component.selectpicture.activity.PhotoPreviewActivity
import cn.galvilio.component.selectpicture.widget.crop.ImageRotation
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.ui.utils.LoadingDialog
import cn.galvilio.ui.utils.ViewBitmapUtils
import app.internal.PhotoPicker
import java.io.File
import java.io.IOException

class PhotoPreviewClickListener(activity: PhotoPreviewActivity) : View.OnClickListener {

    @JvmField
    val activity: PhotoPreviewActivity = activity

    override fun onClick(view: View) {
        activity.showLoading()
        // All decoding, cropping and file writing run off the UI thread; the listener callback is
        // posted back to the UI thread, while finish and the toast are called from this worker
        // thread.
        Thread(fun() {
            for (i in 0 until activity.mediaList.size) {
                var addTimestamp: String
                var fullPath: String
                // The MIME test is a substring match: "image/jpeg" and "image/jpg" both land here,
                // while "image/png" falls to the next branch.
                if (activity.mediaList[i].mimeType.contains("jpg") || activity.mediaList[i].mimeType.contains("jpeg")) {
                    fullPath = activity.mediaList[i].path
                    // The extension follows the branch, so a JPEG copy gets .jpg here and a PNG
                    // copy gets .png below.
                    addTimestamp = TimestampUtil.currentTimestamp() + ".jpg"
                    try {
                        var bitmap = ViewBitmapUtils.decodeSampledBitmap(fullPath)
                        // A null decode leaves the entry pointing at its source file with its old
                        // size.
                        if (bitmap != null) {
                            val dType = ImageRotation.readRotationDegree(File(fullPath))
                            // Rotation comes before the crop so the ratio applies to the upright
                            // picture; e.g. aspects 1 and 1 crop to a square, while 0 for either
                            // saves the whole rotated picture.
                            if (activity.aspectX > 0 && activity.aspectY > 0) {
                                bitmap = ImageRotation.rotateBitmap(bitmap, dType)
                                ViewBitmapUtils.savePictureToDir(ViewBitmapUtils.cropBitmap(bitmap, activity.aspectX.toFloat(), activity.aspectY.toFloat()), AppPaths.cacheDir, addTimestamp)
                            } else {
                                ViewBitmapUtils.savePictureToDir(ImageRotation.rotateBitmap(bitmap, dType), AppPaths.cacheDir, addTimestamp)
                            }
                            // The path is cacheDir and the name joined with no separator added
                            // here, and it replaces the source path only after the save call
                            // returns without throwing.
                            activity.mediaList[i].path = AppPaths.cacheDir + addTimestamp
                            // File.length() gives 0 when no file exists at that path.
                            activity.mediaList[i].size = File(AppPaths.cacheDir + addTimestamp).length()
                        }
                    } catch (e: IOException) {
                        // An IOException from decoding, reading the rotation or saving is only
                        // logged; the entry keeps its source path and the loop goes on to the next
                        // entry.
                        Log.e(activity.TAG, Log.getStackTraceString(e))
                    }
                } else if (activity.mediaList[i].mimeType.contains("png")) {
                    fullPath = activity.mediaList[i].path
                    addTimestamp = TimestampUtil.currentTimestamp() + ".png"
                    try {
                        // PNG entries get no rotation correction, only the optional crop.
                        val bitmap = ViewBitmapUtils.decodeSampledBitmap(fullPath)
                        if (bitmap != null) {
                            if (activity.aspectX > 0 && activity.aspectY > 0) {
                                val cBitmap = ViewBitmapUtils.cropBitmap(bitmap, activity.aspectX.toFloat(), activity.aspectY.toFloat())
                                ViewBitmapUtils.saveBitmapAsPng(cBitmap, AppPaths.cacheDir, addTimestamp)
                            } else {
                                ViewBitmapUtils.saveBitmapAsPng(bitmap, AppPaths.cacheDir, addTimestamp)
                            }
                            activity.mediaList[i].path = AppPaths.cacheDir + addTimestamp
                            activity.mediaList[i].size = File(AppPaths.cacheDir + addTimestamp).length()
                        }
                    } catch (e: IOException) {
                        Log.e(activity.TAG, Log.getStackTraceString(e))
                    }
                }
            }
            // A non-empty list always finishes the screen, but RESULT_OK and the callback come
            // only when PhotoPicker.listener is set. An empty list shows a hint and keeps the screen open.
            if (!activity.mediaList.isEmpty()) {
                if (PhotoPicker.listener != null) {
                    activity.setResult(Activity.RESULT_OK)
                    activity.runOnUiThread { PhotoPicker.listener!!.onLoaded(activity.mediaList) }
                }
                activity.finish()
            } else {
                LoadingDialog.showToast(0, activity.getString(R.string.select_pic_hint))
            }
        }).start()
    }
}
