package cn.galvilio.fitdayspro.silvergear.shell;

import static cn.galvilio.fitdayspro.silvergear.AppHost.tap;
import static cn.galvilio.fitdayspro.silvergear.SignedIn.await;
import static cn.galvilio.fitdayspro.silvergear.shell.ShellJobsTest.clickRow;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import app.request.ApiEndpoints;
import app.sheet.ActionSheetDialog;
import cn.galvilio.component.selectpicture.activity.PhotoPreviewActivity;
import cn.galvilio.component.selectpicture.activity.PhotoSelectActivity;
import cn.galvilio.fitdayspro.MainActivity;
import cn.galvilio.fitdayspro.silvergear.AppHost;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.fitdayspro.silvergear.SignedIn;
import cn.galvilio.ui.feedback.ICAFFeedbackCategoryActivity;
import cn.galvilio.ui.feedback.ICAFFeedbackCreateActivity;
import cn.galvilio.ui.feedback.ICAFFeedbackCreateResultActivity;
import cn.galvilio.ui.feedback.ICAFFeedbackDetailActivity;
import cn.galvilio.ui.feedback.ICAFFeedbackListActivity;
import cn.galvilio.ui.feedback.ICAFFeedbackProductActivity;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import cn.galvilio.fitdayspro.silvergear.kitchen.KitchenJobsTest;
import stubserver.StubServer;

/** Feedback from the main page with a picture and the app's log, then one with the log box unticked (a class of its own: the device SDK, which sets up the log folder, starts once a process). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {
    private StubServer server;

    @After
    public void forget() throws Exception {
        server.stop();
        AppHost.forget();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedbackFromTheMainPageSendsItsPictureAndLogAndItsDetailShowsThePicture() throws Exception {
        AppHost.routes();
        server = SignedIn.register("feedback@example.com", "Ann");
        Application app = RuntimeEnvironment.getApplication();
        gallery(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        tap(main.getTitleBar().rightIcon);
        clickRow(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.icm_rv_pop), 0);
        clickRow(next(ICAFFeedbackProductActivity.class).recyclerView, 0);
        clickRow(next(ICAFFeedbackCategoryActivity.class).recyclerView, 0);
        ICAFFeedbackCreateActivity page = next(ICAFFeedbackCreateActivity.class);
        ShellJobsTest.noUnsetIcons(page.titleBar);
        // the add tile, "from the album", the picture, confirm, and confirm on the preview
        cell(page.attachGrid, 0);
        album();
        // the log box is ticked when the page opens
        await(() -> page.uploadedPaths.size() == 1 && page.createRequest.getLog_url() != null);
        page.commentCountView.editText.setText("The scale shows 0.0 kg");
        settle();
        tap(page.submitButton);
        tap(next(ICAFFeedbackCreateResultActivity.class).backButton);
        clickRow(next(ICAFFeedbackListActivity.class).recyclerView, 0);
        ICAFFeedbackDetailActivity detail = next(ICAFFeedbackDetailActivity.class);
        assertTrue(detail.feedback.getFeedback_no().startsWith("FB"));
        // the log folder went along as a zip, which the server gives back with its log file
        String log = JSON.parseArray(detail.feedback.getLog_url(), String.class).get(0);
        boolean logFile = false;
        ZipInputStream zip = new ZipInputStream(new URL(ApiEndpoints.baseUrl + log).openStream());
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) logFile |= entry.getName().endsWith(".log");
        assertTrue(logFile);
        // the picture loads from the server
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the page lays out its grid
        Request load = new DrawableImageViewTarget(detail.attachGrid.getChildAt(0).findViewById(R.id.iv_photo)).getRequest();
        await(load::isComplete);
        assertTrue(load.toString().contains("model=" + ApiEndpoints.baseUrl + "/files/"));
        // a second feedback, its box unticked once the log is up, reaches the server without the log
        ICAFFeedbackCreateActivity unticked = Robolectric.buildActivity(ICAFFeedbackCreateActivity.class, new Intent()).setup().get();
        await(() -> unticked.createRequest.getLog_url() != null);
        settle();
        tap(unticked.uploadLogCheckBox);
        unticked.commentCountView.editText.setText("No log this time");
        Object account = ((Map<?, ?>) KitchenJobsTest.field(server, "accounts")).values().iterator().next();
        Map<?, Map<?, ?>> onServer = (Map<?, Map<?, ?>>) KitchenJobsTest.field(account, "feedback");
        tap(unticked.submitButton);
        await(() -> onServer.size() == 2);
        Map<?, ?> sent = onServer.values().stream().reduce((first, last) -> last).get();
        assertTrue("No log this time".equals(sent.get("content")) && sent.get("log_url") == null);
    }

    /** The page the app started last, set up (the device SDK's thread runs meanwhile). */
    static <T extends Activity> T next(Class<T> page) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.awaitSdk(() -> shadowOf(app).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(page, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** From the sheet just opened: "from the album", the picture's cell, confirm, and confirm on the preview. */
    static void album() throws Exception {
        tap(((ActionSheetDialog) ShadowDialog.getLatestDialog()).itemsLayout.findViewWithTag(1));
        PhotoSelectActivity album = next(PhotoSelectActivity.class);
        await(() -> album.photoAdapter != null);
        cell(album.photoGrid, 0);
        tap(album.confirmButton);
        tap(next(PhotoPreviewActivity.class).findViewById(R.id.iv_confirm));
    }

    /** A finger on a grid's cell (the grid clicks once the cell has shown pressed). */
    static void cell(android.widget.GridView grid, int position) {
        settle();
        tap(grid.getChildAt(position));
        settle();
    }

    /** A second passes: the page's loading box, which takes no touches, goes half a second after its answer. */
    static void settle() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** The phone's gallery holds one picture, and the app may read it. */
    static void gallery(Application app) throws Exception {
        File picture = new File(app.getFilesDir(), "scale.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        Map<String, Object> values = Map.of("_id", 1, "_data", picture.getPath(), "mime_type", "image/png", "_size", picture.length(),
                "title", "scale", "bucket_id", "1", "width", 40, "height", 30);
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues row) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues row, String where, String[] args) { return 0; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) row[i] = values.getOrDefault(columns[i], 0);
                MatrixCursor rows = new MatrixCursor(columns);
                rows.addRow(row);
                return rows;
            }
        });
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
    }
}
