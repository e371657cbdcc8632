/*
 * Sends the current player's account and profile data to the SDK server and reports the outcome
 * through listener callbacks. Each method may first check its input and fail early with code "-1".
 * It then fills a request bean, turns it into JSON with Gson, and wraps it in an HttpParamsBuild
 * whose auth key is passed to an HttpCallbackDecode. Toasts and loading UI are switched off, and
 * the request is sent as an uncached RxVolley POST tagged with the context. On success, the
 * account methods also write shared state: login info through LoginManager, the stored ThirdUser
 * through GameUtil and the static SdkConstant.userToken, and they then post a DataRefreshEvent on
 * EventBus.
 */
package com.pelnefen.game.base.interact;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.ledong.lib.leto.LetoComponent;
import com.ledong.lib.leto.MgcAccountManager;
import com.ledong.lib.leto.model.RefreshUserInfoRequestBean;
import com.ledong.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.bean.LetoError;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.bean.SyncUserInfoRequestBean;
import com.pelnefen.game.base.bean.ThirdSyncResultBean;
import com.pelnefen.game.base.bean.ThirdUser;
import com.pelnefen.game.base.event.DataRefreshEvent;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.http.SdkConstant;
import com.pelnefen.game.base.listener.GetAppUserInfoListener;
import com.pelnefen.game.base.listener.SyncUserInfoListener;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.so.SdkNative;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.PhoneFormatUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no state; every method is static, and results come back only through the callback
 * argument, which may be null in every method.
 */
public class UserInfoSync {
    /**
     * Posts the mobile and user token to the syncUserInfo endpoint with no local check, and
     * forwards the decoded LoginResultBean or the error unchanged. An exception while the request
     * is built is swallowed without logging, and the callback is then never called.
     */
    public static void syncUserInfo(final Context context, String mobile, String token, final SyncUserInfoListener callback) {
        try {
            // The token is masked as "***" so it never reaches the trace log; a null token is
            // logged as "null".
            LetoTrace.d("syncUserInfo", "mobile:" + mobile + "=======token:" + (token != null ? "***" : null));
            SyncUserInfoRequestBean bindRequestBean = new SyncUserInfoRequestBean();
            bindRequestBean.setMobile(mobile);
            bindRequestBean.setUser_token(token);
            // The same HttpParamsBuild supplies both the POST params and the auth key handed to
            // the decoder, so both must come from this one instance.
            HttpParamsBuild requestParamsBuild = new HttpParamsBuild(new Gson().toJson(bindRequestBean));
            HttpCallbackDecode<LoginResultBean> listener = new HttpCallbackDecode<LoginResultBean>(context, requestParamsBuild.getAuthkey()) {
                @Override
                public void onFinish() {

                }
                @Override
                public void onDataSuccess(LoginResultBean data) {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    if (callback != null) {
                        callback.onFail(errorNo, strMsg);
                    }
                }


            };
            // All feedback UI is off, but the loading message is still looked up by resource name;
            // if that lookup throws, the catch below ends the call and no request is sent.
            listener.setShowTs(false);
            listener.setLoadingCancel(false);
            listener.setShowLoading(false);
            listener.setLoadMsg(context.getResources().getString(
                    MResource.getIdByName(context, "R.string.loading")));

            //设置请求参数
            new RxVolley.Builder().url(SdkApi.syncUserInfo())
                    .params(requestParamsBuild.getHttpParams())
                    .httpMethod(RxVolley.Method.POST)
                    .callback(listener)
                    .setTag(context)
                    .shouldCache(false)
                    .doTask();
        } catch (Exception e) {
        }

    }

