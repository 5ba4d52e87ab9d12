/*
 * Shows a full-screen explanation of one permission and, when the user taps OK, starts the
 * matching request. The caller fills a HintParams and stores it in the static pendingHint before
 * starting the activity, and onCreate takes it over and clears the static. The back key is
 * swallowed, so OK is the only way forward. The OK handler casts the callback to
 * HintActivityListener and routes by permission name: Bluetooth and any other name go to
 * XXPermissions, Notification to the requester's own hint step, and Google Fit to
 * RequestGoogleFitActivity.
 */
package cn.galvilio.ui.utils.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvilio.base.page.ICBaseActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.FontUtils;

import com.hjq.permissions.XXPermissions;
import image.ImageLoader;

public class CommPermissionHintActivity extends ICBaseActivity {

    public HintParams hint;
    /**
     * Static handoff slot between the launcher and onCreate; each hint is consumed once, so
     * starting the screen again without refilling it closes the screen at once.
     */
    public static HintParams pendingHint;

    public static final class HintParams {

        public Context context;
        public int iconRes;
        public String title;
        public String detail;
        public String learnMore;
        public PermissionCallback callback;

    }

    public interface PermissionCallback {

    }

    @SuppressLint("RestrictedApi")
    @Override
    public final boolean dispatchKeyEvent(final KeyEvent event) {
        // Returning true for the back key consumes both its down and up events, so the user cannot
        // leave the hint without pressing OK.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.icm_activity_comm_permission);
        ImageView iv_permission_icon = (ImageView) findViewById(R.id.iv_permission_icon);
        TextView tv_permission_title = (TextView) findViewById(R.id.tv_permission_title);
        TextView tv_permission_detail = (TextView) findViewById(R.id.tv_permission_detail);
        TextView tv_learn_more = (TextView) findViewById(R.id.tv_learn_more);
        TextView btn_okey = (TextView) findViewById(R.id.btn_okey);

        // The hint is claimed before anything else reads the static. If it is null, there is
        // nothing to show and the screen closes itself.
        hint = pendingHint;
        pendingHint = null;
        if (hint == null) {
            finish();
            return;
        }
        FontUtils.setFontFromAsset(tv_permission_title, "fonts/GravityBold.otf");
        FontUtils.setFontFromAsset(tv_permission_detail, "fonts/GravityNormal.otf");
        FontUtils.setFontFromAsset(tv_learn_more, "fonts/GravityBold.otf");
        FontUtils.setFontFromAsset(btn_okey, "fonts/GravityBold.otf");

        if (hint != null) {
            ImageLoader.load(getContext(), hint.iconRes, iv_permission_icon);
            tv_permission_title.setText(hint.title);
            tv_permission_detail.setText(hint.detail);
            // GONE, unlike INVISIBLE, also frees the space the learn-more line would take when
            // there is no text.
            if (TextUtils.isEmpty(hint.learnMore)) {
                tv_learn_more.setVisibility(View.GONE);
            } else {
                tv_learn_more.setVisibility(View.VISIBLE);
            }

            findViewById(R.id.btn_okey).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionCallback callback = hint.callback;
                    if (callback != null) {
                        // Only a HintActivityListener is expected here; any other
                        // PermissionCallback implementation throws ClassCastException.
                        HintActivityListener listener = (HintActivityListener) callback;
                        finish();
                        HintPermissionCallback resultCallback = new HintPermissionCallback(listener);
                        String permissionName = listener.permissionName;
                        int remaining = listener.index;
                        PermissionRequester manager = listener.owner;
                        // The permission array is walked by a countdown: with typeCount 3,
                        // remaining 3 selects index 0 and remaining 1 selects index 2.
                        if (ICMPermissionType.Bluetooth.getPermissionName().equals(permissionName)) {
                            XXPermissions.with(manager.activity).unchecked().permission(manager.permissionTypes[manager.typeCount - remaining].getPermission()).request(resultCallback);
                        } else if (ICMPermissionType.Notification.getPermissionName().equals(permissionName)) {
                            // When the requester shows its notification hint, the queue advances
                            // by one, so remaining 2 becomes requestAt(1). Otherwise an optional
                            // notification stops further requests, and a required one leaves this
                            // handler doing nothing more.
                            if (manager.showNotificationHint(remaining)) {
                                remaining--;
                                manager.requestAt(remaining);
                            } else if (manager.optional[manager.typeCount - remaining]) {
                                manager.continueRequest = false;
                            }
                        } else if (ICMPermissionType.GoogleFit.getPermissionName().equals(permissionName)) {
                            RequestGoogleFitActivity.createRequest(manager.activity).launch(new GoogleFitHintListener(listener));
                        } else {
                            XXPermissions.with(manager.activity).unchecked().permission(manager.permissionTypes[manager.typeCount - remaining].getPermission()).request(resultCallback);
                        }
                    }
                }
            });
        }

    }
}
