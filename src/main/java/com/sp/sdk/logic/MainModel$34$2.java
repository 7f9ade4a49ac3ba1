/*
 * Click handler for the update dialog's confirm action: it starts the APK download through
 * MainModel.downApk with the model's downloadUrl, then dismisses the dialog.
 */
package com.sp.sdk.logic;

import android.view.View;

import com.sp.sdk.activity.MainDialog;
import com.sp.sdk.utils.ToastUtils;

class MainModel$34$2
  implements View.OnClickListener
{
  final MainModel$34 this$1;
  final MainDialog val$updateDialog;

  MainModel$34$2(MainModel$34 outer, MainDialog updateDialog)
  {
    this$1 = outer;
    val$updateDialog = updateDialog;
  }
  
  public void onClick(View view)
  {
    // Only when update_switch is 0 is the user told that the download runs in the background.
    if (this.this$1.val$update_switch == 0) {
      ToastUtils.clientToastShort(this.this$1.val$mActivity, "将在后台下载,请稍后...");
    }
    this.this$1.this$0.downApk(this.this$1.val$mActivity, this.this$1.this$0.downloadUrl);
    this.val$updateDialog.dismiss();
  }
}
