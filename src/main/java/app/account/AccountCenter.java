/*
 * Keeps the shared account state in ICAFCommonlyCenter in step with network replies and local
 * database replies, all of which arrive as events on the EventBus. Events whose name starts with
 * "ICAFApiConfigRequestPrefix_" carry outgoing requests: each is stored in cache, some are also
 * applied locally at once, and the rest are re-posted under their bare class name, while database
 * requests go only to the ICAFDBCommandRequest channel. Events named after a loadable class carry
 * either an ICAFResponse from the server or an ICAFDBCommandResponse from the database. Either
 * kind updates the account, token, user list and settings, posts follow-up database writes, and
 * re-posts the result under "AccountCenter_" plus the event name. The static helpers initSession,
 * queryUsers and saveUsers are shared by both paths, and every database write they post comes back
 * later as a database response.
 */
package app.account;

import app.cache.store.AppUtils;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.parse.CssUnits;
import app.request.PayloadKeyHelper;

import android.util.Log;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.common.request.ICAFNetworkGetBadgeRequest;
import cn.galvilio.center.common.request.ICAFNetworkGetConfigRequest;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.device.db.request.ICAFDBBindUpdateRequest;
import cn.galvilio.center.device.db.request.ICAFDBDeviceUpdateRequest;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.feedback.request.ICAFNetworkFeedbackListRequest;
import cn.galvilio.center.girth.db.request.ICAFDBGirthSaveRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightDeleteListByDataIDRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightSaveRequest;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordDeleteListByDataIDRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordSaveRequest;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.center.skip.db.request.ICAFDBSkipDeleteListByDataIDRequest;
import cn.galvilio.center.skip.db.request.ICAFDBSkipUpdateRequest;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingQueryRequest;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.db.request.ICAFDBUserDeleteRequest;
import cn.galvilio.center.user.db.request.ICAFDBUserInsertRequest;
import cn.galvilio.center.user.db.request.ICAFDBUserQueryRequest;
import cn.galvilio.center.user.db.request.ICAFDBUserUpdateRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingQueryResponse;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.center.user.db.response.ICAFDBUserActiveResponse;
import cn.galvilio.center.user.db.response.ICAFDBUserDeleteResponse;
import cn.galvilio.center.user.db.response.ICAFDBUserInsertResponse;
import cn.galvilio.center.user.db.response.ICAFDBUserQueryResponse;
import cn.galvilio.center.user.db.response.ICAFDBUserUpdateResponse;
import cn.galvilio.center.user.entity.ICAFAccount;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.entity.ICAFDeleteDataInfo;
import cn.galvilio.center.user.entity.ICAFThirdPart;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserActiveRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserDeleteRequest;
import cn.galvilio.center.user.response.ICAFNetworkAccountBindResponse;
import cn.galvilio.center.user.response.ICAFNetworkAccountCheckResponse;
import cn.galvilio.center.user.response.ICAFNetworkAccountDataSyncResponse;
import cn.galvilio.center.user.response.ICAFNetworkAccountDeleteResponse;
import cn.galvilio.center.user.response.ICAFNetworkAccountEmailModifyResponse;
import cn.galvilio.center.user.response.ICAFNetworkAccountLogoutResponse;
import cn.galvilio.center.user.response.ICAFNetworkAccountSettingResponse;
import cn.galvilio.center.user.response.ICAFNetworkAccountUnBindResponse;
import cn.galvilio.center.user.response.ICAFNetworkAvatarUploadResponse;
import cn.galvilio.center.user.response.ICAFNetworkFitbitRevokeResponse;
import cn.galvilio.center.user.response.ICAFNetworkFitbitTokenCheckResponse;
import cn.galvilio.center.user.response.ICAFNetworkGetAccountSettingResponse;
import cn.galvilio.center.user.response.ICAFNetworkLoginResponse;
import cn.galvilio.center.user.response.ICAFNetworkPasswordResetResponse;
import cn.galvilio.center.user.response.ICAFNetworkRegisterResponse;
import cn.galvilio.center.user.response.ICAFNetworkSendCodeResponse;
import cn.galvilio.center.user.response.ICAFNetworkThirdListResponse;
import cn.galvilio.center.user.response.ICAFNetworkThirdLoginResponse;
import cn.galvilio.center.user.response.ICAFNetworkUserActiveResponse;
import cn.galvilio.center.user.response.ICAFNetworkUserCreateResponse;
import cn.galvilio.center.user.response.ICAFNetworkUserDeleteResponse;
import cn.galvilio.center.user.response.ICAFNetworkUserUpdateResponse;
import cn.galvilio.center.user.response.ICAFNetworkVerifyCodeResponse;
import cn.galvilio.center.weight.db.request.ICAFDBWeightDeleteListByDataIDRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightUpdateRequest;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.libs.common.ICAFError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

