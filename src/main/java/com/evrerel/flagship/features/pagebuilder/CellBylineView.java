/*
 * Shows a story's byline and timestamp on one line and hides itself when both are empty; a null
 * signature counts as having neither.
 */
package com.evrerel.flagship.features.pagebuilder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evrerel.flagship.features.sections.model.Signature;

/**
 * A story's byline and time; hidden when the signature has neither.
 */
public class CellBylineView extends TextView {

    public CellBylineView(Context context) {
        super(context);
    }

    public CellBylineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSignature(Signature signature) {
        String byLine = signature == null ? null : signature.getByLine();
        String time = signature == null ? null : signature.getTimestamp();
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(byLine)) {
            text.append(byLine);
        }
        if (!TextUtils.isEmpty(time)) {
            // The separator goes in only when a byline came first: "By A" and "2h" give "By A ·
            // 2h", while a time alone gives "2h".
            text.append(text.length() > 0 ? " · " : "").append(time);
        }
        setText(text);
        setVisibility(text.length() == 0 ? GONE : VISIBLE);
    }

    public void setTextGravity(int gravity) {
        setGravity(gravity);
    }
}
