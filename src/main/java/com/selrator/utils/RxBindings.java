/*
 * Wraps Android view callbacks as RxJava 1 Observables. textChanges attaches a TextWatcher and
 * emits the current text at once, then each change. focusChanges installs a wrapper listener that
 * still calls any listener already set. Both register an unsubscribe action through
 * MainThreadAction, so listener removal or restoration runs on the main thread even when
 * unsubscribing happens on another thread.
 */
package com.selrator.utils;

import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class RxBindings {
    /**
     * Runs mainThreadCall directly when already on the main looper. Otherwise it posts the call to
     * the view's queue, so the work happens later on the UI thread, not synchronously.
     */
    public abstract static class MainThreadAction implements Action0 {
        public final View view;

        public MainThreadAction(View view) {
            this.view = view;
        }

        public abstract void mainThreadCall();

        @Override
        public void call() {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mainThreadCall();
            } else {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        mainThreadCall();
                    }
                });
            }
        }
    }

    /**
     * A no-op TextWatcher, so subclasses override only the callback they need.
     */
    public static class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    public static Observable<CharSequence> textChanges(final EditText view) {
        return Observable.create(new Observable.OnSubscribe<CharSequence>() {
            @Override
            public void call(final Subscriber<? super CharSequence> subscriber) {
                final TextWatcher textWatcher = new SimpleTextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence text, int start, int before, int count) {
                        // The unsubscribe check guards against events that arrive before the
                        // posted listener removal has run.
                        if (!subscriber.isUnsubscribed())
                            subscriber.onNext(text);
                    }
                };
                view.addTextChangedListener(textWatcher);
                subscriber.add(Subscriptions.create(new MainThreadAction(view) {
                    @Override
                    public void mainThreadCall() {
                        ((EditText) view).removeTextChangedListener(textWatcher);
                    }
                }));
                // This is emitted after the watcher is attached, so each subscriber gets the
                // current text first, for example an empty CharSequence for an empty field, and
                // then later edits.
                subscriber.onNext(view.getText());
            }
        });
    }

    // Keeps the previously set listener so it can be chained and restored on unsubscribe
    public abstract static class FocusChangesWrapper implements View.OnFocusChangeListener {
        public final View.OnFocusChangeListener origin;

        public FocusChangesWrapper(View.OnFocusChangeListener origin) {
            this.origin = origin;
        }

    }

    public static Observable<Boolean> focusChanges(final View view) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                final FocusChangesWrapper wrapper = new FocusChangesWrapper(view.getOnFocusChangeListener()) {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (origin != null) {
                            origin.onFocusChange(view, hasFocus);
                        }
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(hasFocus);
                        }
                    }
                };
                // The unsubscribe action restores the listener captured at subscribe time, which
                // replaces anything set on the view after this subscription.
                subscriber.add(Subscriptions.create(new MainThreadAction(view) {
                    @Override
                    public void mainThreadCall() {
                        view.setOnFocusChangeListener(wrapper.origin);
                    }
                }));
                // No initial value is emitted; the first item arrives only on the next focus
                // change.
                view.setOnFocusChangeListener(wrapper);
            }
        });
    }
}