/**
 * 用户信息 控制类
 */
public final class AccountCenter implements EventListener {
    /**
     * Volatile, so a reference written by one thread is seen by the others that read it.
     */
    public static volatile AccountCenter instance;
    /**
     * Maps each full prefixed event name to the last request posted under it, so a newer request
     * of the same type replaces the older one. The user-delete reply branch reads this map to
     * learn which uid was removed, because the server reply itself is not used for that.
     */
    public final HashMap<String, Object> cache = new HashMap<>();

    /**
     * 初始化
     *
     * @param account 账户信息
     */
    public static void initSession(ICAFAccount account, List<ICAFUser> users) {
        // The account and its token are set before the user list is touched. The list is then
        // cleared, so a new login never keeps the users of an earlier session. When users is null
        // or empty, the list stays empty and no active or main user is chosen from it.
        ICAFCommonlyCenter.getInstance().setAccount(account);
        ICAFCommonlyCenter.getInstance().setToken(account.getToken());
        ICAFCommonlyCenter.getInstance().getListUser().clear();


        // Config and badge requests further down are posted whether or not users were given, so
        // registration, which passes null, still fetches them.
        if (users != null && !users.isEmpty()) {
            ICAFCommonlyCenter.getInstance().setListUser(users);

            //找出主用户，当前用户
            ICAFUser user_main = null;
            // One user can match both ids. For example, with auid 5 and muid 3, user 5 becomes
            // active and user 3 becomes main; with auid 3 and muid 3, user 3 is both.
            for (ICAFUser user : users) {
                if (user.getUid() == account.getAuid()) {
                    ICAFCommonlyCenter.getInstance().setUserActive(user);
                }
                if (user.getUid() == account.getMuid()) {
                    ICAFCommonlyCenter.getInstance().setUserMain(user);
                    user_main = user;
                }

            }
            // This is a fallback for when no user matched auid and the shared center holds no
            // active user. The account's auid is then rewritten to muid and the main user becomes
            // active, so the account and the active user agree.
            if (ICAFCommonlyCenter.getInstance().getUserActive() == null && user_main != null) {
                account.setAuid(account.getMuid());
                ICAFCommonlyCenter.getInstance().setUserActive(user_main);
            }
            // Writes the fresh list to the local database. The ICAFDBUserUpdateResponse that comes
            // back makes onEvent call queryUsers, which rebuilds the list from the database.
            saveUsers(users);
        }

        //获取配置
        EventBus.getInstance().post(
                new ICAFNetworkGetConfigRequest(),
                "ICAFApiConfigRequestPrefix_" + ICAFNetworkGetConfigRequest.class.getName()
        );

        //获取角标
        EventBus.getInstance().post(
                new ICAFNetworkGetBadgeRequest(),
                "ICAFApiConfigRequestPrefix_" + ICAFNetworkGetBadgeRequest.class.getName()
        );
    }

    /**
     * 从数据库中查询用户
     */
    public static void queryUsers() {
        // The where map is keyed by the ICAFUser class name, and its single condition limits the
        // rows to the current account id. The result comes back through onEvent as an
        // ICAFDBCommandResponse wrapping an ICAFDBUserQueryResponse, where the in-memory list is
        // rebuilt with the active user first.
        ICAFDBUserQueryRequest request = new ICAFDBUserQueryRequest();
        HashMap<String, String> condition = new HashMap<>();
        condition.put("account_id", ICAFCommonlyCenter.getInstance().getAccountID());

        HashMap<String, HashMap<String, String>> where = new HashMap<>();
        where.put(ICAFUser.class.getName(), condition);
        request.setWhere(where);

        // Posting under the ICAFDBCommandRequest class name sends the request to the database
        // handler rather than to the network.
        EventBus.getInstance().post(request, ICAFDBCommandRequest.class.getName());
    }

    /**
     * 批量保存用户到数据库
     */
    public static void saveUsers(List<ICAFUser> users) {
        // Every save comes back as an ICAFDBUserUpdateResponse, which triggers queryUsers. A save
        // is therefore always followed by a reload of the user list from the database.
        ICAFDBUserUpdateRequest request = new ICAFDBUserUpdateRequest();
        request.setUsers(users);
        EventBus.getInstance().post(request, ICAFDBCommandRequest.class.getName());
    }

