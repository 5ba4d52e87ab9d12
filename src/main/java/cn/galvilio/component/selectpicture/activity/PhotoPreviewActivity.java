package cn.galvilio.component.selectpicture.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import app.listeners.ClickActionListener;
import app.listeners.PhotoPreviewClickListener;
import app.listeners.PhotoPreviewPageListener;
import app.listeners.SwitchListener;
import app.listeners.ViewClickHandler;
import cn.galvilio.component.selectpicture.adapter.PreviewVpAdapter;
import cn.galvilio.component.selectpicture.bean.MediaData;
import cn.galvilio.component.selectpicture.widget.zoomview.PhotoViewPager;
import cn.galvilio.fitdayspro.silvergear.R;

/**
 * Preview page of the picker: pages through the picked or captured items ("photoPath"), lets each
 * be kept or dropped and cropped, and on confirm (PhotoPreviewClickListener) hands the kept items,
 * rotated and cropped to aspect_x:aspect_y, to the picker's listener.
 */
public class PhotoPreviewActivity extends PhotoBaseActivity {
    public static final int DEFAULT_STATE = 0;
    public static final int PREVIEW_CODE = 100;
    public static final int REQUEST_CROP = 102;

    /** Items shown in the pager. */
    public ArrayList<MediaData> photoList;
    /** Items kept for the result. */
    public final ArrayList<MediaData> mediaList = new ArrayList<>();
    public MediaData currentPhoto;
    public int aspectX;
    public int aspectY;
    public boolean directCrop;
    public PhotoViewPager viewPager;
    public PreviewVpAdapter adapter;
    public TextView indexView;
    public View topBar;
    public View bottomBar;
    public View selectView;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.icm_activity_photo_preview);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoList = getIntent().getParcelableArrayListExtra("photoPath");
        if (photoList == null) {
            photoList = new ArrayList<>();
        }
        mediaList.addAll(photoList);
        aspectX = getIntent().getIntExtra("aspect_x", 0);
        aspectY = getIntent().getIntExtra("aspect_y", 0);
        directCrop = getIntent().getBooleanExtra("direct_crop", false);
        indexView = findViewById(R.id.tv_indicator);
        topBar = findViewById(R.id.titleBar);
        bottomBar = findViewById(R.id.bottom_bar);
        selectView = findViewById(R.id.iv_select);
        viewPager = findViewById(R.id.vp_preview);
        adapter = new PreviewVpAdapter(this, photoList);
        adapter.clickListener = new SwitchListener(this, 3);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PhotoPreviewPageListener(this));
        findViewById(R.id.back).setOnClickListener(new ClickActionListener(this, 0));
        selectView.setOnClickListener(new ViewClickHandler(this, 0));
        findViewById(R.id.iv_crop).setOnClickListener(v -> startCrop());
        findViewById(R.id.iv_confirm).setOnClickListener(new PhotoPreviewClickListener(this));
        if (!photoList.isEmpty()) {
            currentPhoto = photoList.get(0);
            indexView.setText("1/" + photoList.size());
        }
        updateSelectState();
        // A direct crop goes straight to the crop page with the first item.
        if (directCrop && currentPhoto != null) {
            startCrop();
        }
    }

    /** The select mark: keeps or drops the current item from the result. */
    public void handleClick() {
        if (currentPhoto == null) {
            return;
        }
        if (mediaList.contains(currentPhoto)) {
            mediaList.remove(currentPhoto);
        } else {
            mediaList.add(currentPhoto);
        }
        updateSelectState();
    }

    /** Shows the current item's kept state: full mark when kept, faded when dropped. */
    public void updateSelectState() {
        selectView.setAlpha(currentPhoto != null && mediaList.contains(currentPhoto) ? 1f : 0.3f);
    }

    /** Called after a page tap has shown or hidden the bars; the select mark follows them. */
    public void onBarsToggled() {
        if (selectView.getVisibility() == View.VISIBLE) {
            updateSelectState();
        }
    }

    public void startCrop() {
        if (currentPhoto == null) {
            return;
        }
        Intent intent = new Intent(this, CropPhotoActivity.class);
        intent.putExtra("pic_path", currentPhoto.path);
        intent.putExtra("aspect_x", aspectX);
        intent.putExtra("aspect_y", aspectY);
        intent.putExtra("app_color", appColor);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /** A crop replaces the current item's file with the cropped PNG. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CROP && resultCode == Activity.RESULT_OK && data != null
                && data.getStringExtra("pic_path") != null && currentPhoto != null) {
            currentPhoto.path = data.getStringExtra("pic_path");
            currentPhoto.mimeType = "image/png";
            adapter.notifyDataSetChanged();
            if (directCrop) {
                findViewById(R.id.iv_confirm).performClick();
            }
        }
    }
}
