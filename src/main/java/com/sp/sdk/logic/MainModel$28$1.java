/*
 * Parses a payment-order response and turns it into a PayOrder for the caller's payment callback.
 * Server status 0 yields status 7, with the order id, the amount and the product fields taken from
 * the enclosing MainModel$28. Other statuses and JSON errors yield 404, with a message and a
 * toast. The order is then also stored on MasterAPI.
 */
package com.sp.sdk.logic;

import android.text.TextUtils;
import android.util.Log;

import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class MainModel$28$1
  implements Runnable
{
  final MainModel$28 this$1;
  final String val$resultStr;

  MainModel$28$1(MainModel$28 outer, String resultStr)
  {
    this$1 = outer;
    val$resultStr = resultStr;
  }
  
  public void run()
  {
    PayOrder payOrder = new PayOrder();
    try
    {
      JSONObject json = new JSONObject(this.val$resultStr);
      int status = json.optInt("status");
      String msg = json.optString("msg");
      if (status == 0)
      {
        // getString throws if order_id is missing, which sends a status-0 response to the
        // parse-error branch; the other fields use opt* defaults.
        String orderId = json.getString("order_id");
        // optDouble gives NaN when amount is absent, so the money string becomes "NaN"; 12.5
        // becomes "12.5".
        payOrder.setMoney(String.valueOf(json.optDouble("amount")));
        payOrder.setOrderid(orderId);
        // The order id is reused as the extend info.
        payOrder.setExtendInfo(orderId);
        payOrder.setProductid(this.this$1.val$productId);
        payOrder.setProductname(this.this$1.val$productName);
        payOrder.setProductdesc("用于购买" + this.this$1.val$productName);
        payOrder.setStatus(7);
        payOrder.setMsg("获取支付信息成功,启动渠道支付");
        payOrder.setResult(this.val$resultStr);
        // The callback is optional; a null one only skips the notification.
        if (this.this$1.val$payCallback != null) {
          this.this$1.val$payCallback.onResult(payOrder);
        }
      }
      else
      {
        payOrder.setStatus(404);
        payOrder.setMsg(msg);
        String errorMsg = msg;
        // The replacement text for an empty message is used only in the log and the toast; the
        // PayOrder keeps the empty msg.
        if (TextUtils.isEmpty(msg)) {
          errorMsg = "数据解析错误,服务器返回的信息有误";
        }
        Log.e(Constant.TAG + "_ERROR", errorMsg);
        ToastUtils.toastShort(this.this$1.val$mActivity, "支付请求失败:" + errorMsg);
        if (this.this$1.val$payCallback != null) {
          this.this$1.val$payCallback.onResult(payOrder);
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      Log.e(Constant.TAG + "_ERROR", "错误提示,支付信息数据解析异常");
      payOrder.setStatus(404);
      payOrder.setMsg("支付信息数据解析异常");
      if (this.this$1.val$payCallback != null) {
        this.this$1.val$payCallback.onResult(payOrder);
      }
      ToastUtils.clientToastLong(this.this$1.val$mActivity, "错误提示,支付信息数据解析异常");
    }
    // The order is stored even on failure, so MasterAPI holds the latest attempt, including a 404
    // order.
    MasterAPI.getInstance().setPayOrder(payOrder);
  }
}