    /**
     * Handles two kinds of event names. Prefixed names carry outgoing requests; the other names
     * are class names of incoming responses and are resolved by reflection.
     */
    @Override
    public final void onEvent(String eventName, EventMessage message) {
        //配置Request 网络请求
        if (eventName.startsWith("ICAFApiConfigRequestPrefix_")) {
            //存储request
            cache.put(eventName, message.data);

            // Strips the prefix to get the fully qualified request class name, which is compared
            // against known request classes and used as the channel name for re-posting.
            String requestName = eventName.replace("ICAFApiConfigRequestPrefix_", "");
            //数据库异步请求， 本地数据库
            if (ICAFDBUserQueryRequest.class.getName().equals(requestName)
                    || ICAFDBUserInsertRequest.class.getName().equals(requestName)
                    || ICAFDBUserUpdateRequest.class.getName().equals(requestName)
                    || ICAFDBAccountSettingQueryRequest.class.getName().equals(requestName)
                    || ICAFDBUserDeleteRequest.class.getName().equals(requestName)) {
                // Local database requests go only to the database channel. The early return stops
                // them from also being re-posted under their bare class name below.
                EventBus.getInstance().post(
                        message.data,
                        ICAFDBCommandRequest.class.getName()
                );
                return;
            }

            //请求类型为 对用户设置 进行操作的请求
            else if (ICAFNetworkAccountSettingRequest.class.getName().equals(requestName)) {
                //用户上传配置信息的请求
                ICAFNetworkAccountSettingRequest obj = (ICAFNetworkAccountSettingRequest) message.data;

                // Builds the setting from the request with syncState 1, marking a local change the
                // server has not yet confirmed. The server reply handled further down stores the
                // setting again with syncState 0.
                ICAFAccountSetting setting = new ICAFAccountSetting();
                setting.setCls_name(obj.getCls_name());
                setting.setCls_content(obj.getCls_content());
                setting.setUid(obj.getUid());
                setting.setAccount_id(ICAFCommonlyCenter.getInstance().getLongAccountID());
                setting.setSetting_id(obj.getSetting_id());
                setting.setSyncState(1);

                //保存
                ICAFCommonlyCenter.getInstance().addHashMapSetting(setting.getCls_name(), setting);
                //成功通知
                String localName = AccountCenter.class.getSimpleName();
                // Listeners are told of the change at once under "AccountCenter_" plus the
                // response class name. This happens before the database write and before any
                // server reply, so the interface can update without waiting.
                ICAFDBAccountSettingUpdateResponse updateResponse = new ICAFDBAccountSettingUpdateResponse();
                ArrayList<String> list = new ArrayList<String>();
                list.add(obj.getCls_name());
                updateResponse.setSettingName(list);
                EventBus.getInstance().post(
                        updateResponse,
                        CssUnits.concatThree(localName, "_", ICAFDBAccountSettingUpdateResponse.class.getName())
                );
                //更新数据库
                ICAFDBAccountSettingUpdateRequest dbRequest = new ICAFDBAccountSettingUpdateRequest();
                // The database update takes a list, so the single setting is wrapped. The database
                // reply for it is dropped without notifying anyone.
                ArrayList<ICAFAccountSetting> settingList = new ArrayList<ICAFAccountSetting>();
                settingList.add(setting);
                dbRequest.setSetting(settingList);
                EventBus.getInstance().post(dbRequest, ICAFDBCommandRequest.class.getName());

            }
            //定义 对用户激活 进行操作的请求
            else if (ICAFNetworkUserActiveRequest.class.getName().equals(requestName)) {
                // After this branch and the settings branch run, control falls through to the
                // re-post below, so the request still goes out under its bare class name.
                ICAFNetworkUserActiveRequest obj = (ICAFNetworkUserActiveRequest) message.data;

                //更改当前的激活用户
                long activeUID = obj.getUid();
                // The account's auid is changed even when no user in the list has that uid. In
                // that case the list order and the active user stay as they were.
                ICAFCommonlyCenter.getInstance().getAccount().setAuid(activeUID);
                List<ICAFUser> users = ICAFCommonlyCenter.getInstance().getListUser();
                List<ICAFUser> users_final = new ArrayList<>();
                ICAFUser active = null;
                // Moves the chosen user to the front of the list. For example, with the list [3,
                // 5, 7] and activeUID 5, users_final is [3, 7] after the loop and [5, 3, 7] after
                // the insert.
                for (ICAFUser user : users) {
                    if (user.getUid() == activeUID) {
                        active = user;
                        continue;
                    }
                    users_final.add(user);
                }
                if (active != null) {
                    users_final.add(0, active);
                    ICAFCommonlyCenter.getInstance().setUserActive(active);
                }

                // Replaces the shared list with the reordered copy rather than changing it in
                // place.
                ICAFCommonlyCenter.getInstance().setListUser(users_final);

                //发送通知
                EventBus.getInstance().post(
                        obj,
                        ICAFDBUserActiveResponse.class.getName()
                );
            }
            //对Request 进行转发
            EventBus.getInstance().post(
                    message.data,
                    requestName
            );
            return;
        }

        // The event name is treated as a class name. Names that do not resolve to a class are
        // ignored, so no notification is sent for them.
        Class clazz = AppUtils.loadClassOrNull(eventName);
        if (clazz == null) {
            return;
        }
        // Only ICAFResponse and ICAFDBCommandResponse payloads are handled. Any other payload on a
        // class-named event does nothing.
        Object data = message.data;
        if (data instanceof ICAFResponse) {
            String localName = AccountCenter.class.getSimpleName();
            ICAFError error = message.error;
            // A transport error is passed on with its error under "AccountCenter_" plus the event
            // name, and no state is changed.
            if (error != null) {
                EventBus.getInstance().postWithError(
                        CssUnits.concatThree(localName, "_", eventName),
                        data,
                        error
                );
                return;
            }
            ICAFResponse ICAFResponse = (ICAFResponse) data;
            // Success requires the code to be exactly the string "0". Any other code, including
            // null, is reported through postWithError with the response as data and a null error,
            // so listeners can read the server's code themselves.
            if (!"0".equals(ICAFResponse.getCode())) {
                //统一处理网络请求错误信息
                EventBus.getInstance().postWithError(
                        CssUnits.concatThree(localName, "_", eventName),
                        ICAFResponse,
                        null
                );
                return;
            }
            // Each branch casts this payload to its own type. Branches with empty bodies still
            // reach the success notification at the end; only a class matched by no branch returns
            // without notifying.
            Object obj = ICAFResponse.getData();
            //发送验证码
            if (ICAFNetworkSendCodeResponse.class == clazz) {

            }
            //设置用户信息请求
            else if (ICAFNetworkAccountSettingResponse.class == clazz) {
                // The setting confirmed by the server is marked synced with syncState 0, stored in
                // the database and put into memory. This replaces the pending copy that the
                // request branch saved with syncState 1.
                ICAFNetworkAccountSettingResponse SettingResponse = (ICAFNetworkAccountSettingResponse) obj;
                ICAFAccountSetting setting = SettingResponse.getSetting();

                if (setting != null) {
                    ICAFDBAccountSettingUpdateRequest dbRequest = new ICAFDBAccountSettingUpdateRequest();
                    setting.setSyncState(0);
                    ArrayList<ICAFAccountSetting> settingList = new ArrayList<ICAFAccountSetting>();
                    settingList.add(setting);
                    dbRequest.setSetting(settingList);
                    EventBus.getInstance().post(dbRequest, ICAFDBCommandRequest.class.getName());
                    //将接收到的新设置更新到内存
                    ICAFCommonlyCenter.getInstance().addHashMapSetting(setting.getCls_name(), setting);

                }

            }
            //获取所有设置配置
            else if (ICAFNetworkGetAccountSettingResponse.class == clazz) {
                // Every setting except the one named "WeighingReminder" is given to the shared
                // center and to the database. That entry is kept out of both.
                ICAFNetworkGetAccountSettingResponse SettingRequest = (ICAFNetworkGetAccountSettingResponse) obj;
                List<ICAFAccountSetting> setting = SettingRequest.getSetting();
                if (setting != null) {
                    ArrayList<ICAFAccountSetting> list = new ArrayList<ICAFAccountSetting>();
                    for (ICAFAccountSetting iCAFAccountSetting : setting) {
                        String cls_name = iCAFAccountSetting.getCls_name();

                        // String comparison with the constant first, so a null cls_name is simply
                        // kept in the list.
                        if ("WeighingReminder".equals(cls_name)) {
                            continue;
                        } else {
                            list.add(iCAFAccountSetting);
                        }
                    }
                    //存到内存
                    ICAFCommonlyCenter.getInstance().setHashMapSetting(list);
                    ICAFDBAccountSettingUpdateRequest dbRequest = new ICAFDBAccountSettingUpdateRequest();
                    dbRequest.setSetting(list);
                    EventBus.getInstance().post(dbRequest, ICAFDBCommandRequest.class.getName());

                }
            }
            //登录成功
            else if (ICAFNetworkLoginResponse.class == clazz) {
                // A successful login starts a session with the returned account and users.
                // Third-party login further down uses the same path.
                ICAFNetworkLoginResponse loginResponse = (ICAFNetworkLoginResponse) obj;
                if (loginResponse != null) {
                    initSession(loginResponse.getAccount(), loginResponse.getUsers());
                }
            }
            //重置密码
            else if (ICAFNetworkPasswordResetResponse.class == clazz) {

            }
            //注册成功
            else if (ICAFNetworkRegisterResponse.class == clazz) {
                // Registration returns no users, so initSession leaves the user list empty and
                // only sets the account, the token and the config and badge requests.
                ICAFNetworkRegisterResponse registerResponse = (ICAFNetworkRegisterResponse) obj;
                if (registerResponse != null) {
                    initSession(registerResponse.getAccount(), null);
                }
            }
            //激活身份成功
            else if (ICAFNetworkUserActiveResponse.class == clazz) {
                // The active uid confirmed by the server is applied only if that uid is in the
                // current user list. If it is not, the account and the active user are left
                // unchanged.
                ICAFNetworkUserActiveResponse activeResponse = (ICAFNetworkUserActiveResponse) obj;
                if (activeResponse != null) {
                    ICAFUser active = null;
                    for (ICAFUser user : ICAFCommonlyCenter.getInstance().getListUser()) {
                        if (user.getUid() == activeResponse.getAuid()) {
                            active = user;
                            break;
                        }
                    }
                    if (active != null) {
                        ICAFAccount account = ICAFCommonlyCenter.getInstance().getAccount();
                        account.setAuid(active.getUid());
                        ICAFCommonlyCenter.getInstance().setAccount(account);
                        ICAFCommonlyCenter.getInstance().setUserActive(active);
                    }


                }
            }
            //创建用户成功
            else if (ICAFNetworkUserCreateResponse.class == clazz) {
                // The returned account, including its token, replaces the current one. The new
                // user is appended to the in-memory list and saved on its own. The save's database
                // reply then reloads the whole list.
                ICAFNetworkUserCreateResponse userCreateResponse = (ICAFNetworkUserCreateResponse) obj;
                if (userCreateResponse != null) {
                    ICAFAccount account = userCreateResponse.getAccount();
                    ICAFUser user = userCreateResponse.getUser();
                    ICAFCommonlyCenter.getInstance().setAccount(account);
                    ICAFCommonlyCenter.getInstance().setToken(account.getToken());
                    // A new user becomes active or main only when the returned account's auid or
                    // muid names it.
                    if (account.getAuid() == user.getUid()) {
                        //当前的激活用户ID
                        ICAFCommonlyCenter.getInstance().setUserActive(user);
                    }
                    if (account.getMuid() == user.getUid()) {
                        //主用户
                        ICAFCommonlyCenter.getInstance().setUserMain(user);
                    }

                    ICAFCommonlyCenter.getInstance().getListUser().add(user);
                    saveUsers(Collections.singletonList(user));
                }
            }
            //删除用户成功
            else if (ICAFNetworkUserDeleteResponse.class == clazz) {
                ICAFNetworkUserDeleteResponse deleteResponse = (ICAFNetworkUserDeleteResponse) obj;
                if (deleteResponse != null) {
                    // The uid to remove comes from the last ICAFNetworkUserDeleteRequest stored in
                    // cache by the prefix path. When none is cached, no local change is made, but
                    // the success notification is still posted.
                    Object object = cache.get("ICAFApiConfigRequestPrefix_" + ICAFNetworkUserDeleteRequest.class.getName());
                    if (object instanceof ICAFNetworkUserDeleteRequest) {
                        ICAFNetworkUserDeleteRequest request = (ICAFNetworkUserDeleteRequest) object;
                        //从列表中移除
                        ListIterator<ICAFUser> listIterator = ICAFCommonlyCenter.getInstance().getListUser().listIterator();
                        while (listIterator.hasNext()) {
                            ICAFUser user = listIterator.next();
                            if (user.getUid() == request.getUid()) {
                                listIterator.remove();
                                break;
                            }
                        }
                        //是否是激活的用户ID
                        ICAFUser userActive = ICAFCommonlyCenter.getInstance().getUserActive();
                        // When the deleted user was the active one, the main user becomes active
                        // and the account's auid follows it. An empty ICAFDBUserActiveResponse is
                        // posted so listeners can refresh.
                        if (request.getUid() == userActive.getUid()) {
                            //重置新的激活用户
                            ICAFUser userMain = ICAFCommonlyCenter.getInstance().getUserMain();
                            //当前的激活用户ID
                            ICAFCommonlyCenter.getInstance().setUserActive(userMain);
                            ICAFCommonlyCenter.getInstance().getAccount().setAuid(userMain.getUid());
                            ICAFAccount account = ICAFCommonlyCenter.getInstance().getAccount();
                            account.setAuid(userMain.getUid());
                            ICAFCommonlyCenter.getInstance().setAccount(account);
                            ICAFDBUserActiveResponse response = new ICAFDBUserActiveResponse();
                            EventBus.getInstance().post(response, ICAFDBUserActiveResponse.class.getName());

                        }
                        long deleteUid = request.getUid();

                        // Deletes the user's database row, with data_id matched against the uid as
                        // a string; for example, uid 42 becomes "42". The database reply triggers
                        // queryUsers.
                        ICAFDBUserDeleteRequest dbRequest = new ICAFDBUserDeleteRequest();
                        HashMap<String, String> condition = new HashMap<>();
                        condition.put("data_id", String.valueOf(deleteUid));

                        HashMap<String, HashMap<String, String>> where = new HashMap<>();
                        where.put(ICAFUser.class.getName(), condition);
                        dbRequest.setWhere(where);
                        EventBus.getInstance().post(dbRequest, ICAFDBCommandRequest.class.getName());
                        Log.i("ICAFAccountCenter", "deleteUser----------------------");


                    }


                }
            } else if (ICAFNetworkUserUpdateResponse.class == clazz) {
                // Applies an edited user returned by the server. A null user skips every local
                // change, but the notification below still fires.
                ICAFNetworkUserUpdateResponse userUpdateResponse = (ICAFNetworkUserUpdateResponse) obj;
                if (userUpdateResponse != null) {
                    ICAFUser user = userUpdateResponse.getUser();
                    if (user != null) {
                        Log.i("ICAFAccountCenter", "updateUser----------------------");
                        //是否是激活的用户ID
                        ICAFUser userActive = ICAFCommonlyCenter.getInstance().getUserActive();
                        // The active user is replaced only when the edited user is the active one,
                        // so the shared active reference points at the new object.
                        if (user.getUid() == userActive.getUid()) {
                            //更新当前的激活用户ID
                            ICAFCommonlyCenter.getInstance().setUserActive(user);
                        }

                        // Replaces the matching entry in place, so the user keeps its position in
                        // the list; for example, the active user stays at index 0.
                        ListIterator<ICAFUser> listIterator = ICAFCommonlyCenter.getInstance().getListUser().listIterator();
                        while (listIterator.hasNext()) {
                            ICAFUser user1 = listIterator.next();
                            if (user1.getUid() == user.getUid()) {
                                listIterator.set(user);
                                break;
                            }
                        }
                        saveUsers(Collections.singletonList(user));
                    }


                }
            }
            //验证码
            else if (ICAFNetworkVerifyCodeResponse.class == clazz) {

            }//删除账户
            else if (ICAFNetworkAccountDeleteResponse.class == clazz) {

            }//退出登录
            else if (ICAFNetworkAccountLogoutResponse.class == clazz) {

            }//头像上传成功
            else if (ICAFNetworkAvatarUploadResponse.class == clazz) {

            }//账号解绑
            else if (ICAFNetworkAccountUnBindResponse.class == clazz) {

            }//账号绑定
            else if (ICAFNetworkAccountBindResponse.class == clazz) {
                // Binding returns a fresh account, whose token replaces the stored one.
                ICAFNetworkAccountBindResponse response = (ICAFNetworkAccountBindResponse) obj;
                if (response != null) {
                    ICAFAccount account = response.getAccount();
                    ICAFCommonlyCenter.getInstance().setAccount(account);
                    ICAFCommonlyCenter.getInstance().setToken(account.getToken());
                }
            }//账号检查
            else if (ICAFNetworkAccountCheckResponse.class == clazz) {

            }//第三方登录
            else if (ICAFNetworkThirdLoginResponse.class == clazz) {
                ICAFNetworkThirdLoginResponse loginResponse = (ICAFNetworkThirdLoginResponse) obj;
                if (loginResponse != null) {
                    initSession(loginResponse.getAccount(), loginResponse.getUsers());
                }

            }//邮箱更换
            else if (ICAFNetworkAccountEmailModifyResponse.class == clazz) {

            }//同步账号数据
            else if (ICAFNetworkAccountDataSyncResponse.class == clazz) {
                // Applies a full sync from the server. It writes devices, bindings and each kind
                // of measurement record to the database, then removes the records the server lists
                // as deleted.
                ICAFNetworkAccountDataSyncResponse response = (ICAFNetworkAccountDataSyncResponse) obj;

                if (response != null) {
                    List<ICAFDevice> devices = response.getDevices();
                    List<ICAFBindInfo> bind_device = response.getBind_device();
                    List<ICAFWeight> weights = response.getWeights();
                    List<ICAFSkip> skips = response.getSkips();
                    List<ICAFHeight> heights = response.getHeights();
                    List<ICAFHeight> rulers = response.getRulers();
                    List<ICAFNutritionRecord> reports = response.getReports();


                    //设备更新到数据库
                    if (devices != null && devices.size() > 0) {
                        // Each device is stamped with the current account id before saving,
                        // because the database rows are tied to the account.
                        for (ICAFDevice device : devices) {
                            device.setAccount_id(ICAFCommonlyCenter.getInstance().getLongAccountID());
                        }

                        // Each record type is posted as its own database request. Null or empty
                        // lists are skipped, so nothing is written for them.
                        ICAFDBDeviceUpdateRequest dbRequest = new ICAFDBDeviceUpdateRequest();
                        dbRequest.setDevice(devices);
                        EventBus.getInstance().post(dbRequest, ICAFDBCommandRequest.class.getName());
                    }
                    //设备用户关系更新到数据库
                    if (bind_device != null && bind_device.size() > 0) {
                        ICAFDBBindUpdateRequest dbRequest = new ICAFDBBindUpdateRequest();
                        dbRequest.setBindInfo(bind_device);
                        EventBus.getInstance().post(dbRequest, ICAFDBCommandRequest.class.getName());
                    }
                    // Unlike the database writes, the in-memory devices and bindings are set even
                    // when the lists are null or empty.
                    ICAFCommonlyCenter.getInstance().setHashMapDevice(devices);
                    ICAFCommonlyCenter.getInstance().setListBind(bind_device);

                    //体重
                    if (weights != null && weights.size() > 0) {
                        ICAFDBWeightUpdateRequest dbRequest = new ICAFDBWeightUpdateRequest();
                        dbRequest.setWeight(weights);
                        EventBus.getInstance().post(dbRequest, ICAFDBCommandRequest.class.getName());
                    }
                    //跳绳
                    if (skips != null && skips.size() > 0) {
                        ICAFDBSkipUpdateRequest dbRequest = new ICAFDBSkipUpdateRequest(skips);
                        EventBus.getInstance().post(dbRequest, ICAFDBCommandRequest.class.getName());

                    }
                    //身高
                    if (heights != null && heights.size() > 0) {
                        ICAFDBHeightSaveRequest dbRequest = new ICAFDBHeightSaveRequest(heights);
                        EventBus.getInstance().post(dbRequest, ICAFDBCommandRequest.class.getName());

                    }
                    //围度
                    if (rulers != null && rulers.size() > 0) {
                        ICAFDBGirthSaveRequest dbRequest = new ICAFDBGirthSaveRequest(rulers);
                        EventBus.getInstance().post(dbRequest, ICAFDBCommandRequest.class.getName());

                    }
                    //厨房
                    if (reports != null && reports.size() > 0) {
                        ICAFDBNutritionRecordSaveRequest dbRequest = new ICAFDBNutritionRecordSaveRequest(reports);
                        EventBus.getInstance().post(dbRequest, ICAFDBCommandRequest.class.getName());
                    }
                    //已删除的数据
                    List<ICAFDeleteDataInfo> weight_delete_list = response.getWeight_delete_list();
                    // Each delete list holds ICAFDeleteDataInfo entries, and each one goes to the
                    // delete-by-data-id request for its record type.
                    List<ICAFDeleteDataInfo> skip_delete_list = response.getSkip_delete_list();
                    List<ICAFDeleteDataInfo> height_delete_list = response.getHeight_delete_list();
                    List<ICAFDeleteDataInfo> ruler_delete_list = response.getRuler_delete_list();
                    List<ICAFDeleteDataInfo> report_delete_list = response.getReport_delete_list();
                    if (weight_delete_list != null && weight_delete_list.size() > 0) {
                        ICAFDBWeightDeleteListByDataIDRequest dbRequest = new ICAFDBWeightDeleteListByDataIDRequest(weight_delete_list);
                        EventBus.getInstance().post(dbRequest, ICAFDBCommandRequest.class.getName());
                    }
                    if (skip_delete_list != null && skip_delete_list.size() > 0) {
                        ICAFDBSkipDeleteListByDataIDRequest dbRequest = new ICAFDBSkipDeleteListByDataIDRequest(skip_delete_list);
                        EventBus.getInstance().post(dbRequest, ICAFDBCommandRequest.class.getName());
                    }
                    if (height_delete_list != null && height_delete_list.size() > 0) {
                        ICAFDBHeightDeleteListByDataIDRequest dbRequest = new ICAFDBHeightDeleteListByDataIDRequest(height_delete_list);
                        EventBus.getInstance().post(dbRequest, ICAFDBCommandRequest.class.getName());
                    }
                    if (ruler_delete_list != null && ruler_delete_list.size() > 0) {
                        ICAFDBHeightDeleteListByDataIDRequest dbRequest = new ICAFDBHeightDeleteListByDataIDRequest(ruler_delete_list);
                        EventBus.getInstance().post(dbRequest, ICAFDBCommandRequest.class.getName());
                    }
                    if (report_delete_list != null && report_delete_list.size() > 0) {
                        ICAFDBNutritionRecordDeleteListByDataIDRequest dbRequest = new ICAFDBNutritionRecordDeleteListByDataIDRequest(report_delete_list);
                        EventBus.getInstance().post(dbRequest, ICAFDBCommandRequest.class.getName());
                    }

                    //请求服务器的反馈列表
                    PayloadKeyHelper.getInstance();
                    // The feedback list request is posted through the prefixed channel, so it is
                    // stored in cache and then re-posted under its bare class name.
                    ICAFNetworkFeedbackListRequest param = new ICAFNetworkFeedbackListRequest(ICAFCommonlyCenter.getInstance().getClientID(), ICAFCommonlyCenter.getInstance().getLongAccountID());
                    EventBus.getInstance().post(param, "ICAFApiConfigRequestPrefix_" + ICAFNetworkFeedbackListRequest.class.getName());

                }


            }//Fitbit解绑
            else if (ICAFNetworkFitbitRevokeResponse.class == clazz) {

            }//fitbit 账号验证
            else if (ICAFNetworkFitbitTokenCheckResponse.class == clazz) {

            } else if (ICAFNetworkThirdListResponse.class == clazz) {
                // Stores the full third-party list. For each entry of type 1, its key_content is
                // saved as the email; when several entries have type 1, the last one wins.
                ICAFNetworkThirdListResponse response = (ICAFNetworkThirdListResponse) obj;
                if (response.getThird_list() != null) {
                    List<ICAFThirdPart> third_list = response.getThird_list();
                    for (ICAFThirdPart iCAFThirdPart : third_list) {
                        int type1 = iCAFThirdPart.getType();
                        if (type1 == 1) {
                            ICAFCommonlyCenter.getInstance().setEmail(iCAFThirdPart.getKey_content());
                        }
                    }
                    ICAFCommonlyCenter.getInstance().setListThirdPart(third_list);
                }
            } else {
                //未知的响应类型不通知
                return;
            }


            // The success notification name is built by plain concatenation, giving the same
            // "AccountCenter_" plus event name form that the error paths build with concatThree.
            Log.e("ICAFAccountCenter", " 通知name: " + localName + "_" + eventName);
            EventBus.getInstance().post(
                    ICAFResponse,
                    localName + "_" + eventName
            );
            return;
        } else if (data instanceof ICAFDBCommandResponse) {
            Log.e("ICAFAccountCenter", "classByName " + clazz);
            String localName = AccountCenter.class.getSimpleName();
            ICAFDBCommandResponse commandResponse = (ICAFDBCommandResponse) data;

            Object obj = commandResponse.getData();
            //查询数据库用户信息
            if (obj instanceof ICAFDBUserQueryResponse) {
                // Rebuilds the user list from the database with the active user first. For
                // example, with auid 5, muid 3 and rows [3, 5, 7], the list becomes [5, 3, 7].
                // When no row matches auid, index 0 gets whatever active user the shared center
                // already holds.
                ICAFDBUserQueryResponse response = (ICAFDBUserQueryResponse) obj;
                List<ICAFUser> users = response.getUsers();
                Log.e("ICAFAccountCenter", "数据库查询到的用户： " + users.size());
                ICAFCommonlyCenter.getInstance().getListUser().clear();

                //存到全局的用户列表中
                ICAFAccount account = ICAFCommonlyCenter.getInstance().getAccount();
                List<ICAFUser> users_final = new ArrayList<>();
                for (ICAFUser user : users) {
                    if (account.getAuid() == user.getUid()) {
                        ICAFCommonlyCenter.getInstance().setUserActive(user);
                    } else {
                        users_final.add(user);
                    }
                    if (account.getMuid() == user.getUid()) {
                        ICAFCommonlyCenter.getInstance().setUserMain(user);

                    }
                }
                users_final.add(0, ICAFCommonlyCenter.getInstance().getUserActive());

                ICAFCommonlyCenter.getInstance().setListUser(users_final);

            }//删除用户信息
            else if (obj instanceof ICAFDBUserDeleteResponse) {


                // Deletes, updates and inserts all end with a fresh query. The list in memory then
                // matches the database, and the query's own reply arrives here as another
                // response.
                queryUsers();
            }//更新用户信息
            else if (obj instanceof ICAFDBUserUpdateResponse) {


                queryUsers();
            }//保存用户信息
            else if (obj instanceof ICAFDBUserInsertResponse) {


                queryUsers();
            }
            //保存设置信息，不通知
            else if (obj instanceof ICAFDBAccountSettingUpdateResponse) {
                // Saving a setting is silent: listeners were already notified when the request was
                // applied, and the early return skips the notification at the end.
                return;
            }//查询设置信息
            else if (obj instanceof ICAFDBAccountSettingQueryResponse) {
                // Settings loaded from the database are given to the shared center. This runs when
                // an ICAFDBAccountSettingQueryRequest is forwarded through the prefix path.
                ICAFDBAccountSettingQueryResponse iCAFDBAccountSettingQueryResponse = (ICAFDBAccountSettingQueryResponse) obj;
                List<ICAFAccountSetting> settings = iCAFDBAccountSettingQueryResponse.getSettings();
                ICAFCommonlyCenter.getInstance().setHashMapSetting(settings);

            }


            // Database results are posted through postWithError with a null error under
            // "AccountCenter_" plus the event name. Listeners on that name therefore receive both
            // network and database outcomes.
            EventBus.getInstance().postWithError(
                    CssUnits.concatThree(localName, "_", eventName),
                    data,
                    null
            );
        }
    }
}
