/*
 * Handles the result of a CameraX still capture that was written to a file. When the activity asks
 * for saveToAlbum, the captured picture is decoded, turned upright by its EXIF orientation and
 * written at JPEG quality 80 into a new MediaStore image entry; a failure there is logged and does
 * not stop the rest. The captured file itself, not the album copy, is then described in a
 * MediaData. It is either sent on to PhotoPreviewActivity or returned as this activity's result,
 * depending on PhotoPicker.fromCamera. Capture errors are only logged, so the activity gets no
 * result from this callback in that case.
 */
package app.listeners

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import app.parse.CssUnits
import app.parse.AppHelper
import app.route.AppPaths
import cn.galvilio.ICAFApplication
import cn.galvilio.component.selectpicture.activity.ICMTakePhotoActivity
import cn.galvilio.component.selectpicture.activity.PhotoPreviewActivity
import cn.galvilio.component.selectpicture.bean.MediaData
import cn.galvilio.fitdayspro.silvergear.R
import app.internal.PhotoPicker
import java.io.File
import java.io.IOException
import java.util.ArrayList

class PhotoSaveCallback(activity: ICMTakePhotoActivity, file: File) : ImageCapture.OnImageSavedCallback {

    @JvmField
    val activity: ICMTakePhotoActivity = activity
    @JvmField
    val file: File = file

    override fun onError(exception: ImageCaptureException) {
        Log.i("Camera", "onError:${exception.message}")
    }

    override fun onImageSaved(results: ImageCapture.OutputFileResults) {
        // The album copy is skipped as a whole when the capture file is missing, though the
        // MediaData below is still built from that file.
        if (activity.saveToAlbum && file.exists()) {
            // This directory is created for every SDK level, though only the pre-Q branch puts a
            // path under AppPaths.dcimDir into the values.
            val sd = AppHelper.appendTwoAndGet(StringBuilder(), AppPaths.dcimDir, "wpk")
            val fd = File(sd)
            if (!fd.exists()) fd.mkdirs()
            val values = ContentValues()
            val mimeType = MimeTypeMap.getSingleton()
            val fileName = file.name
            // The extension is the text after the last dot, e.g. "IMG_1.jpg" gives "jpg"; a name
            // with no dot or only a leading dot, such as ".jpg", gives an empty extension.
            val dotIndex = fileName.lastIndexOf(".")
            val extension = if (dotIndex > 0) fileName.substring(dotIndex + 1) else ""
            // Nullable because the lookup may find no type; the result goes into the values as it
            // is.
            val type: String? = mimeType.getMimeTypeFromExtension(extension)
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
            values.put(MediaStore.Images.Media.MIME_TYPE, type)
            // From Q on the entry is placed by a path relative to DCIM. Below Q, the absolute
            // path under the directory made above goes into DATA.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/samplebrand/wpk")
            } else {
                values.put(MediaStore.Images.Media.DATA, CssUnits.builderOf(AppPaths.dcimDir).append("wpk/").append(file.name).toString())
            }
            val resolver = ICAFApplication.instance.getContentResolver()
            // insert can return null; that case becomes an IOException when the stream is opened
            // below, so no pixels are written.
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            // The full-size picture is decoded here, with no sampling.
            var bitmap: Bitmap = BitmapFactory.decodeFile(file.getAbsolutePath())
            val matrix = Matrix()
            // Rotate the picture upright according to its EXIF orientation
            try {
                // If ExifInterface cannot read the file, the IOException is swallowed and the
                // unrotated bitmap is written.
                val ef = ExifInterface(file.absolutePath)
                val orientation = ef.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                    ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                    ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
                    else -> matrix.postRotate(0f)
                }
                // A new bitmap is made even for a rotation of 0; filtering is on so rotated pixels
                // are smoothed.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            } catch (ie: IOException) {
            }
            try {
                // use closes the stream; the bitmap is recycled inside it, so it must not be
                // touched after this block.
                ICAFApplication.instance.getContentResolver().openOutputStream(uri ?: throw IOException("Media store entry not created"))!!.use { fs ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fs)
                    fs.flush()
                    bitmap.recycle()
                }
            } catch (e: IOException) {
                Log.i("ImageCapture error", "${e.message}")
            }
        }
        val intent = Intent()
        val mediaData = MediaData()
        mediaData.timestamp = System.currentTimeMillis()
        mediaData.path = file.path
        // This string contains "jpg", which is the substring the JPEG branch in
        // PhotoPreviewClickListener checks for.
        mediaData.mimeType = "image/jpg"
        mediaData.size = file.length()
        // With fromCamera set, the shot goes through the preview screen, opened with request code
        // 101. Otherwise this activity returns the single MediaData under "take_photo" and closes.
        if (PhotoPicker.fromCamera) {
            val list = ArrayList<MediaData>()
            list.add(mediaData)
            intent.putParcelableArrayListExtra("photoPath", list)
            // The crop and colour extras are copied from the intent that started this activity;
            // missing ones fall back to 0 for the aspects, ic_green2 for the colour and false for
            // direct_crop.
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
