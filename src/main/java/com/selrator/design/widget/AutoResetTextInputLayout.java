/*
 * Extends the Material text input layout so an error shows on the edit text itself and goes away
 * on the next edit. The constructor reads two text appearance ids from XML and prepares a sized
 * error icon. addView attaches a text watcher when the edit text is added. setError switches the
 * icon and the appearance together, and the watcher calls setError(null) on any text change while
 * an error is showing, so the user never has to clear it by hand.
 */
package com.selrator.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.selrator.maincontroller.R;

/**
 * TextInputLayout that clears its error as soon as the text is edited, and shows an error icon and
 * error text appearance on the edit text while an error is set.
 */
public class AutoResetTextInputLayout extends TextInputLayout {

    /**
     * Resource ids from XML; getResourceId gives 0 when an attribute is missing, and that 0 is
     * passed on to setTextAppearance as is.
     */
    public final int errorTextAppearance;
    public final int textAppearance;
    public final Drawable errorDrawable;

    public AutoResetTextInputLayout(Context context) {
        this(context, null);
    }

    public AutoResetTextInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoResetTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.AutoResetTextInputLayout);
        errorTextAppearance = styledAttributes.getResourceId(R.styleable.AutoResetTextInputLayout_error_text_appearance, 0);
        textAppearance = styledAttributes.getResourceId(R.styleable.AutoResetTextInputLayout_default_text_appearance, 0);

        errorDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_input_error);
        int height = errorDrawable.getIntrinsicHeight();
        int width = errorDrawable.getIntrinsicWidth();
        // setCompoundDrawables draws a drawable at its current bounds, so they are set to its
        // intrinsic size here; with empty bounds the icon would not show.
        errorDrawable.setBounds(0, 0, width, height);
        styledAttributes.recycle();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // This runs after super.addView, which lets the layout take the child as its edit text, so
        // setTextAppearance can then find it through getEditText.
        if (child instanceof EditText) {
            EditText editText = (EditText) child;
            editText.addTextChangedListener(emailClearErrorTextWatcher);
            setTextAppearance(textAppearance);
        }
    }

    public final TextWatcher emailClearErrorTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The emptiness check stops each later keystroke from calling setError again once the
            // error is gone.
            if (!TextUtils.isEmpty(getError())) {
                setError(null);
            }
        }

        @Override
        public void afterTextChanged(Editable s) { }
    };

    @Override
    public void setError(CharSequence error) {
        super.setError(error);
        EditText editText = getEditText();
        if (editText == null) {
            return;
        }

        // Null or empty text removes the icon and restores the default appearance; any other text
        // puts the icon in the right-hand slot and applies the error appearance.
        if (TextUtils.isEmpty(error)) {
            editText.setCompoundDrawables(null,null,null,null);
            setTextAppearance(textAppearance);
        } else {
            editText.setCompoundDrawables(null,null,errorDrawable,null);
            setTextAppearance(errorTextAppearance);
        }
    }

    private void setTextAppearance(int textResId) {
        EditText editText = getEditText();
        if (editText == null) {
            return;
        }

        // API 23 added the one-argument setTextAppearance; older versions need the overload that
        // takes a context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            editText.setTextAppearance(textResId);
        } else {
            editText.setTextAppearance(getContext(), textResId);
        }
    }
}
