/*
 * Handles the three options of the report export sheet, each using the activity's report bitmap
 * and doing nothing if it is null or recycled. Option 0 saves it to the shared Pictures folder,
 * through MediaStore on Android 10 and later and as a file plus media-scan broadcast before that,
 * then shows a success toast. Option 1 draws it onto a one-page PDF in the cache directory and
 * sends that file to the system print service at A4 size. Option 2 writes a JPEG to the cache,
 * wraps it in a FileProvider URI and opens the share chooser.
 */
package app.scale.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.util2.AppUtil;
import app.sheet.ActionSheetDialog;
import imagesharing.ShareImageUtil;
import app.log.XLogger;
import app.parse.PathUtils;
import app.parse.CssUnits;
import print.PdfPrintAdapter;
import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.measure.ICAFReportDataShowActivity;
import cn.galvilio.ui.utils.FileUtil;
import cn.galvilio.ui.utils.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ReportShareOptionListener implements ActionSheetDialog.ExportActionListener {
   public final ICAFReportDataShowActivity activity;

    public ReportShareOptionListener(ICAFReportDataShowActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancel and dismiss from the sheet need no action here.
     */
    public final void onCancel(){}

    @Override
    public final void onItemClick(int option){
        ICAFReportDataShowActivity reportDataShowActivity = activity;
        Bitmap bitmap;
        switch(option){
            case 0:
                bitmap = reportDataShowActivity.bitmap;
                if(bitmap != null && !bitmap.isRecycled()){
                    Bitmap mySharedBitmap = reportDataShowActivity.bitmap;
                    int mode = ShareImageUtil.DEFAULT_FLAG;
                    String appName = ColorUtils.getString(cn.galvilio.fitdayspro.silvergear.R.string.app_name);
                    // On Android 10 (API 29) and later, scoped storage applies, so the image is
                    // inserted through MediaStore rather than written to a public path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Long now = System.currentTimeMillis();
                        // The display name is the app name followed by an underscore, the
                        // yyyyMMdd-HHmmss timestamp and .png.
                        String time = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(now.longValue()));
                        String displayName = String.format(CssUnits.concat(appName, "_%s.png"), time);
                        ContentValues values = new ContentValues();
                        // relative_path places the image under Pictures/<app name>.
                        values.put("relative_path", Environment.DIRECTORY_PICTURES + File.separator + appName);
                        values.put("_display_name", displayName);
                        values.put("mime_type", "image/png");
                        // MediaStore date columns are in seconds, hence the division of the
                        // millisecond clock by 1000.
                        values.put("date_added", Long.valueOf(now.longValue() / 1000L));
                        values.put("date_modified", Long.valueOf(now.longValue() / 1000L));
                        // While pending, the row carries an expiry one day (86400000 ms) after
                        // now; both the expiry and the pending flag are cleared after a successful
                        // write.
                        values.put("date_expires", Long.valueOf((now.longValue() + 86400000L) / 1000L));
                        // is_pending keeps the item hidden from other apps until the write
                        // completes.
                        values.put("is_pending", Integer.valueOf(1));
                        ContentResolver contentResolver = reportDataShowActivity.getContentResolver();
                        Uri imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        try {
                            try (OutputStream stream = contentResolver.openOutputStream(imageUri)) {
                                // A false return from compress is turned into an IOException, so
                                // it shares the delete-and-return path below.
                                if (!mySharedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                                    throw new IOException("Failed to compress");
                                }
                            }
                            // Reusing the same ContentValues after clear() sends only the two
                            // publishing columns in the update.
                            values.clear();
                            values.put("is_pending", Integer.valueOf(0));
                            values.putNull("date_expires");
                            contentResolver.update(imageUri, values, null, null);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On failure the half-written row is deleted, and the method returns
                            // before the success toast.
                            contentResolver.delete(imageUri, null, null);
                            XLogger.logVerbose("FRAME", "a", "saveImageToGalleryUp29 save bitmap:" + e.getMessage());
                            return;
                        }
                    } else {
                        // Before Android 10 the file is written directly under Pictures/<app
                        // name>/, creating the folder if needed.
                        StringBuilder builder = new StringBuilder()
                                .append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
                        String separator = File.separator;
                        String dirPath = PathUtils.append(builder, separator, appName, separator);
                        File dir = new File(dirPath);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // The name is the app name, epoch milliseconds and .jpg, for example
                        // appName1700000000000.jpg; this branch saves JPEG, while the newer branch
                        // saves PNG.
                        String fileName = CssUnits.builderOf(appName).append(System.currentTimeMillis()).append(".jpg")
                                .toString();
                        File imageFile = new File(dir, fileName);
                        if (!imageFile.exists()) {
                            try {
                                // A creation failure is only logged; the FileOutputStream below
                                // creates the file itself or throws.
                                imageFile.createNewFile();
                            } catch (IOException e) {
                                XLogger.logVerbose("FRAME", "a", "saveImageToGalleryLow29 createNewFile:" + e.getMessage());
                            }
                        }
                        try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                            mySharedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                            Uri fileUri = Uri.fromFile(imageFile);
                            // The scan broadcast asks the media scanner to index the new file so
                            // galleries can list it.
                            reportDataShowActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
                        } catch (IOException e) {
                            e.printStackTrace();
                            XLogger.logVerbose("FRAME", "a", "saveImageToGalleryLow29 save bitmap:" + e.getMessage());
                            return;
                        }
                    }
                    // The toast follows both branches only when the write succeeded.
                    LoadingDialog.showToast(1,
                            AppUtil.getTranslatedString(R.string.common_save_success)); // saved;
                }
                break;
            case 1:
                bitmap = reportDataShowActivity.bitmap;
                if(bitmap != null && !bitmap.isRecycled()){
                    // context falls back to the activity itself when it has not been set.
                    if(reportDataShowActivity.context == null){
                        reportDataShowActivity.context = reportDataShowActivity;
                    }
                    Context context = reportDataShowActivity.context;
                    Bitmap printBitmap = reportDataShowActivity.bitmap;
                    // The path is fixed, so each print overwrites the same cache file.
                    String pdfPath = context.getCacheDir() + "/pdf/test1.pdf";
                    PdfDocument document = new PdfDocument();
                    // The page size equals the bitmap's pixel size and is page number 1, so
                    // drawing at the origin fills the page without scaling.
                    PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(printBitmap.getWidth(),
                            printBitmap.getHeight(), 1).create());
                    page.getCanvas().drawBitmap(printBitmap, 0.0F, 0.0F, null);
                    document.finishPage(page);
                    // pdfPath is built non-empty above, so a File is always passed here.
                    FileUtil.createFile(!TextUtils.isEmpty(pdfPath) ? new File(pdfPath) : null);
                    try (FileOutputStream pdfOut = new FileOutputStream(pdfPath)) {
                        document.writeTo(pdfOut);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // The document is closed whether or not writing succeeded, and printing is
                        // attempted afterwards in either case.
                        document.close();
                    }
                    PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
                    try {
                        // Any print failure is caught and logged, so nothing propagates out of the
                        // click.
                        printManager.print("Document", new PdfPrintAdapter(pdfPath),
                                new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build());
                    } catch (Exception e) {
                        XLogger.logVerbose("FRAME", "b", "doPdfPrinter" + e.getMessage());
                    }
                }
                break;
            case 2:
                bitmap = reportDataShowActivity.bitmap;
                if(bitmap != null && !bitmap.isRecycled()){
                    Bitmap mySharedBitmap = reportDataShowActivity.bitmap;
                    String fileNameToSave;

                    // mkdir creates only the images/ level beneath the cache directory.
                    File filesDir = new File(reportDataShowActivity.getCacheDir(), "images/");
                    if (!filesDir.exists()) {
                        filesDir.mkdir();
                    }
                    long timeStamp = System.currentTimeMillis();
                    // Epoch milliseconds make each shared file name distinct, for example
                    // 1700000000000.jpg.
                    fileNameToSave = timeStamp + ".jpg";
                    File mypath = new File(filesDir, fileNameToSave);

                    Uri contentPath = null;
                    try (FileOutputStream fos = new FileOutputStream(mypath)) {
                        mySharedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // contentPath stays null if no file was written; the authority string must
                    // match a FileProvider declared for the app, or getUriForFile throws.
                    if (mypath.exists()) {
                        contentPath = FileProvider.getUriForFile(reportDataShowActivity,
                                "cn.galvilio.fitdayspro.silvergear.cameraalbum.fileprovider", mypath);
                    }

                    // The chooser lets the user pick the receiving app for the JPEG stream.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    intent.putExtra(Intent.EXTRA_STREAM, contentPath);
                    reportDataShowActivity.startActivity(Intent.createChooser(intent, AppUtil.getTranslatedString(R.string.common_share)));
                }
                break;
        }
    }

    public final void onDismiss(){}
}
