package com.evrerel.flagship.features.articles.recycler.holders;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.view.selection.SelectableTextView;

/**
 * A run of article paragraphs (a CharSequence with its spans). When the item view is a text view
 * the text goes into it, with the body's line spacing and tappable links; inside an
 * ArticleFlowableView the flowable view takes the text itself.
 */
public class TextHolder extends ArticleContentHolder {

    public TextHolder(View itemView) {
        super(itemView);
        if (itemView instanceof TextView) {
            ((TextView) itemView).setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void bind(Object item, int position, AdapterHelper helper) {
        super.bind(item, position, helper);
        if (itemView instanceof TextView && item instanceof CharSequence) {
            TextView textView = (TextView) itemView;
            textView.setLineSpacing(helper.getTextSpacingExtra(), helper.getTextSpacingMult());
            textView.setText((CharSequence) item);
            if (textView instanceof SelectableTextView) {
                ((SelectableTextView) textView).setKey(helper.createKey(position, item.toString()));
            }
        }
    }
}
