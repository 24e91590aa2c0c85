/*
 * Carries a result code and bundle to onReceiveResult, either in the same process or across
 * processes through a binder. With mLocal set, send calls onReceiveResult directly or posts it to
 * mHandler. writeToParcel creates a MyResultReceiver stub on first use and writes its binder. The
 * copy built from a parcel holds only the proxy, so its send reaches the original's stub.
 */
package e;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v4.os.IResultReceiver;

public class ResultReceiver implements Parcelable {
  public final boolean mLocal;
  public final Handler mHandler;
  public IResultReceiver mReceiver;

  public void onReceiveResult(int resultCode, Bundle resultData) {}

  public void send(int resultCode, Bundle resultData) {
    // The local path never touches mReceiver; without a handler, the result is handled on the
    // caller's thread.
    if (mLocal) {
      Handler handler = mHandler;
      if (handler != null) {
        handler.post(new MyRunnable(resultCode, resultData));
        return;
      }
      onReceiveResult(resultCode, resultData);
      return;
    }
    IResultReceiver receiver = mReceiver;
    if (receiver != null) {
      // A RemoteException, such as when the receiving process has died, is dropped, so send does
      // not throw for it.
      try {
        receiver.send(resultCode, resultData);
      } catch (RemoteException exception) {
        // ignored
      }
    }
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // The lock ensures that concurrent writes create only one stub, so every parcel carries the
    // same binder.
    synchronized (this) {
      if (mReceiver == null) {
        mReceiver = new MyResultReceiver();
      }
      parcel.writeStrongBinder(mReceiver.asBinder());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<ResultReceiver> CREATOR =
      new Parcelable.Creator<ResultReceiver>() {
        @Override
        public ResultReceiver createFromParcel(Parcel source) {
          return new ResultReceiver(source);
        }

        @Override
        public ResultReceiver[] newArray(int size) {
          return new ResultReceiver[size];
        }
      };

  /**
   * Reads the binder written by writeToParcel.
   */
  public ResultReceiver(Parcel parcel) {
    // Parceled copies are never local and have no handler; results travel only through mReceiver.
    mLocal = false;
    mHandler = null;
    mReceiver = IResultReceiver.Stub.asInterface(parcel.readStrongBinder());
  }

  /** Receives results sent from the other process. */
  public class MyResultReceiver extends IResultReceiver.Stub {
    @Override
    public void send(int resultCode, Bundle resultData) {
      // This runs on a binder thread; without a handler, onReceiveResult runs there too.
      ResultReceiver outer = ResultReceiver.this;
      Handler handler = outer.mHandler;
      if (handler != null) {
        handler.post(outer.new MyRunnable(resultCode, resultData));
        return;
      }
      outer.onReceiveResult(resultCode, resultData);
    }
  }

  /** Delivers a result on the handler's thread. */
  public class MyRunnable implements Runnable {
    public final int mResultCode;
    public final Bundle mResultData;

    public MyRunnable(int resultCode, Bundle resultData) {
      mResultCode = resultCode;
      mResultData = resultData;
    }

    @Override
    public void run() {
      ResultReceiver.this.onReceiveResult(mResultCode, mResultData);
    }
  }
}
