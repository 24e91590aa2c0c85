package e;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v4.os.IResultReceiver;

/**
 * Result receiver that works in-process or across processes through a binder.
 */
public class b_2 implements Parcelable {
  public final boolean a;
  public final Handler b;
  public IResultReceiver c;

  public void a(int resultCode, Bundle resultData) {}

  public void b(int resultCode, Bundle resultData) {
    // Local instance: post to the handler if present, otherwise deliver on the calling thread.
    if (a) {
      Handler handler = b;
      if (handler != null) {
        handler.post(new c_2(resultCode, resultData));
        return;
      }
      a(resultCode, resultData);
      return;
    }
    // Parceled instance: forward through the binder; a RemoteException drops the result.
    IResultReceiver receiver = c;
    if (receiver != null) {
      try {
        receiver.send(resultCode, resultData);
      } catch (RemoteException exception) {
        // ignored
      }
    }
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Synchronized so concurrent writes create only one binder stub.
    synchronized (this) {
      if (c == null) {
        c = new b_3();
      }
      parcel.writeStrongBinder(c.asBinder());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<b_2> CREATOR =
      new Parcelable.Creator<b_2>() {
        @Override
        public b_2 createFromParcel(Parcel source) {
          return new b_2(source);
        }

        @Override
        public b_2[] newArray(int size) {
          return new b_2[size];
        }
      };

  public b_2(Parcel parcel) {
    // Parceled copies are never local and have no handler; results travel only through c.
    a = false;
    b = null;
    c = IResultReceiver.Stub.asInterface(parcel.readStrongBinder());
  }

  /** Receives results sent from the other process. */
  public class b_3 extends IResultReceiver.Stub {
    @Override
    public void send(int resultCode, Bundle resultData) {
      b_2 outer = b_2.this;
      Handler handler = outer.b;
      if (handler != null) {
        handler.post(outer.new c_2(resultCode, resultData));
        return;
      }
      outer.a(resultCode, resultData);
    }
  }

  /** Delivers a result on the handler's thread. */
  public class c_2 implements Runnable {
    public final int a;
    public final Bundle b;

    public c_2(int resultCode, Bundle resultData) {
      a = resultCode;
      b = resultData;
    }

    @Override
    public void run() {
      b_2.this.a(a, b);
    }
  }
}
