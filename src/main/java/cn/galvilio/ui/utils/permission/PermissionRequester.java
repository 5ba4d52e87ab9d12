/*
 * Runs a list of permission types one step at a time. setPermissions fills arrays indexed by list
 * position, and start resets grantedStates and calls requestAt(typeCount). Each step ends by
 * calling requestAt(index - 1), either directly or from a dialog, the hint screen, the Google Fit
 * flow or an XXPermissions callback. index counts down, so position typeCount - index walks the
 * list from first to last, and index 0 ends the run. The helper callback classes write into this
 * object's public fields, which hold the state of one run, and the ResultListener gets onResult
 * once, when index reaches 0.
 */
package cn.galvilio.ui.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import app.fitbit.PermissionDialogCallback;
import cn.galvilio.base.ActivityStack;
import cn.galvilio.base.page.ICBaseActivity;
import cn.galvilio.fitdayspro.silvergear.R;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import app.dialog.HintDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * 权限申请器，通过索引及修改 requestMode 来进行链式申请
 */
public final class PermissionRequester {
    public interface ResultListener {
        /**
         * 申请权限的结果回调
         *
         * @param permissions 已授权的权限
         * @param all         是否全部申请完成
         */
        void onResult(ArrayList<String> permissions, boolean all);

        /**
         * 存在被拒绝的权限（deniedList 非空或 quickDenied 为 true）时回调
         */
        void onFinished();
    }

    // 提示弹框
    public HintDialog hintDialog;
    // 监听
    public ResultListener resultListener;
    /**
     * Parallel arrays with one slot per type, read at position typeCount - index. setPermissions
     * sizes them and fills icons and titles. Subtitles and reasons start as empty strings and
     * confirmTexts as null, so callers set them afterwards if they want text.
     */
    public String[] titles, subtitles, reasons, confirmTexts;
    /**
     * true marks an optional step: refusing it clears continueRequest, and it is requested again
     * on a revisit, unlike a mandatory step; setPermissions sets every slot to false.
     */
    public boolean[] optional;
    public int[] iconResIds;
    // 弹框的不同样式
    public int requestMode = -1;
    /**
     * Number of types and the index the run starts from; index 0 means done.
     */
    public int typeCount;
    public final Activity activity;
    /**
     * Per-run record keyed by permission name. A key being present means the step was visited; '0'
     * is the default and '1' marks a step whose permissions were all refused with noquick. start
     * replaces it with a new map, so requestAt must not run before start.
     */
    public HashMap<String, String> grantedStates;
    /**
     * Gathered over the whole run, and grantedList is the list onResult receives; start does not
     * clear either list, so a second start on the same object carries them over.
     */
    public final ArrayList<String> grantedList = new ArrayList<>(), deniedList = new ArrayList<>();
    /**
     * continueRequest is passed to onResult as its all flag. quickDenied latches true on any
     * denial with noquick and, like a non-empty deniedList, makes the run end with onFinished.
     * start does not reset either one.
     */
    public boolean continueRequest = true, quickDenied;
    public ICMPermissionType[] permissionTypes;

