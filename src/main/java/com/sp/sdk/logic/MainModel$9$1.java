/*
 * Runnable that opens the customer dialog on the activity currently held by MasterAPI.
 */
package com.sp.sdk.logic;

import com.sp.sdk.core.MasterAPI;

class MainModel$9$1
  implements Runnable
{
  final MainModel$9 this$1;

  MainModel$9$1(MainModel$9 outer)
  {
    this$1 = outer;
  }
  
  public void run()
  {
    this.this$1.this$0.showCustomerDialog(MasterAPI.getInstance().getActivity());
  }
}
