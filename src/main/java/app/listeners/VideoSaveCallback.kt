/*
 * Receives CameraX video recording events and, on finalize, turns the recorded file into a result.
 * accept forwards only Finalize events: to onError when the event has an error, and to
 * onVideoSaved otherwise. onVideoSaved drops recordings the activity flagged as too short. It then
 * optionally copies the file byte for byte into a new MediaStore video entry. Finally it describes
 * the recorded file in a MediaData and either opens PhotoPreviewActivity or returns it as the
 * activity's result, following PhotoPicker.fromCamera.
 */
package app.listeners

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.camera.video.OutputResults
import androidx.camera.video.VideoRecordEvent
import androidx.core.util.Consumer
import app.parse.CssUnits
import app.parse.AppHelper
import app.route.AppPaths
import cn.galvilio.ICAFApplication
import cn.galvilio.component.selectpicture.activity.ICMTakePhotoActivity
import cn.galvilio.component.selectpicture.activity.PhotoPreviewActivity
import cn.galvilio.component.selectpicture.bean.MediaData
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.ui.utils.LoadingDialog
import app.internal.PhotoPicker
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.ArrayList

class VideoSaveCallback(activity: ICMTakePhotoActivity, file: File) : Consumer<VideoRecordEvent> {

    @JvmField
    val activity: ICMTakePhotoActivity = activity
    @JvmField
    val file: File = file

    // The recorder reports start, status and finalize events; only the last carries the outcome.
    override fun accept(event: VideoRecordEvent) {
        if (event is VideoRecordEvent.Finalize) {
            // The message falls back to an empty string when the event has no cause or the cause
            // has no message.
            if (event.hasError()) onError(event.error, event.cause?.message ?: "", event.cause)
            else onVideoSaved(event.outputResults)
        }
    }

    /**
     * Only the message is logged; the error code and cause are not used, and the activity gets no
     * result.
     */
    fun onError(videoCaptureError: Int, message: String, cause: Throwable?) {
        Log.e("videoCaptureError", message)
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    fun onVideoSaved(results: OutputResults) {
        // A short recording gets only a toast: no album copy and no result, and the activity stays
        // open.
        if (activity.recordTooShort) {
            LoadingDialog.showToast(0, "Video time is too short !");
            return
        }
        // Duration is wall-clock time from activity.recordStartTime to when this runs, taken
        // before the copy so copying does not inflate it; e.g. a start at 10,000 ms and handling
        // at 25,500 ms gives 15,500 ms.
        val duration = System.currentTimeMillis() - activity.recordStartTime
        if (activity.saveToAlbum) {
            val sd = AppHelper.appendTwoAndGet(StringBuilder(), AppPaths.dcimDir, "wpk");
            val fd = File(sd)
            if (!fd.exists()) fd.mkdirs()
            val values = ContentValues()
            // The MIME type is fixed rather than looked up from the file name.
            val type = "video/mp4"
            values.put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
            values.put(MediaStore.Video.Media.MIME_TYPE, type)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/samplebrand/wpk")
            } else {
                values.put(MediaStore.Video.Media.DATA, CssUnits.builderOf(AppPaths.dcimDir).append("wpk/").append(file.name).toString())
            }
            val resolver = ICAFApplication.instance.getContentResolver()
            // A null uri becomes an IOException when the output stream is opened, and it is logged
            // like any copy failure.
            val uri: Uri? = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            // Copy the recorded file into the media store entry
            try {
                // use closes both streams, and the outer input is closed even if opening the
                // output throws.
                FileInputStream(file.getAbsolutePath()).use { input ->
                    ICAFApplication.instance.getContentResolver().openOutputStream(uri ?: throw IOException("Media store entry not created"))!!.use { output ->
                        val buf = ByteArray(4096)
                        var len: Int
                        // read returns -1 at end of file; each pass writes only the len bytes
                        // actually read, which can be fewer than 4096.
                        while ((input.read(buf).also { len = it }) != -1) {
                            output.write(buf, 0, len)
                        }
                        output.flush()
                    }
                }
            } catch (e: IOException) {
                Log.i("VideoCapture error", e.message.toString())
            }
        }
        val intent = Intent()
        val mediaData = MediaData()
        mediaData.timestamp = System.currentTimeMillis()
        // The path names the recorded file, not the album copy.
        mediaData.path = file.path
        // This type contains none of "jpg", "jpeg" or "png", so PhotoPreviewClickListener's
        // branches leave such an entry unchanged.
        mediaData.mimeType = "video/mp4"
        mediaData.duration = duration
        mediaData.size = file.length()
        // The routing is the same as in the photo callback. With fromCamera set, the preview
        // screen opens with request code 101; otherwise the result goes under "take_photo" and the
        // activity finishes.
        if (PhotoPicker.fromCamera) {
            val list = ArrayList<MediaData>()
            list.add(mediaData)
            intent.putParcelableArrayListExtra("photoPath", list)
            intent.putExtra("aspect_x", activity.getIntent().getIntExtra("aspect_x", 0))
            intent.putExtra("aspect_y", activity.getIntent().getIntExtra("aspect_y", 0))
            intent.putExtra("app_color", activity.getIntent().getIntExtra("app_color", activity.getResources().getColor(R.color.ic_green2)))
            intent.putExtra("direct_crop", activity.getIntent().getBooleanExtra("direct_crop", false))
            intent.setClass(activity.getActivity(), PhotoPreviewActivity::class.java)
            activity.startActivityForResult(intent, 101)
        } else {
            intent.putExtra("take_photo", mediaData)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }
}
