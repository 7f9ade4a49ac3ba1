/*
 * Click handler that only closes the update dialog it was built with, without starting any
 * download.
 */
package com.sp.sdk.logic;

import android.view.View;

import com.sp.sdk.activity.MainDialog;

class MainModel$34$1
  implements View.OnClickListener
{
  final MainModel$34 this$1;
  final MainDialog val$updateDialog;

  MainModel$34$1(MainModel$34 outer, MainDialog updateDialog)
  {
    this$1 = outer;
    val$updateDialog = updateDialog;
  }
  
  public void onClick(View view)
  {
    this.val$updateDialog.dismiss();
  }
}
