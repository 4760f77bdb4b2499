/*
 * Sends a registration request for a phone and password, stores the returned session data, and
 * tells the view whether it worked. commit encrypts both values with AesUtils, builds a JSON body
 * and posts it through MainNetService, created from the inherited mainRetrofit. The call runs on
 * the io scheduler and its result is delivered on the main thread. The view field is set by
 * takeView and cleared by dropView, and each callback checks it for null because the response can
 * arrive after the activity is destroyed.
 */
package com.brarefen.xiaoxiongnote.view.page.signup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonObject;
import com.brarefen.xiaoxiongnote.data.source.net.MainNetService;
import com.brarefen.xiaoxiongnote.util.AesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivityPresenter extends SignUpActivityContract.Presenter {
    private final static String TAG = SignUpActivityPresenter.class.getSimpleName();

    /**
     * The presenter's only link to the screen; null before takeView and after dropView.
     */
    private SignUpActivityContract.View view;

    public SignUpActivityPresenter(Context context) {
        super(context);
    }

    @Override
    public void takeView(SignUpActivityContract.View view, Bundle arguments) {
        this.view = view;
        init();
    }

    @Override
    public void dropView() {
        view = null;
    }

    @Override
    public void commit(String phone, String pwd) {

        // Both values are encrypted with the same key string that is also sent as app_id.
        String encryptedPhone = AesUtils.encrypt(phone, "YOUR_APP_ID");
        String encryptedPwd = AesUtils.encrypt(pwd, "YOUR_APP_ID");
        MainNetService mainNetService = mainRetrofit.create(MainNetService.class);

        // If building the JSON throws, the body stays an empty string and is still posted.
        String requestBodyJson = "";
        try {
            JSONObject object = new JSONObject();
            // The phone ciphertext fills phone, user_name and confirm_phone, and the password
            // ciphertext fills password and confirm_password, since the screen already checked
            // that the repeats match. is_encrypt is sent as 1 alongside them.
            object.put("type", "2");
            // 这里是username，还是注册采用手机号，所以phone和username都传递加密后的手机号
            object.put("phone", encryptedPhone);
            object.put("user_name", encryptedPhone);
            object.put("confirm_phone", encryptedPhone);
            object.put("confirm_password", encryptedPwd);
            object.put("password", encryptedPwd);
            object.put("is_encrypt", 1);
            object.put("app_id", "YOUR_APP_ID");
            requestBodyJson = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request runs on an io thread, and observeOn moves delivery to the main thread, so
        // every view call in the Observer happens on the UI thread.
        mainNetService.signUp(RequestBody.create(MediaType.parse("application/json"), requestBodyJson))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Loading is shown as soon as the subscription is made, before any
                        // response.
                        if (null != view) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        Log.d(TAG, "signUp response code: " + jsonObject.get("code"));
                        if (null != view) {
                            view.cancelLoading();
                        }
                        // Loading is cancelled before the branch, so it is dismissed on success
                        // and on failure alike. Only code 200 counts as success; any other code
                        // shows the response's msg text.
                        int code = jsonObject.get("code").getAsInt();
                        if (code == 200) {
                            // The token is read from data, and the user id, phone, name and share
                            // id are read from data.userInfo.
                            String token = jsonObject.get("data").getAsJsonObject().get("token").getAsString();
                            int userId = jsonObject.get("data").getAsJsonObject().get("userInfo").getAsJsonObject().get("user_id").getAsInt();
                            String userPhone = jsonObject.get("data").getAsJsonObject().get("userInfo").getAsJsonObject().get("phone").getAsString();
                            String userName = jsonObject.get("data").getAsJsonObject().get("userInfo").getAsJsonObject().get("user_name").getAsString();
                            String userShareId = jsonObject.get("data").getAsJsonObject().get("userInfo").getAsJsonObject().get("share_id").getAsString();
                            // The session is stored before the view is checked, so it is saved
                            // even if the activity is already gone; the coupon flag is reset to
                            // false for the new account.
                            spHelper.setShareId(userShareId);
                            spHelper.setToken(token);
                            spHelper.setUserId(userId);
                            spHelper.setPhone(userPhone);
                            spHelper.setName(userName);
                            spHelper.setAlreadyCoupon(false);
                            if (null != view) {
                                view.showMessage("注册成功");
                                view.succeed();
                            }
                        } else {
                            String msg = jsonObject.get("msg").getAsString();
                            if (null != view) {
                                view.showMessage(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing failure ends the loading state and shows the
                        // exception's message.
                        if (null != view) {
                            view.cancelLoading();
                            view.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Empty body, so takeView does nothing beyond storing the view.
     */
    private void init() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void resumeView() {

    }

    @Override
    public void pauseView() {

    }
}
