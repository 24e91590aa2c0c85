/*
 * Passes a medals model's title, link text, country rows and a link-click handler to the
 * medal-table view, which does the layout itself. Other item types are ignored without touching
 * the view.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.view.View;

import com.evrerel.flagship.features.articles.models.OlympicsMedalsModel;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.flagship.features.articles.recycler.ArticleItemsClick;
import com.evrerel.flagship.json.CountryMedalItem;
import com.evrerel.olympics.OlympicsMedalsView;
import com.lorvalor.android.articles.R;

public class OlympicsMedalsItemViewHolder extends ArticleContentHolder {

    public final OlympicsMedalsView olympicsMedalsView;



    public OlympicsMedalsItemViewHolder(View itemView) {
        super(itemView);
        olympicsMedalsView = (OlympicsMedalsView) itemView.findViewById(R.id.olympics_medals_view);
    }


    @Override
    public void bind(Object innerObj, final int position, final AdapterHelper adapterHelper) {

        // Returns without clearing, so the view keeps whatever table it last showed.
        if (!(innerObj instanceof OlympicsMedalsModel)) {
            return;
        }

        OlympicsMedalsModel olympicsMedalsModel = (OlympicsMedalsModel) innerObj;
        String title = olympicsMedalsModel.getTitle();
        CountryMedalItem[] data = olympicsMedalsModel.getData();
        // linkURL is the target passed on tap, while link is handed to the view together with the
        // title and rows.
        final String linkURL = olympicsMedalsModel.getLinkURL();
        String link = olympicsMedalsModel.getLink();

        olympicsMedalsView.initMedalTable(title, link, data, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler is looked up when tapped, so the provider's current click handler is
                // used.
                ArticleItemsClick articleItemsClick = adapterHelper.getArticleItemsClickProvider().getArticleItemsClick();
                articleItemsClick.onLinkClick(linkURL);
            }
        });
    }
}
