/*
 * Shows a picture for cropping: it reads a path and target aspect ratio from the intent, shows the
 * bitmap turned upright, centers it through a shared Matrix and sizes a crop mask to that ratio.
 * The matrix, savedMatrix, points, distance and mode are public so the touch listener, which is
 * given this activity, can reach them, and spacing gives the two-finger distance from a touch
 * event.
 */
package cn.galvilio.component.selectpicture.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listeners.ClickDispatcher;
import app.listeners.ClickDispatcher2;
import app.listeners.CropPhotoLongClickListener;
import app.listeners.CropPhotoTouchListener;

import cn.galvilio.component.selectpicture.widget.crop.ImageRotation;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewBitmapUtils;
import cn.galvilio.ui.utils.ViewUtils;

import java.io.File;

public class CropPhotoActivity extends PhotoBaseActivity
{
    public ImageView photoView, cropMask;
    public int aspectX, aspectY;

    @Override
    public final void setContentLayout()
    {
        setContentView(R.layout.icm_activity_crop_photo);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        photoView = findViewById(R.id.photoview);
        cropMask = findViewById(R.id.crop_mask);

        TextView tvTitle = findViewById(R.id.tv_filename);
        tvTitle.setText(getString(R.string.crop_title));

        // Missing aspect extras default to 0, which leaves the mask sized from the raw values
        // below.
        String path = getIntent().getStringExtra("pic_path");
        aspectX = getIntent().getIntExtra("aspect_x", 0);
        aspectY = getIntent().getIntExtra("aspect_y", 0);
        int degree = 0;
        // Without a path the degree stays 0 and no rotation is applied.
        if (path != null)
            degree = ImageRotation.readRotationDegree(new File(path));

        Bitmap pic = ViewBitmapUtils.decodeSampledBitmap(path);
        if (pic != null) {
            if(degree != 0) {
                photoView.setImageBitmap(ImageRotation.rotateBitmap(pic,degree));
            }
            else {
                photoView.setImageBitmap(pic);
            }

        }

        // A measure spec of 0 is UNSPECIFIED, so the view reports its natural size; the free space
        // is then split evenly, e.g. a 600 px wide view on a 1080 px screen gives a 240 px shift.
        photoView.measure(0, 0);
        int marginHorizontal = ViewUtils.getScreenWidth() - photoView.getMeasuredWidth();
        int marginVertical = ViewUtils.getScreenHeight() - photoView.getMeasuredHeight();
        matrix.postTranslate(marginHorizontal / 2.0f, marginVertical / 2.0f);
        photoView.setImageMatrix(matrix);

        double maskWidth = aspectX * 1.0;
        double maskHeight = aspectY * 1.0;

        // Wider ratios get half the screen width, others a third of the screen height; e.g. 16:9
        // on a 1080 px wide screen gives 540 by 303.75, and 1:1 on a 1920 px tall screen gives 640
        // by 640.
        if (aspectX != 0 && aspectY != 0) {
            if (aspectX > aspectY) {
                double screenWidthHalf = ViewUtils.getScreenWidth() / 2f;
                maskWidth = screenWidthHalf;
                maskHeight = screenWidthHalf / (aspectX * 1.0 / aspectY);
            } else {
                double screenHeight_3 = ViewUtils.getScreenHeight() / 3f;
                maskHeight = screenHeight_3;
                maskWidth = screenHeight_3 / (aspectY * 1.0 / aspectX);
            }
        }
        // The casts drop fractions, so 303.75 becomes 303.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) maskWidth, (int) maskHeight);
        cropMask.setLayoutParams(params);

        findViewById(R.id.back).setOnClickListener(new ClickDispatcher(this, 0));
        photoView.setOnLongClickListener(new CropPhotoLongClickListener());
        photoView.setOnTouchListener(new CropPhotoTouchListener(this));
        findViewById(R.id.iv_confirm).setOnClickListener(new ClickDispatcher2(this, 0));
    }

    public int mode = NONE;
    public static final int NONE = 0;
    public final Matrix matrix = new Matrix(); // 照片矩阵

    public final Matrix savedMatrix = new Matrix();
    public final PointF startPoint = new PointF();// 手指开始触摸点
    public PointF midPoint = new PointF();// 两个手指的中点
    public float oldDistance = 1.0f; // 初始的两指距离

    /**
     * Needs at least two pointers in the event; fingers at (0,0) and (3,4) give 5.
     */
    public static float spacing(MotionEvent event) { // 计算两根手指的距离
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


}
