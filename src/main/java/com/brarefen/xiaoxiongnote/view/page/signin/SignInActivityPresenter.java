/*
 * Runs sign-in for the screen. commit encrypts the phone and password, builds a JSON body and
 * passes it to doSignIn, which posts it on an IO thread and handles the reply on the main thread.
 * A successful reply is unpacked into token, user, share and membership fields, which are written
 * through spHelper. The view is then told either to bind a phone or that sign-in succeeded. The
 * view reference is set by takeView and cleared by dropView, and each UI call checks it for null
 * because a request can finish after the screen has gone.
 */
package com.brarefen.xiaoxiongnote.view.page.signin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonObject;
import com.brarefen.xiaoxiongnote.R;
import com.brarefen.xiaoxiongnote.data.source.net.MainNetService;
import com.brarefen.xiaoxiongnote.data.source.net.WxNetService;
import com.brarefen.xiaoxiongnote.util.AesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivityPresenter extends SignInActivityContract.Presenter {

    //==============================================================================================
    // 变量、常量
    //==============================================================================================
    private static final String TAG = SignInActivityPresenter.class.getSimpleName();

    /**
     * This is set only between takeView and dropView and is null outside that window, so each
     * callback that touches the UI checks it first.
     */
    private SignInActivityContract.View view;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            switch (action) {
            }
        }
    };


    //==============================================================================================
    // 构造方法
    //==============================================================================================
    public SignInActivityPresenter(Context context) {
        super(context);
    }


    //==============================================================================================
    // P层的接口
    //==============================================================================================

    @Override
    public void takeView(SignInActivityContract.View view, Bundle savedInstanceState) {
        this.view = view;
        // The receiver is registered here and unregistered in dropView, so dropView must only
        // follow a takeView; Android throws IllegalArgumentException when unregistering a receiver
        // that was never registered.
        view.registerReceiver(receiver, new IntentFilter());
        // init runs after view is assigned so it can push the stored phone into the field.
        init();
    }

    @Override
    public void dropView() {
        // The receiver is unregistered before view is cleared, because the call goes through the
        // view.
        view.unregisterReceiver(receiver);
        view = null;
    }

    @Override
    public void pauseView() {

    }

    @Override
    public void resumeView() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    //==============================================================================================
    // 业务逻辑
    //==============================================================================================

    private void init() {
        if (view != null) {
            // This prefills the field with the phone number that the last successful sign-in
            // stored through setPhone in doSignIn.
            view.showPhone(spHelper.getPhone());
        }
    }

    private void getToken(String code) {
        wxRetrofit.create(WxNetService.class)
                .getToken(context.getString(R.string.wx_id),
                        context.getString(R.string.wx_secret),
                        code,
                        "authorization_code")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (view != null) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        if (view != null) {
                            view.cancelLoading();
                            String access_token = jsonObject.get("access_token").getAsString();
                            String openid = jsonObject.get("openid").getAsString();
                            signInByWx(access_token, openid);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.cancelLoading();
                            view.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void signInByWx(String access_token, String openid) {
        String body = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", 4);
            jsonObject.put("third_type", 1);
            jsonObject.put("account", openid);
            jsonObject.put("third_token", access_token);
            body = jsonObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        doSignIn(body);
    }


    @Override
    public void commit(String phone, String pwd) {
        // Both values are encrypted by AesUtils with the same key string that is also sent as
        // app_id, and is_encrypt set to 1 marks the account and password as encrypted in the body.
        String phone_encode = AesUtils.encrypt(phone, "YOUR_APP_ID");
        String pwd_encode = AesUtils.encrypt(pwd, "YOUR_APP_ID");

        String body = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("account", phone_encode);
            jsonObject.put("password", pwd_encode);
            jsonObject.put("is_encrypt", 1);
            jsonObject.put("app_id", "YOUR_APP_ID");
            body = jsonObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        doSignIn(body);
    }

    private void doSignIn(String body) {
        // The body string is sent as-is with an application/json content type. subscribeOn runs
        // the call on the IO scheduler, and observeOn delivers the callbacks on the main thread,
        // where the view may be touched.
        mainRetrofit.create(MainNetService.class)
                .signIn(RequestBody.create(MediaType.parse("application/json"), body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Loading shows as soon as the request is subscribed and is cancelled
                        // either in onNext, before the code is checked, or in onError.
                        if (view != null) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        Log.d(TAG, "signIn response received");
                        if (view != null) {
                            view.cancelLoading();
                        }
                        // Only code 200 counts as success; any other code shows the server's msg
                        // text and stores nothing.
                        int code = response.get("code").getAsInt();
                        if (code == 200) {
                            // Every field is read before anything is stored, so a reply missing
                            // one of them throws here and leaves the stored session unchanged.
                            String token = response.get("data").getAsJsonObject()
                                    .get("token").getAsString();
                            int user_id = response.get("data").getAsJsonObject()
                                    .get("userInfo").getAsJsonObject()
                                    .get("user_id").getAsInt();
                            String phone = response.get("data").getAsJsonObject()
                                    .get("userInfo").getAsJsonObject()
                                    .get("phone").getAsString();
                            String name = response.get("data").getAsJsonObject()
                                    .get("userInfo").getAsJsonObject()
                                    .get("user_name").getAsString();
                            boolean phoneActive = response.get("data").getAsJsonObject()
                                    .get("userInfo").getAsJsonObject()
                                    .get("phone_active").getAsBoolean();

                            //会员
                            int vip_type = response.get("data").getAsJsonObject()
                                    .get("userInfo").getAsJsonObject()
                                    .get("vip_info").getAsJsonObject()
                                    .get("vip_type").getAsInt();
                            int vip_status = response.get("data").getAsJsonObject()
                                    .get("userInfo").getAsJsonObject()
                                    .get("vip_info").getAsJsonObject()
                                    .get("status").getAsInt();
                            int vip_days = response.get("data").getAsJsonObject()
                                    .get("userInfo").getAsJsonObject()
                                    .get("vip_info").getAsJsonObject()
                                    .get("days").getAsInt();

                            //分享id
                            String share_id = response.get("data").getAsJsonObject()
                                    .get("userInfo").getAsJsonObject()
                                    .get("share_id").getAsString();
                            spHelper.setShareId(share_id);

                            spHelper.setToken(token);
                            spHelper.setUserId(user_id);
                            spHelper.setPhone(phone);
                            spHelper.setName(name);

                            // The coupon flag is reset to false on every successful sign-in,
                            // whatever the account.
                            spHelper.setAlreadyCoupon(false);

                            // Membership is stored only when status is 1; otherwise type 0 and
                            // days -1 are written. Example: status 1 with 30 days and phone_active
                            // false stores the type and 30 days, then sends the user to bind a
                            // phone and returns before succeed. Status 1 with 0 days falls through
                            // to succeed.
                            if (vip_status == 1) {
                                spHelper.setVipType(vip_type);
                                spHelper.setVipDays(vip_days);

                                if (!phoneActive && vip_days > 0 && view != null) {
                                    view.showMessage("登录成功，请激活手机号");
                                    view.toBind();
                                    return;
                                }
                            } else {
                                spHelper.setVipType(0);
                                spHelper.setVipDays(-1);
                            }

                            // This is reached by non-members, by members whose phone is active or
                            // whose days are 0 or less, and by the bind case when the view is
                            // already gone.
                            if (view != null) {
                                view.showMessage("登录成功");
                                view.succeed();
                            }
                        } else {
                            String msg = response.get("msg").getAsString();
                            if (view != null) {
                                view.showMessage(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request failures end here; loading is cancelled and the exception's
                        // message is shown in place of a server msg.
                        if (view != null) {
                            view.cancelLoading();
                            view.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
