/*
 * Handles the HTTP response of a login request and reports a LoginResult to the caller's
 * LoginCallback on the main thread. On success (server status 0) it records the user name, saves
 * the token, the timestamp and the whole result as JSON in preferences, and rewrites the status to
 * 1. Any other response, or a transport failure, becomes status 404 with a message and a toast.
 * Both paths end in deliver, which stores the result in a field and posts MainModel$27$1 to the
 * main looper; that Runnable reads the result back through access$1500.
 */
package com.sp.sdk.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.http.OKHttpCallback;
import com.sp.sdk.utils.ToastUtils;
import com.sp.sdk.utils.XPreferenceUtil;

import org.json.JSONObject;

class MainModel$27
  extends OKHttpCallback<LoginResult>
{
  final MainModel this$0;
  final Context val$mActivity;
  final String val$referer;
  final LoginCallback val$callBack;
  /**
   * Holds the result passed to deliver until the posted Runnable reads it; a second deliver before
   * the post runs would overwrite it.
   */
  private LoginResult result;

  MainModel$27(MainModel model, Context context, String referer, LoginCallback callBack)
  {
    this$0 = model;
    val$mActivity = context;
    val$referer = referer;
    val$callBack = callBack;
  }

  /**
   * Static accessor that lets MainModel$27$1 read the private result field.
   */
  static LoginResult access$1500(MainModel$27 callback)
  {
    return callback.result;
  }

  // Hands the result to val$callBack on the main thread, through MainModel$27$1.
  private void deliver(LoginResult loginResult)
  {
    this.result = loginResult;
    new Handler(Looper.getMainLooper()).post(new MainModel$27$1(this));
  }
  
  public void onFailure(Exception exception)
  {
    LoginResult loginResult = new LoginResult();
    Log.e(Constant.TAG + "_ERROR", "" + exception.getMessage());
    // Transport errors get status 404, the same code onSuccess uses for server-side failures.
    loginResult.setStatus(404);
    loginResult.setMsg(exception.getMessage());
    deliver(loginResult);
    ToastUtils.clientToastShort(this.val$mActivity, exception.getMessage());
  }
  
  public void onSuccess(String response, LoginResult loginResult)
  {
    // Only a parsed result whose server status is 0 counts as a successful login.
    if ((loginResult != null) && (loginResult.getStatus() == 0))
    {
      MasterAPI.getInstance().setUserName(loginResult.getUsername());
      loginResult.setResultStr(response);
      String token = loginResult.getToken();
      long timestamp = loginResult.getTimestamp();
      XPreferenceUtil.savePreference(this.val$mActivity, "token", "" + token);
      XPreferenceUtil.savePreference(this.val$mActivity, "timestamp", "" + timestamp);
      XPreferenceUtil.savePreference(this.val$mActivity, "loginInfo", new Gson().toJson(loginResult));
      // The callback sees status 1 for success rather than the server's 0.
      loginResult.setStatus(1);
      try
      {
        // A JSON parse error or a null referer lands in the catch below and only prints the trace;
        // the login is still reported as successful.
        if ((new JSONObject(response).optBoolean("is_register")) && (this.val$referer.contains("gdt")))
        {
          JSONObject registerInfo = new JSONObject();
          registerInfo.put("timestamp", timestamp);
          registerInfo.put("username", loginResult.getUsername());
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    else
    {
      // A null parsed body still gets a fresh LoginResult, so the callback receives a non-null
      // object.
      if (loginResult == null) {
        loginResult = new LoginResult();
      }
      // Example: msg "bad password" with status 3 becomes "bad password[错误码: 3]" before the status
      // is forced to 404.
      String message = loginResult.getMsg() + "[错误码: " + loginResult.getStatus() + "]";
      Log.e(Constant.TAG + "_ERROR", message);
      loginResult.setMsg(message);
      loginResult.setStatus(404);
      ToastUtils.toastShort(this.val$mActivity, message);
    }
    deliver(loginResult);
  }
}
