package com.evrerel.flagship.features.notification;

import kotlin.jvm.functions.Function1;

import rx.functions.Func1;

/**
 * Adapts a Kotlin Function1 to an RxJava Func1. The call passes the argument and the result
 * through unchanged.
 */
public final class NotificationsFragmentKt$sam$rx_functions_Func1$0 implements Func1 {
    public final Function1 function;

   public NotificationsFragmentKt$sam$rx_functions_Func1$0(Function1 function) {
      this.function = function;
   }

   @Override
   public final Object call(Object p1) {
     return this.function.invoke(p1);
   }
}
