/*
 * Runnable posted to the main thread that passes the login result stored on the outer callback to
 * the caller's LoginCallback.
 */
package com.sp.sdk.logic;

class MainModel$27$1 implements Runnable
{
  final MainModel$27 this$1;

  MainModel$27$1(MainModel$27 outer)
  {
    this$1 = outer;
  }
  
  public void run()
  {
    this$1.val$callBack.onResult(MainModel$27.access$1500(this$1));
  }
}
