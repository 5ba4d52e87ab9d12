package cn.galvilio.component.selectpicture.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoCapture;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import java.io.File;

import app.listeners.CameraPermissionCallback;
import app.listeners.PhotoPermissionCallback;
import app.listeners.PhotoSaveCallback;
import app.listeners.RecordButtonListener;
import app.listeners.TapToFocusListener;
import app.listeners.VideoPermissionCallback;
import app.media.TimestampUtil;
import app.route.AppPaths;
import cn.galvilio.component.selectpicture.widget.RecordButton;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.permission.ICMPermissionType;
import cn.galvilio.ui.utils.permission.PermissionRequester;

/**
 * Camera page of the picker (CameraX): a preview, a photo/video switch and a shutter. A photo or
 * video is written to AppPaths.cacheDir and handed on by PhotoSaveCallback / VideoSaveCallback.
 */
public class ICMTakePhotoActivity extends PhotoBaseActivity {

    public PreviewView previewView;
    public RecordButton recordButton;
    public RecordButtonListener recordButtonListener;
    public ProcessCameraProvider cameraProvider;
    public Camera camera;
    public ImageCapture imageCapture;
    public VideoCapture<Recorder> videoCapture;
    public Recording recording;
    /** The front lens is used when set; the back lens otherwise. */
    public boolean useFrontCamera;
    /** An analysis use case, when one is bound. */
    public ImageAnalysis imageAnalysis;
    /** Video mode is chosen on the record button; photo mode is the default. */
    public boolean videoMode;
    /** True from the moment a recording is asked for. */
    public boolean recordingRequested;
    /** True while a recording runs. */
    public boolean recordFlag;
    /** Set when a recording is stopped within a second of its start. */
    public boolean recordTooShort;
    public long recordStartTime;
    /** Copy captures into the shared album too ("insert_album"). */
    public boolean saveToAlbum;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.icm_activity_take_photo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveToAlbum = getIntent().getBooleanExtra("insert_album", false);
        previewView = findViewById(R.id.preview_view);
        recordButton = findViewById(R.id.record_button);
        recordButtonListener = new RecordButtonListener(this);
        recordButton.setOnStateChangeListener(recordButtonListener);
        previewView.setOnTouchListener(new TapToFocusListener(this));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // The camera icon switches between the back and the front lens.
        findViewById(R.id.photograph).setOnClickListener(v -> {
            useFrontCamera = !useFrontCamera;
            bindCamera(cameraProvider, false);
        });
        findViewById(R.id.iv_capture).setOnClickListener(v -> capture());

        PermissionRequester requester = new PermissionRequester(this);
        requester.setPermissions(ICMPermissionType.Camera);
        requester.start(new CameraPermissionCallback(this));
        if (saveToAlbum) {
            PermissionRequester storage = new PermissionRequester(this);
            storage.setPermissions(ICMPermissionType.Storage);
            storage.start(new PhotoPermissionCallback(this));
        }
    }

    /**
     * Binds the preview and the use case of the current mode to this page's lifecycle; a
     * recording request binds the video use case whatever the mode.
     */
    public void bindCamera(ProcessCameraProvider provider, boolean recording) {
        if (provider == null) {
            return;
        }
        provider.unbindAll();
        Preview preview = new Preview.Builder().build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        CameraSelector selector = new CameraSelector.Builder()
                .requireLensFacing(useFrontCamera ? CameraSelector.LENS_FACING_FRONT : CameraSelector.LENS_FACING_BACK).build();
        if (videoMode || recording) {
            videoCapture = VideoCapture.withOutput(new Recorder.Builder().build());
            camera = provider.bindToLifecycle(this, selector, preview, videoCapture);
        } else {
            imageCapture = new ImageCapture.Builder().build();
            camera = provider.bindToLifecycle(this, selector, preview, imageCapture);
        }
    }

    /** Shutter: takes a photo, or starts / stops a recording in video mode. */
    public void capture() {
        if (videoMode) {
            if (recording == null) {
                // The recording starts once the microphone is granted (VideoPermissionCallback).
                PermissionRequester requester = new PermissionRequester(this);
                requester.setPermissions(ICMPermissionType.Microphone);
                requester.start(new VideoPermissionCallback(recordButtonListener));
                recordFlag = true;
            } else {
                recordTooShort = System.currentTimeMillis() - recordStartTime < 1000;
                recording.stop();
                recording = null;
                recordFlag = false;
            }
            return;
        }
        if (imageCapture == null) {
            return;
        }
        File dir = new File(AppPaths.cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(AppPaths.cacheDir + TimestampUtil.currentTimestamp() + ".jpg");
        ImageCapture.OutputFileOptions options = new ImageCapture.OutputFileOptions.Builder(file).build();
        imageCapture.takePicture(options, ContextCompat.getMainExecutor(this), new PhotoSaveCallback(this, file));
    }

    /** The preview page's result (request 101) is this page's result. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
