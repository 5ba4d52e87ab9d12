/*
 * Lets the user pick photos or videos from device folders and passes the choice to
 * PhotoPreviewActivity. onCreate reads the aspect ratio, selection limit and direct-crop flag from
 * the intent, binds the views, asks for media permission, and attaches listener classes that each
 * receive this activity. onResume starts PhotoLoadThread only when permission is held and
 * mediaList is empty. A confirmed preview is passed up as this activity's result. A new camera
 * shot is put first in the lists and goes straight to preview. finishSelection checks the selected
 * count against selectedNumber before opening the preview.
 */
package cn.galvilio.component.selectpicture.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import app.gallery.FolderAdapter
import app.gallery.MediaAdapter
import app.listeners.PhotoLoadThread
import app.listeners.PhotoFolderItemClickListener
import app.listeners.PhotoSelectCameraClickListener
import app.listeners.PhotoSelectConfirmClickListener
import app.listeners.PhotoSelectHidePanelClickListener
import app.listeners.PhotoSelectItemClickListener
import app.listeners.PhotoSelectPermissionCallback
import app.listeners.PhotoSelectRefreshClickListener

import color.ColorUtils

import cn.galvilio.component.selectpicture.bean.MediaData
import cn.galvilio.component.selectpicture.bean.PhotoFolderInfo
import cn.galvilio.component.selectpicture.utils.MediaType
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.ui.utils.LoadingDialog
import cn.galvilio.ui.utils.permission.ICMPermissionType
import cn.galvilio.ui.utils.permission.PermissionRequester
import cn.galvilio.uikit.ICMTextButton

import com.bumptech.glide.Glide

/**
 * 类　　名: PhotoSelectActivity
 */

class PhotoSelectActivity : PhotoBaseActivity()  {
    /**
     * Aspect ratio from the intent, defaulting to 0, passed on unchanged to PhotoPreviewActivity.
     */
    var aspectX=0
    var aspectY=0
    /**
     * Upper limit on how many items may be selected; defaults to 1 and decides singleChoice.
     */
    @JvmField var selectedNumber=0
    lateinit var indicatorView : TextView
    lateinit var backButton : ImageView
    lateinit var photographButton : ImageView
    lateinit var confirmButton : ICMTextButton
    lateinit var fileNameView : TextView
    lateinit var photoGrid : GridView
    lateinit var folderList : ListView
    /**
     * When true, the confirm button is hidden and finishSelection passes the flag on to the
     * preview as direct_crop.
     */
    @JvmField var directCrop = false

    @JvmField var photoAdapter:MediaAdapter?=null
    @JvmField var folderAdapter:FolderAdapter?=null
    /**
     * Exposed as plain fields so that the listener and loader classes built with this activity can
     * reach them; onActivityResult also puts new shots at their front.
     */
    @JvmField val photoFolders = ArrayList<PhotoFolderInfo>()
    @JvmField val mediaList = ArrayList<MediaData>()
    /**
     * Request codes that keep preview results apart from camera results in onActivityResult.
     */
    @JvmField val REQUEST_PREVIEW = 100
    @JvmField val REQUEST_TAKE_PHOTO = 101

    /**
     * Set by finishSelection from the adapter's selection before the count checks run.
     */
    var selectedPhotos :ArrayList<MediaData>?=null
    @JvmField var singleChoice = false
    override fun setContentLayout() {
        setContentView(R.layout.icm_activity_select_photo)
    }