    // 判断是否有存储权限，Android 13 及以上改为判断图片读取权限
    public static boolean hasStoragePermission(Context activity) {
        // TIRAMISU is API 33, where image access is checked instead of storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return PermissionRequester.isAllGranted(activity, ICMPermissionType.ReadMediaImage);
        } else {
            return PermissionRequester.isAllGranted(activity, ICMPermissionType.Storage);
        }
    }

    /**
     * Joins the permission strings of every given type and asks XXPermissions whether all of them
     * are granted; nothing is shown or requested.
     */
    public static boolean isAllGranted(final Context context, final ICMPermissionType... permissionTypes) {
        ArrayList<String> permissions = new ArrayList<>();
        for (ICMPermissionType item : permissionTypes) {
            permissions.addAll(Arrays.asList(item.getPermission()));
        }
        return XXPermissions.isGranted(context, permissions);
    }

    public PermissionRequester(final Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true when the chain may go on at once. Only a Notification step with notifications
     * disabled returns false; it then shows hintDialog, whose callbacks call requestAt(index - 1)
     * themselves, so a caller that gets false must not advance again.
     */
    public final boolean showNotificationHint(int index) {
        switch (permissionTypes[typeCount - index]) {
            case Notification:
                NotificationManagerCompat manager = NotificationManagerCompat.from(activity);
                if (!manager.areNotificationsEnabled()) {
                    hintDialog = new HintDialog(activity, 0);
                    hintDialog.contentView.setVisibility(View.GONE);
                    hintDialog.titleView.setText("Turn on your Notifications to " + reasons[typeCount - index]);
                    hintDialog.titleView.setVisibility(View.VISIBLE);
                    hintDialog.leftButton.setVisibility(View.VISIBLE);
                    hintDialog.leftButton.setText("No thanks");
                    hintDialog.rightButton.setVisibility(View.VISIBLE);
                    hintDialog.rightButton.setText("Go to Settings");
                    hintDialog.callback = new HintDialog.NoOpCallback() {
                        @Override
                        public void onPositive() {
                            hintDialog.dismiss();
                            requestAt(index - 1);
                        }

                        @Override
                        public void onNeutral() {
                            // requestAt runs before the settings screen opens, so the chain, and
                            // possibly onResult, goes on while the user is in settings.
                            requestAt(index - 1);
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                            activity.startActivity(intent);
                        }
                    };
                    hintDialog.show();
                    return false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Must run before start. Replaces every array with one of the new length, resets subtitles,
     * reasons and optional, then picks an icon and a title per type; a type without a case keeps
     * icon 0 and a null title.
     */
    public final void setPermissions(ICMPermissionType... permissionTypes) {
        this.permissionTypes = permissionTypes;
        typeCount = permissionTypes.length;
        iconResIds = new int[permissionTypes.length];
        titles = new String[permissionTypes.length];
        subtitles = new String[permissionTypes.length];
        reasons = new String[permissionTypes.length];
        optional = new boolean[permissionTypes.length];
        confirmTexts = new String[permissionTypes.length];
        for (int i = 0; i < permissionTypes.length; i++) {
            subtitles[i] = "";
            reasons[i] = "";
            optional[i] = false;
            switch (permissionTypes[i]) {
                case Camera:
                    iconResIds[i] = R.drawable.icm_icon_permission_camera;
                    titles[i] = "Allow camera access";
                    break;
                case Storage:
                    iconResIds[i] = R.drawable.icm_icon_permission_storage;
                    titles[i] = "Allow Storage access";
                    break;
                case Location:
                case LocationBackground:
                    iconResIds[i] = R.drawable.icm_icon_permission_location;
                    titles[i] = "Allow your location";
                    break;
                case Phone:
                    iconResIds[i] = R.drawable.icm_icon_permission_phone;
                    titles[i] = "Allow phone access";
                    break;
                case Bluetooth:
                    iconResIds[i] = R.drawable.icm_icon_permission_bluetooth;
                    titles[i] = "Allow Bluetooth access";
                    break;
                case Notification:
                    iconResIds[i] = R.drawable.icm_icon_permission_notification;
                    titles[i] = "Allow Notifications";
                    break;
                case GoogleFit:
                    iconResIds[i] = R.drawable.icm_icon_permission_googlefit;
                    titles[i] = "Allow your Google Fit";
                    break;
                case Microphone:
                    iconResIds[i] = R.drawable.icm_icon_permission_camera;
                    titles[i] = "Allow microphone access";
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing if permissionTypes is null, though resultListener is still set. Otherwise it
     * starts a fresh grantedStates and runs the first position through index typeCount. With zero
     * types, requestAt(0) reports the result at once.
     */
    public final void start(ResultListener listener) {
        this.resultListener = listener;
        if (null != activity && null != permissionTypes) {
            grantedStates = null;
            grantedStates = new HashMap<>();
            requestAt(typeCount);
        }
    }

    public final void requestAt(int index) {
        // index 0 or below ends the run.
        if (index <= 0) {
            // If only one of Location and LocationBackground was visited, the other is recorded as
            // '0', so the map ends with both or neither.
            if (grantedStates.containsKey(ICMPermissionType.Location.getPermissionName())
                    && !grantedStates.containsKey(ICMPermissionType.LocationBackground.getPermissionName())) {
                grantedStates.put(ICMPermissionType.LocationBackground.getPermissionName(), "0");
            }
            if (grantedStates.containsKey(ICMPermissionType.LocationBackground.getPermissionName())
                    && !grantedStates.containsKey(ICMPermissionType.Location.getPermissionName())) {
                grantedStates.put(ICMPermissionType.Location.getPermissionName(), "0");
            }
            if (null != resultListener) {
                resultListener.onResult(grantedList, continueRequest);
                // deniedList is not cleared during a run, so a denial at any step leads to
                // onFinished after onResult.
                if (deniedList.size() > 0 || quickDenied) {
                    resultListener.onFinished();
                }
                // Dropping the listener makes the result reported once per start; a repeated
                // requestAt(0) tells no one.
                resultListener = null;
            }
        } else {
            // Position of this step: with typeCount 3, index 3 gives position 0 and index 1 gives
            // position 2.
            String perName = permissionTypes[typeCount - index].getPermissionName();
            final boolean check;
            // A new name means a first visit: record '0' and set check to false. check is true
            // when the name was already recorded earlier in this run.
            if (!grantedStates.containsKey(permissionTypes[typeCount - index].getPermissionName())) {
                grantedStates.put(permissionTypes[typeCount - index].getPermissionName(), "0");
                check = false;
            } else {
                check = true;
            }
            // 首次申请且指定了提示样式时，先展示权限说明，由说明页面继续申请
            if (!check && requestMode != -1) {
                if (requestMode == 0) {
                    // The hint screen reads its parameters from the static pendingHint, filled
                    // here before it starts. HintActivityListener carries this requester, index
                    // and name back to its callbacks.
                    CommPermissionHintActivity.HintParams hintParams = new CommPermissionHintActivity.HintParams();
                    CommPermissionHintActivity.pendingHint = hintParams;
                    hintParams.context = activity;
                    hintParams.title = titles[typeCount - index];
                    hintParams.detail = subtitles[typeCount - index];
                    hintParams.iconRes = iconResIds[typeCount - index];
                    hintParams.learnMore = confirmTexts[typeCount - index];
                    hintParams.callback = new HintActivityListener(this, index, perName);
                    activity.startActivity(new Intent(hintParams.context, CommPermissionHintActivity.class));
                } else if (requestMode == 1) {
                    // Mode 1 shows the same texts in a PermissionDialog; PermissionItem carries
                    // this requester, index and name.
                    PermissionDialog hint = new PermissionDialog(activity);
                    hint.titleView.setText(titles[typeCount - index]);
                    hint.detailView.setText(subtitles[typeCount - index]);
                    Context context = hint.getContext();
                    Glide.with(context).load(iconResIds[typeCount - index]).into(hint.iconView);
                    hint.learnMoreText = confirmTexts[typeCount - index];
                    hint.callback = new PermissionItem(this, index, perName);
                    hint.show();
                }
                // The step stops here, and nothing advances until one of those callbacks calls
                // requestAt.
                return;
            }
            List<String> requestPermissions = Arrays.asList(permissionTypes[typeCount - index].getPermission());
            boolean granted = XXPermissions.isGranted(activity, permissionTypes[typeCount - index].getPermission());
            boolean isLocationPer = ICMPermissionType.Location.getPermissionName().equals(perName);
            // Location counts as granted with fine and coarse alone, even if the rest of its
            // permission set is not granted.
            boolean locationGranted = XXPermissions.isGranted(activity, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION);
            boolean isGoogleFitPer = ICMPermissionType.GoogleFit.getPermissionName().equals(perName);
            boolean isNotificationPer = ICMPermissionType.Notification.getPermissionName().equals(perName);

            // A step is taken as already granted when all of its permissions are, or, for
            // Location, when fine and coarse are.
            if (!(isGoogleFitPer && isNotificationPer)
                    && (isLocationPer && locationGranted || granted)) {
                if (!grantedList.containsAll(requestPermissions)) {
                    // For Location, grantedList gets the full set only when all of it is granted;
                    // otherwise it gets just fine and coarse, so a background permission that is
                    // still off stays out.
                    if (ICMPermissionType.Location.getPermissionName().equals(perName)) {
                        if (XXPermissions.isGranted(activity, ICMPermissionType.Location.getPermission())) {
                            grantedList.addAll(requestPermissions);
                        } else {
                            grantedList.addAll(Arrays.asList(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION));
                        }
                    } else {
                        grantedList.addAll(requestPermissions);
                    }
                }
                // A revisited mandatory step resets continueRequest to true and moves on.
                if (check && !optional[typeCount - index]) {
                    continueRequest = true;
                    requestAt(index - 1);
                } else if (showNotificationHint(index)) {
                    requestAt(index - 1);
                } else {
                    continueRequest = !optional[typeCount - index];
                }
                return;
            } else {
                // A mandatory step seen before is not asked again: the flag is reset to true and
                // the chain moves on.
                if (check && !optional[typeCount - index]) {
                    continueRequest = true;
                    requestAt(index - 1);
                    return;
                }
                // Handler for the direct XXPermissions request below; it captures index, check and
                // perName of this step.
                OnPermissionCallback listener = new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {

                        Log.e("onGranted ", " all " + all);
                        if (!grantedList.containsAll(permissions)) {
                            grantedList.addAll(permissions);
                        }
                        // A partial grant clears continueRequest.
                        continueRequest = continueRequest && all;
                        if (check && !optional[typeCount - index]) {
                            requestAt(index - 1);
                        } else if (all && showNotificationHint(index)) {
                            if (null != hintDialog) {
                                hintDialog.dismiss();
                            }
                            requestAt(index - 1);
                        } else {
                            // An optional step left without all its permissions clears the flag.
                            if (optional[typeCount - index]) {
                                continueRequest = false;
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean noquick) {

                        Log.e("onDenied ", " quick " + noquick);
                        if (ICMPermissionType.Notification.getPermissionName().equals(perName)) {
                            if (showNotificationHint(index)) {
                                requestAt(index - 1);
                            } else {
                                if (optional[typeCount - index]) {
                                    continueRequest = false;
                                }
                            }
                        } else if (ICMPermissionType.GoogleFit.getPermissionName().equals(perName)) {
                            RequestGoogleFitActivity.createRequest(activity).launch(new RequestGoogleFitActivity.GoogleFitListener() {
                                @Override
                                public void onSuccess() {
                                    requestAt(index - 1);
                                }

                                @Override
                                public void onFailure() {
                                    continueRequest = false;
                                    requestAt(index - 1);
                                }
                            });
                        } else {
                            if (optional[typeCount - index] || !check) {
                                if (optional[typeCount - index]) {
                                    // An optional step keeps the flag only when it is Location and
                                    // background is the single refusal. For example, denied
                                    // [ACCESS_BACKGROUND_LOCATION] on Location keeps it, while
                                    // denied [CAMERA] on an optional Camera step clears it.
                                    continueRequest = continueRequest && ICMPermissionType.Location.getPermissionName().equals(perName) && permissions.size() == 1 && permissions.contains(Permission.ACCESS_BACKGROUND_LOCATION);
                                }
                                // Denials are recorded before the branches below read deniedList.
                                deniedList.addAll(permissions);
                                quickDenied = quickDenied || noquick;
                                // A step already marked '1' that is refused again with noquick is
                                // not requested again; the user is pointed to settings instead,
                                // and the dialog's callback takes over advancing.
                                if ("1".equals(grantedStates.get(perName)) && noquick) {
                                    String desc = "";
                                    // The wording differs by type; a type with no case keeps desc
                                    // empty.
                                    switch (permissionTypes[typeCount - index]) {
                                        case Storage:
                                            desc = "Turn on access to your " +
                                                    permissionTypes[typeCount - index].getPermissionName() + " to " + reasons[typeCount - index];
                                            break;
                                        case Camera:
                                        case Phone:
                                        case Bluetooth:
                                        case Microphone:
                                            desc = "Turn on your " +
                                                    permissionTypes[typeCount - index].getPermissionName() + " access to " + reasons[typeCount - index];
                                            break;
                                        case Notification:
                                        case Location:
                                        case LocationBackground:
                                            desc = "Turn on your " +
                                                    permissionTypes[typeCount - index].getPermissionName() + " to " + reasons[typeCount - index];
                                            break;
                                        default:
                                            break;
                                    }
                                    ICMPermissionType permissionType = permissionTypes[typeCount - index];
                                    if (permissionType.getPermissionName().equals(ICMPermissionType.Location.getPermissionName())
                                            || permissionType.getPermissionName().equals(ICMPermissionType.LocationBackground.getPermissionName())) {
                                        // Location types use LocationGuideDialog instead of desc,
                                        // with mode 1 for LocationBackground and 2 for Location.
                                        // LocationHintListener hands its callback this requester
                                        // and index.
                                        LocationGuideDialog locationGuideDialog = new LocationGuideDialog(activity,
                                                permissionTypes[typeCount - index].getPermissionName().equals(ICMPermissionType.LocationBackground.getPermissionName()) ? 1 : 2);
                                        locationGuideDialog.titleView.setText("Turn on your Location to " + reasons[typeCount - index]);
                                        locationGuideDialog.callback = new LocationHintListener(PermissionRequester.this, locationGuideDialog, index);
                                        locationGuideDialog.show();
                                    } else {
                                        // The dialog goes on the topmost activity of
                                        // ActivityStack, which may not be activity. If lastElement
                                        // throws NoSuchElementException, currentActivity stays
                                        // null and is still passed to HintDialog.
                                        ActivityStack.getInstance();
                                        Activity currentActivity;
                                        try {
                                            currentActivity = ActivityStack.activityStack.lastElement();
                                        } catch (NoSuchElementException e) {
                                            Log.e("AppManager", "NoSuchElementException catch");
                                            currentActivity = null;
                                        }
                                        HintDialog dialog = new HintDialog(currentActivity, 0);
                                        dialog.contentView.setVisibility(View.GONE);
                                        dialog.titleView.setText(desc);
                                        dialog.titleView.setVisibility(View.VISIBLE);
                                        dialog.leftButton.setVisibility(View.VISIBLE);
                                        dialog.leftButton.setText("No thanks");
                                        dialog.rightButton.setVisibility(View.VISIBLE);
                                        dialog.rightButton.setText("Go to Settings");
                                        dialog.callback = new PermissionDialogCallback(PermissionRequester.this, dialog, index);
                                        dialog.show();
                                    }
                                } else {
                                    // Otherwise record whether the step is now fully refused with
                                    // noquick, counting denials from earlier steps too. Location
                                    // needs fine and coarse in deniedList, LocationBackground
                                    // needs background, and other types need every permission of
                                    // the type. Either way the chain advances.
                                    if (ICMPermissionType.Location.getPermissionName().equals(perName)
                                            && deniedList.containsAll(Arrays.asList(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION))
                                            && noquick) {
                                        grantedStates.put(perName, "1");
                                        requestAt(index - 1);
                                    } else if (ICMPermissionType.LocationBackground.getPermissionName().equals(perName)
                                            && deniedList.contains(Permission.ACCESS_BACKGROUND_LOCATION) && noquick) {
                                        grantedStates.put(perName, "1");
                                        requestAt(index - 1);
                                    } else if (deniedList.containsAll(Arrays.asList(permissionTypes[typeCount - index].getPermission())) && noquick) {
                                        grantedStates.put(perName, "1");
                                        requestAt(index - 1);
                                    } else {
                                        grantedStates.put(perName, "0");
                                        requestAt(index - 1);
                                    }
                                }
                            } else {
                                deniedList.addAll(permissions);
                                quickDenied = quickDenied || noquick;
                                requestAt(index - 1);
                            }
                        }
                    }
                };
                // Dispatch order: a Notification step never calls XXPermissions and only checks
                // the system switch. GoogleFit runs its own flow. Other types are requested when
                // optional or when requestMode is -1.
                if (isNotificationPer) {
                    if(showNotificationHint(index)) {
                        requestAt(index - 1);
                    } else {
                        if (optional[typeCount - index]) {
                            continueRequest = false;
                        }
                    }
                } else if (isGoogleFitPer) {
                    // Either Google Fit outcome advances; failure clears the flag first.
                    RequestGoogleFitActivity.createRequest(activity).launch(new RequestGoogleFitActivity.GoogleFitListener() {
                        @Override
                        public void onSuccess() {
                            requestAt(index - 1);
                        }

                        @Override
                        public void onFailure() {
                            continueRequest = false;
                            requestAt(index - 1);
                        }
                    });
                } else if (optional[typeCount - index]) {
                    XXPermissions.with(activity).unchecked().permission(permissionTypes[typeCount - index].getPermission()).request(listener);
                } else if (requestMode == -1) {
                    XXPermissions.with(activity).unchecked().permission(permissionTypes[typeCount - index].getPermission()).request(listener);
                } else {
                    requestAt(index - 1);
                }
            }
        }
    }
}
