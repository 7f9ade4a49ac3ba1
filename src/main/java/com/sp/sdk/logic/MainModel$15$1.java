/*
 * Subclasses Gson's TypeToken so the generic type List<Object> survives erasure and can be used
 * when parsing JSON.
 */
package com.sp.sdk.logic;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class MainModel$15$1 extends TypeToken<List<Object>>
{
  final MainModel$15 this$1;

  MainModel$15$1(MainModel$15 outer)
  {
    this$1 = outer;
  }
}
