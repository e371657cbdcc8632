/*
 * Checks a user token against the server's verifyUser endpoint, showing a toast and a loading
 * indicator that the user cannot dismiss.
 */
package com.pelnefen.game.base.interact;

import android.content.Context;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.BaseRequestBean;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.MResource;

public class UserVerifier {
    /**
     * Receives the result of verifyUser.
     */
    public interface VerifyListener {
        void onSuccess(LoginResultBean data);
        void onFail(String errorNo, String strMsg);
    }
    public static void verifyUser(final Context context, String userToken, final VerifyListener listener) {
        try {
            BaseRequestBean bindRequestBean = new BaseRequestBean();
            bindRequestBean.setUser_token(userToken);
            HttpParamsBuild requestParamsBuild = new HttpParamsBuild(new Gson().toJson(bindRequestBean));
            // No auth key is passed here, unlike the UserInfoSync requests, and the request does
            // not turn off caching.
            HttpCallbackDecode<LoginResultBean> callback = new HttpCallbackDecode<LoginResultBean>(context, null) {

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    // The base class handles the failure first, then the listener is told.
                    super.onFailure(errorNo, strMsg);
                    if (listener != null) {
                        listener.onFail(errorNo, strMsg);
                    }
                }

                @Override
                public void onDataSuccess(LoginResultBean data) {
                    // A success with a null body calls neither listener method.
                    if (data != null && listener != null) {
                        listener.onSuccess(data);
                    }
                }
            };
            // Toasts and the loading indicator are switched on here, while every UserInfoSync call
            // switches them off.
            callback.setShowTs(true);
            callback.setLoadingCancel(false);
            callback.setShowLoading(true);
            callback.setLoadMsg(context.getResources().getString(
                    MResource.getIdByName(context, "R.string.loading")));

            //设置请求参数
            new RxVolley.Builder().url(SdkApi.verifyUser())
                    .params(requestParamsBuild.getHttpParams())
                    .httpMethod(RxVolley.Method.POST)
                    .callback(callback)
                    .setTag(context)
                    .doTask();
        } catch (Exception e) {
        }

    }
}
