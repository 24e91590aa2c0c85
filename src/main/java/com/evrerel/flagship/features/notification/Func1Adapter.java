/*
 * Adapts a Kotlin Function1 to RxJava's Func1; call passes its argument to invoke and returns that
 * result unchanged.
 */
package com.evrerel.flagship.features.notification;

import kotlin.jvm.functions.Function1;

import rx.functions.Func1;

public final class Func1Adapter implements Func1 {
    public final Function1 function;

   public Func1Adapter(Function1 function) {
      this.function = function;
   }

   @Override
   public final Object call(Object value) {
     return this.function.invoke(value);
   }
}