    /**
     * Back handling: an open folder list is closed and the grid and confirm button come back;
     * otherwise the activity finishes.
     */
    fun closeFolderList(){
        if (folderList.getVisibility() == View.VISIBLE){
            folderList.setVisibility(View.GONE)
            confirmButton.setVisibility(View.VISIBLE)
            photoGrid.setVisibility(View.VISIBLE)
        }else{
            finish()
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A confirmed preview ends the picker and hands the preview's data up unchanged.
        if (requestCode == REQUEST_PREVIEW && resultCode == Activity.RESULT_OK) {

            setResult(Activity.RESULT_OK, data)
            finish()
        }else if(requestCode==REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK){
            var  mediaData = MediaData()
            // A camera result without data leaves an empty MediaData; with data, the "take_photo"
            // extra must be present or !! throws.
            if (data != null) {
                mediaData = data.getParcelableExtra<MediaData>("take_photo")!!
            }
            // Glide's disk cache must be cleared off the main thread, and its memory cache on the
            // main thread, so the two calls are split.
            Thread(Runnable {
                Glide.get(baseContext).clearDiskCache()
            }).start()
            Glide.get(baseContext).clearMemory()
            // With more than one folder, index 0 takes new images and index 1 takes new videos,
            // each put first in the list.
            if (photoFolders != null && photoFolders!!.size > 1) {
                if (mediaData.mimeType.contains("image")) {
                    (photoFolders!!.get(0) as PhotoFolderInfo).getPhotoList().add(0,mediaData)
                } else if (mediaData.mimeType.contains("video")) {
                    (photoFolders!!.get(1) as PhotoFolderInfo).getPhotoList().add(0,mediaData)

                }
            }

            // A one-item list holding only the new shot, which is what the preview is given.
            var list : ArrayList<MediaData>? = ArrayList<MediaData>();
            list?.add(0, mediaData);

            // The shot also goes to the front of mediaList, and the grid is refreshed if an
            // adapter exists.
            mediaList!!.add(0,mediaData);
            if (photoAdapter != null) {
                photoAdapter!!.notifyDataSetChanged()
            }

            // Started with REQUEST_PREVIEW so that its RESULT_OK goes through the first branch
            // above and finishes the picker.
            val intent = Intent(this, PhotoPreviewActivity::class.java);
            intent.putParcelableArrayListExtra("photoPath", list)
            intent.putExtra("aspect_x", aspectX)
            intent.putExtra("aspect_y", aspectY)
            intent.putExtra("app_color", appColor)
            startActivityForResult(intent, REQUEST_PREVIEW);
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        aspectX = intent.getIntExtra("aspect_x", 0)
        aspectY = intent.getIntExtra("aspect_y", 0)
        selectedNumber = intent.getIntExtra("selected_number", 1)
        directCrop = intent.getBooleanExtra("direct_crop",false)
        // A limit of 1 turns on single choice; a value of 0 or below leaves singleChoice at its
        // default of false.
        if (selectedNumber > 1) {
            singleChoice = false
        } else if (selectedNumber == 1) {
            singleChoice = true
        }
        backButton = findViewById<ImageView>(R.id.back)
        photographButton = findViewById<ImageView>(R.id.photograph)
        indicatorView = findViewById<TextView>(R.id.tv_indicator)
        confirmButton = findViewById<ICMTextButton>(R.id.iv_confirm)
        fileNameView = findViewById<TextView>(R.id.tv_filename)
        photoGrid = findViewById<GridView>(R.id.gv_photolist)
        folderList = findViewById<ListView>(R.id.lv_filelist)

        findViewById<View>(R.id.iv_arrow_down).setVisibility(View.VISIBLE);
        // The all-items label depends on the PhotoPicker media type: a fixed English text for
        // video, a string resource otherwise.
        if (app.internal.PhotoPicker.mediaType == MediaType.Video) {
            fileNameView.setText("all videos");
        } else {
            fileNameView.setText(ColorUtils.getStringRes(cn.galvilio.fitdayspro.silvergear.R.string.common_pictures_all));
        }
        photographButton.setVisibility(View.VISIBLE);
        indicatorView.setVisibility(View.VISIBLE);
        // The counter starts at zero.
        indicatorView.setText(ColorUtils.getStringRes(cn.galvilio.fitdayspro.silvergear.R.string.common_pictures_select)+" 0");
        if(directCrop){
            confirmButton.setVisibility(View.GONE);
        }

        var requester = PermissionRequester(this);
        // From API 33 (TIRAMISU) the media-image permission is requested; older versions request
        // the storage permission.
        var permission = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            ICMPermissionType.ReadMediaImage
        } else{
            ICMPermissionType.Storage
        }
        requester?.setPermissions(permission);
        // One optional flag, matching the single permission set above.
        requester?.optional = booleanArrayOf(true);
        requester?.start(PhotoSelectPermissionCallback(this));

        //添加事件
        backButton.setOnClickListener(PhotoSelectRefreshClickListener(this))
        // Each listener is built with this activity and works on its fields.
        fileNameView.setOnClickListener(PhotoSelectHidePanelClickListener(this))
        photographButton.setOnClickListener(PhotoSelectCameraClickListener(this))
        confirmButton.setOnClickListener(PhotoSelectConfirmClickListener(this))
        photoGrid.setOnItemClickListener(PhotoSelectItemClickListener(this))
        folderList.setOnItemClickListener(PhotoFolderItemClickListener(this))
    }
    override fun onResume() {
        super.onResume()

        // The load runs only with storage permission and an empty list, so returning to the screen
        // does not reload media already listed.
        if(PermissionRequester.hasStoragePermission(getActivity()) && mediaList.isEmpty()){
            showLoading();
            PhotoLoadThread(this).start();
        }
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back goes through closeFolderList, which either closes the folder list or finishes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeFolderList()
            return false
        }
        return false;
    }
    companion object{
        const val STATE_NONE = 0;
        @JvmStatic
        fun finishSelection(activity: PhotoSelectActivity){
            // Nothing happens without storage permission or before an adapter exists.
            if(PermissionRequester.hasStoragePermission(activity.getActivity())) {
                if (activity.photoAdapter != null) {
                    var list = activity.photoAdapter!!.selectedMedia;
                    // In single-select mode the adapter's own list is cut down in place to its
                    // first item, so the adapter sees the change too.
                    if (activity.photoAdapter!!.singleSelect && list != null && list.isNotEmpty()) {
                        var first = list.get(0);
                        list.clear();
                        list.add(first);
                    }

                    activity.selectedPhotos = list;
                    if(activity.selectedPhotos != null) {
                        // Too many items shows a toast with the limit; with selectedNumber 3 and 4
                        // picked, the message ends in " 3！" and no preview opens.
                        if (activity.selectedPhotos!!.size > activity.selectedNumber) {
                            LoadingDialog.showToast(
                                STATE_NONE,
                                activity.getString(R.string.select_pic_over_hint) + " " + activity.selectedNumber + "！"
                            );
                        } else {
                            // A selection within the limit opens the preview for REQUEST_PREVIEW
                            // with aspect, colour and direct-crop extras; an empty one only shows
                            // select_pic_hint.
                            if (activity.selectedPhotos!!.size > 0) {
                                val intent = Intent(activity.getActivity(), PhotoPreviewActivity::class.java);
                                intent.putExtra("photoPath", activity.selectedPhotos);
                                intent.putExtra("aspect_x", activity.aspectX);
                                intent.putExtra("aspect_y", activity.aspectY);
                                intent.putExtra("app_color", activity.appColor);
                                intent.putExtra("direct_crop",activity.directCrop);
                                activity.startActivityForResult(intent,activity. REQUEST_PREVIEW);
                            } else {
                                LoadingDialog.showToast(
                                    STATE_NONE,
                                    activity.getString(cn.galvilio.fitdayspro.silvergear.R.string.select_pic_hint)
                                );
                            }
                        }
                    };
                }
            }
        }
    };
}