    /**
     * Sends only a new portrait value to the getSynchroAccount endpoint. An empty or null photo
     * fails at once with "-1" and the avatar-null message, and no request is made.
     */
    public static void syncUserImage(final Context context, final String photo, final SyncUserInfoListener callback) {
        try {
            LetoTrace.d("syncUserImage", "photo:" + photo);
            if (TextUtils.isEmpty(photo)) {
                if(callback != null){
                    callback.onFail("-1", context.getResources().getString(
                            MResource.getIdByName(context, "R.string.leto_error_user_avater_null")));
                }
                return;
            }

            SyncUserInfoRequestBean bindRequestBean = new SyncUserInfoRequestBean();
            SyncUserInfoRequestBean.AgentUser agentUser = new SyncUserInfoRequestBean.AgentUser();
            agentUser.setAgent_portrait(photo);
            bindRequestBean.setAgentUser(agentUser);

            HttpParamsBuild requestParamsBuild = new HttpParamsBuild(new Gson().toJson(bindRequestBean));

            HttpCallbackDecode<LoginResultBean> listener = new HttpCallbackDecode<LoginResultBean>(context, requestParamsBuild.getAuthkey()) {

                @Override
                public void onFailure(String errorNo, String strMsg) {

                    if(callback != null){
                        callback.onFail(errorNo, strMsg);
                    }
                }

                @Override
                public void onDataSuccess(LoginResultBean data) {

                    // The local portrait changes only after the server accepts it, so a rejected
                    // request leaves the stored value as it was.
                    LoginManager.setPortrait(context, photo);

                    if(callback != null){
                        callback.onSuccess(data);
                    }
                }


            };
            listener.setShowTs(false);
            listener.setLoadingCancel(false);
            listener.setShowLoading(false);
            listener.setLoadMsg(context.getResources().getString(
                    MResource.getIdByName(context, "R.string.loading")));

            //设置请求参数
            new RxVolley.Builder().url(SdkApi.getSynchroAccount())
                    .params(requestParamsBuild.getHttpParams())
                    .httpMethod(RxVolley.Method.POST)
                    .callback(listener)
                    .setTag(context)
                    .shouldCache(false)
                    .doTask();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Links the given guid to a mobile on the server. On success it stores the returned login
     * info, updates or replaces the saved ThirdUser, sets the global user token, and broadcasts a
     * refresh.
     */
    public static void syncAccount(final Context context, final String guid, final String mobile, final String mgcMobile, final boolean isLogin, final SyncUserInfoListener callback) {
        try {
            LetoTrace.d("syncAccount", "mobile:" + mobile + "=========mgcMobile:" + mgcMobile + "=======guid:" + guid  + "=======isLogin:" + isLogin);
            // An empty or null mobile passes this check. A non-empty mobile must start with "mgc_"
            // or "mgcFormal_", or pass PhoneFormatUtil.isPhoneNumber. For example, "mgc_42" is
            // sent, while "abc" fails with "-1" and the phone-format message.
            if (!TextUtils.isEmpty(mobile) && !mobile.startsWith("mgc_") && !mobile.startsWith("mgcFormal_") && !PhoneFormatUtil.isPhoneNumber(mobile)){
                if(callback != null){
                    callback.onFail("-1", context.getString(MResource.getIdByName(context, "R.string.leto_error_phone_format")));
                }
                return;
            }

            // Runs the native init when no device bean exists yet, before the request is built;
            // syncAccountWithProfile has no such step.
            if (SdkConstant.deviceBean == null) {
                SdkNative.soInit(context);
            }

            SyncUserInfoRequestBean bindRequestBean = new SyncUserInfoRequestBean();
            SyncUserInfoRequestBean.AgentUser agentUser = new SyncUserInfoRequestBean.AgentUser();
            agentUser.setAgent_userid(guid);
            bindRequestBean.setAgentUser(agentUser);
            bindRequestBean.setMobile(mobile);
            bindRequestBean.setMgc_mobile(mgcMobile);
            // The login flag is encoded as 1 for true and 2 for false, not 0 and 1; the same
            // mapping is stored on the ThirdUser below.
            bindRequestBean.setIs_login(isLogin ? 1 : 2);

            HttpParamsBuild requestParamsBuild = new HttpParamsBuild(new Gson().toJson(bindRequestBean));

            HttpCallbackDecode<LoginResultBean> listener = new HttpCallbackDecode<LoginResultBean>(context, requestParamsBuild.getAuthkey()) {

                @Override
                public void onFailure(String errorNo, String strMsg) {

                    if(callback != null){
                        callback.onFail(errorNo, strMsg);
                    }
                }

                @Override
                public void onDataSuccess(LoginResultBean data) {
                    // A null body skips every local write and the event, but onSuccess is still
                    // called with null.
                    if (data != null) {
                        LoginManager.saveLoginInfo(context, data);

                        ThirdUser user = GameUtil.getThirdUserInfo(context);
                        if (user != null) {
                            // The saved user counts as a different user when either guid is empty
                            // or the two differ ignoring case; its token is then cleared and its
                            // guid overwritten. For example, a stored "AB12" with an incoming
                            // "ab12" is the same user, so the stored token and guid are kept and
                            // only the mobile and login flag change.
                            if (TextUtils.isEmpty(user.getGuid()) || TextUtils.isEmpty(guid) || !user.getGuid().equalsIgnoreCase(guid)) {
                                user.setToken("");
                                user.setGuid(guid);
                                user.setMobile(mobile);
                                user.setIsLogin(isLogin ? 1 : 2);
                            } else {
                                user.setMobile(mobile);
                                user.setIsLogin(isLogin ? 1 : 2);
                            }

                        } else {
                            user = new ThirdUser();
                            user.setToken("");
                            user.setGuid(guid);
                            user.setMobile(mobile);
                            user.setIsLogin(isLogin ? 1 : 2);
                        }
                        // The user is saved and the token set before the event is posted, so
                        // handlers of DataRefreshEvent read the updated values. The event is also
                        // posted before the caller's onSuccess runs.
                        GameUtil.setThirdUserInfo(context, user);
                        SdkConstant.userToken = data.getUser_token();
                        //发送event通知
                        EventBus.getDefault().post(new DataRefreshEvent());
                    }
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }
            };
            listener.setShowTs(false);
            listener.setLoadingCancel(false);
            listener.setShowLoading(false);
            listener.setLoadMsg(context.getResources().getString(
                    MResource.getIdByName(context, "R.string.loading")));

            //设置请求参数
            new RxVolley.Builder().url(SdkApi.getSynchroAccount())
                    .params(requestParamsBuild.getHttpParams())
                    .httpMethod(RxVolley.Method.POST)
                    .callback(listener)
                    .setTag(context)
                    .shouldCache(false)
                    .doTask();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like syncAccount but also sends nickname, portrait, gender and the channel ID as
     * app_id, and keeps nickname and portrait on the saved ThirdUser.
     */
    public static void syncAccountWithProfile(final Context context,
                                              final String guid,
                                              final String mobile,
                                              final String mgcMobile,
                                              final String nickname,
                                              final String portrait,
                                              final int gender,
                                              final boolean isLogin,
                                              final SyncUserInfoListener callback) {
        try {
            LetoTrace.d("syncAccount", "guid:" + guid + "======mobile:" + mobile + "=======mgcMobile:" + mgcMobile + "=======nickname:" + nickname + "=======portrait:" + portrait);
            // Unlike syncAccount, an empty or missing mobile gets no exemption: it fails the prefix
            // or phone-number rule.
            if (TextUtils.isEmpty(mobile) || (!mobile.startsWith("mgc_") && !mobile.startsWith("mgcFormal_") && !PhoneFormatUtil.isPhoneNumber(mobile))){
                if(callback != null){
                    callback.onFail("-1", context.getString(MResource.getIdByName(context, "R.string.leto_error_phone_format")));
                }
                return;
            }
            SyncUserInfoRequestBean bindRequestBean = new SyncUserInfoRequestBean();
            SyncUserInfoRequestBean.AgentUser agentUser = new SyncUserInfoRequestBean.AgentUser();
            agentUser.setAgent_userid(guid);
            agentUser.setAgent_nickname(nickname);
            agentUser.setAgent_portrait(portrait);
            agentUser.setAgent_gender(gender);
            bindRequestBean.setApp_id(BaseAppUtil.getChannelID(context));
            bindRequestBean.setAgentUser(agentUser);
            bindRequestBean.setMobile(mobile);
            bindRequestBean.setMgc_mobile(mgcMobile);
            bindRequestBean.setIs_login(isLogin ? 1 : 2);

            HttpParamsBuild requestParamsBuild = new HttpParamsBuild(new Gson().toJson(bindRequestBean));

            HttpCallbackDecode<LoginResultBean> listener = new HttpCallbackDecode<LoginResultBean>(context, requestParamsBuild.getAuthkey()) {

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    if(callback != null){
                        callback.onFail(errorNo, strMsg);
                    }
                }


                @Override
                public void onDataSuccess(LoginResultBean data) {
                    if (data != null) {
                        LoginManager.saveLoginInfo(context,  data);
                        ThirdUser user = GameUtil.getThirdUserInfo(context);
                        if (user != null) {
                            // Uses the same same-user rule as syncAccount: on a guid mismatch the
                            // token is cleared and the guid replaced, otherwise only the profile
                            // fields, mobile and login flag are refreshed.
                            if (TextUtils.isEmpty(user.getGuid()) || TextUtils.isEmpty(guid) || !user.getGuid().equalsIgnoreCase(guid)) {
                                user.setToken("");
                                user.setGuid(guid);
                                user.setMobile(mobile);
                                user.setNickname(nickname);
                                user.setPortrait(portrait);
                                user.setIsLogin(isLogin ? 1 : 2);
                            } else {
                                user.setMobile(mobile);
                                user.setNickname(nickname);
                                user.setPortrait(portrait);
                                user.setIsLogin(isLogin ? 1 : 2);
                            }
                        } else {
                            user = new ThirdUser();
                            user.setToken("");
                            user.setGuid(guid);
                            user.setMobile(mobile);
                            user.setNickname(nickname);
                            user.setPortrait(portrait);
                            user.setIsLogin(isLogin ? 1 : 2);
                        }
                        GameUtil.setThirdUserInfo(context, user);

                        // When LieBao games are supported, a second lookup starts with type 1 and
                        // the mobile returned by the server rather than the argument. Its failure
                        // is ignored, and the outer callback below does not depend on its result.
                        if (LetoComponent.supportLieBaoGame()) {
                            MgcAccountManager.getThirdGameAccount(context, data.getMobile(), 1, new SyncUserInfoListener() {
                                @Override
                                public void onSuccess(LoginResultBean data) {
                                    // This data is the inner callback's parameter and hides the
                                    // outer LoginResultBean. An account is restored only when it
                                    // is non-empty.
                                    if (data != null && !TextUtils.isEmpty(data.getAccount())) {
                                        LetoComponent.restoreLiebaoAccount(context, data.getAccount());
                                    }
                                }

                                @Override
                                public void onFail(String errorNo, String strMsg) {
                                }
                            });
                        }

                        // The global token is set from the server response after the ThirdUser is
                        // saved, so the refresh event that follows sees both.
                        SdkConstant.userToken = data.getUser_token();
                        //发送event通知
                        EventBus.getDefault().post(new DataRefreshEvent());
                    }
                    if(callback != null){
                        callback.onSuccess(data);
                    }
                }
            };
            listener.setShowTs(false);
            listener.setLoadingCancel(false);
            listener.setShowLoading(false);
            listener.setLoadMsg(context.getResources().getString(
                    MResource.getIdByName(context, "R.string.loading")));

            //设置请求参数
            new RxVolley.Builder().url(SdkApi.getSynchroAccount())
                    .params(requestParamsBuild.getHttpParams())
                    .httpMethod(RxVolley.Method.POST)
                    .callback(listener)
                    .setTag(context)
                    .shouldCache(false)
                    .doTask();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends only a new nickname to the getSynchroAccount endpoint; an empty or null nickname fails
     * with "-1" and the nickname-null message.
     */
    public static void syncNickName(final Context context, String nickname, final SyncUserInfoListener callback) {
        try {
            LetoTrace.d("syncNickName", "nickname:" + nickname);
            // The parameter is not final, so it is copied into a final local that the anonymous
            // callback can capture.
            final String name = nickname;
            if (TextUtils.isEmpty(nickname)) {
                if(callback != null){
                    callback.onFail("-1", context.getResources().getString(
                            MResource.getIdByName(context, "R.string.leto_error_user_nickname_null")));
                }
                return;
            }
            SyncUserInfoRequestBean bindRequestBean = new SyncUserInfoRequestBean();
            SyncUserInfoRequestBean.AgentUser agentUser = new SyncUserInfoRequestBean.AgentUser();
            agentUser.setAgent_nickname(nickname);
            bindRequestBean.setAgentUser(agentUser);

            HttpParamsBuild requestParamsBuild = new HttpParamsBuild(new Gson().toJson(bindRequestBean));

            HttpCallbackDecode<LoginResultBean> listener = new HttpCallbackDecode<LoginResultBean>(context, requestParamsBuild.getAuthkey()) {

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    if(callback != null){
                        callback.onFail(errorNo, strMsg);
                    }
                }


                @Override
                public void onDataSuccess(LoginResultBean data) {

                    // The local nickname is written only after the server accepts it.
                    LoginManager.setNickname(context, name);

                    if(callback != null){
                        callback.onSuccess(data);
                    }
                }
            };
            listener.setShowTs(false);
            listener.setLoadingCancel(false);
            listener.setShowLoading(false);
            listener.setLoadMsg(context.getResources().getString(
                    MResource.getIdByName(context, "R.string.loading")));

            //设置请求参数
            new RxVolley.Builder().url(SdkApi.getSynchroAccount())
                    .params(requestParamsBuild.getHttpParams())
                    .httpMethod(RxVolley.Method.POST)
                    .callback(listener)
                    .setTag(context)
                    .shouldCache(false)
                    .doTask();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the getAppUserInfo endpoint for the player's profile, sending the agent token, type,
     * channel ID and the stored user token. A null body is reported as onFail("-1", "null data").
     */
    public static void refreshUserInfo(final Context context, String agentToken, int type, final GetAppUserInfoListener callback) {
        try {
            RefreshUserInfoRequestBean requestBean = new RefreshUserInfoRequestBean();
            requestBean.setApp_id(BaseAppUtil.getChannelID(context));
            requestBean.setAgent_token(agentToken);
            requestBean.setType(type);
            requestBean.setUser_token(LoginManager.getUserToken(context));
            HttpParamsBuild requestParamsBuild = new HttpParamsBuild(new Gson().toJson(requestBean));

            HttpCallbackDecode<ThirdUser> listener = new HttpCallbackDecode<ThirdUser>(context, requestParamsBuild.getAuthkey()) {

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    if(callback != null){
                        callback.onFail(errorNo, strMsg);
                    }
                }

                @Override
                public void onDataSuccess(ThirdUser data) {
                    if(data!=null) {
                        // A style of 2 is reported as a success with null, so callers must treat
                        // onSuccess(null) as a valid result. Any other style passes the ThirdUser
                        // through.
                        if (data.getStyle() == 2) {
                            if(callback!=null){
                                callback.onSuccess(null);
                            }
                        } else {
                            if (callback != null) {
                                callback.onSuccess(data);
                            }
                        }
                    }else{
                        if(callback!=null){
                            callback.onFail("-1","null data");
                        }
                    }
                }
            };
            listener.setShowTs(false);
            listener.setLoadingCancel(false);
            listener.setShowLoading(false);
            listener.setLoadMsg(context.getResources().getString(
                    MResource.getIdByName(context, "R.string.loading")));

            //设置请求参数
            new RxVolley.Builder().url(SdkApi.getAppUserInfo())
                    .params(requestParamsBuild.getHttpParams())
                    .httpMethod(RxVolley.Method.POST)
                    .callback(listener)
                    .setTag(context)
                    .shouldCache(false)
                    .doTask();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the mobile, type and third-party guid to the third-sync endpoint, using
     * ThirdSyncResultBean as the request body. An empty mobile fails with the phone-format
     * message.
     */
    public static void syncThirdGameUserInfo(final Context context, String mobile, final int type, final String thirdGuid, final SyncUserInfoListener callback) {
        try {
            LetoTrace.d("syncThirdGameUserInfo", "mobile:" + mobile);
            if (TextUtils.isEmpty(mobile)) {
                if (callback != null) {
                    callback.onFail("-1", context.getResources().getString(
                            MResource.getIdByName(context, "R.string.leto_error_phone_format")));
                }
                return;
            }
            ThirdSyncResultBean bindRequestBean = new ThirdSyncResultBean();

            bindRequestBean.setMobile(mobile);
            bindRequestBean.setType(type);
            bindRequestBean.setThird_guid(thirdGuid);

            HttpParamsBuild requestParamsBuild = new HttpParamsBuild(new Gson().toJson(bindRequestBean));

            HttpCallbackDecode<Object> listener = new HttpCallbackDecode<Object>(context, requestParamsBuild.getAuthkey()) {

                @Override
                public void onFailure(String errorNo, String strMsg) {

                    if(callback != null){
                        callback.onFail(errorNo, strMsg);
                    }
                }

                // The response body is not used; any decoded success becomes onSuccess(null).
                @Override
                public void onDataSuccess(Object o) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            };
            listener.setShowTs(false);
            listener.setLoadingCancel(false);
            listener.setShowLoading(false);
            listener.setLoadMsg(context.getResources().getString(
                    MResource.getIdByName(context, "R.string.loading")));

            //设置请求参数
            new RxVolley.Builder().url(SdkApi.getThirdSync())
                    .params(requestParamsBuild.getHttpParams())
                    .httpMethod(RxVolley.Method.POST)
                    .callback(listener)
                    .setTag(context)
                    .shouldCache(false)
                    .doTask();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up the third-party guid for a mobile and type. The guid is returned in the account
     * field of a new LoginResultBean, because the listener only accepts that type.
     */
    public static void getThirdGameUserInfo(final Context context, String mobile, final int type, final SyncUserInfoListener callback) {
        try {
            LetoTrace.d("getThirdGameUserInfo", "mobile:" + mobile);
            if (TextUtils.isEmpty(mobile)) {
                if (callback != null) {
                    callback.onFail("-1", context.getResources().getString(
                            MResource.getIdByName(context, "R.string.leto_error_phone_format")));
                }
                return;
            }
            ThirdSyncResultBean bindRequestBean = new ThirdSyncResultBean();

            bindRequestBean.setMobile(mobile);
            bindRequestBean.setType(type);

            HttpParamsBuild requestParamsBuild = new HttpParamsBuild(new Gson().toJson(bindRequestBean));

            HttpCallbackDecode<ThirdSyncResultBean> listener = new HttpCallbackDecode<ThirdSyncResultBean>(context, requestParamsBuild.getAuthkey()) {

                @Override
                public void onFailure(String errorNo, String strMsg) {

                    if(callback != null){
                        callback.onFail(errorNo, strMsg);
                    }
                }

                @Override
                public void onDataSuccess(ThirdSyncResultBean data) {
                    if (data != null) {
                        if (callback != null) {
                            LoginResultBean loginResultBean = new LoginResultBean();
                            // The guid is copied as it comes, so the account may be null or empty
                            // if the server leaves it out.
                            loginResultBean.setAccount(data.third_guid);
                            callback.onSuccess(loginResultBean);
                        }
                    } else {
                        if (callback != null) {
                            // A null body is reported with LetoError.NO_DATA, not the "-1" used by
                            // the local checks.
                            callback.onFail(LetoError.NO_DATA, "data is null");
                        }
                    }
                }
            };
            listener.setShowTs(false);
            listener.setLoadingCancel(false);
            listener.setShowLoading(false);
            listener.setLoadMsg(context.getResources().getString(
                    MResource.getIdByName(context, "R.string.loading")));

            //设置请求参数
            new RxVolley.Builder().url(SdkApi.getThirdGuid())
                    .params(requestParamsBuild.getHttpParams())
                    .httpMethod(RxVolley.Method.POST)
                    .callback(listener)
                    .setTag(context)
                    .shouldCache(false)
                    .doTask();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
