/*
 * Builds the list of sections a widget can show and turns a fetched section page into the flat
 * article list the widget cycles through. Section names come from the site config's top navigation
 * sections when there are any, otherwise from two resource arrays. They are cached in two static
 * parallel arrays that are rebuilt only while canReturnWidgetList reports them unusable. Page
 * parsing walks the main, top, bottom and right-rail regions in that order and collects headline
 * and link pairs into an Articles list that records the time of each addition.
 */
package com.evrerel.flagship.widgets;

import android.content.Context;

import com.selrator.IMainApp;
import com.selrator.config.IConfigManager;
import com.selrator.config.SiteServiceConfig;
import com.evrerel.android.commons.config.BaseConfig;
import com.evrerel.flagship.features.sections.model.BaseFeatureItem;
import com.evrerel.flagship.features.sections.model.Container;
import com.evrerel.flagship.features.sections.model.Feature;
import com.evrerel.flagship.features.sections.model.FeatureItem;
import com.evrerel.flagship.features.sections.model.Headline;
import com.evrerel.flagship.features.sections.model.HomepageStory;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.Link;
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.evrerel.flagship.features.sections.model.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstracts all Widget related data that exist in this service
 */
public class WidgetData {

    /**
     * A display name and a bundle name at the same index describe one section; the bundle name is
     * the value stored for a widget.
     */
    public static String widgetSectionDisplayNames[];
    public static String widgetSectionBundleNames[];


    public static void buildWidgetSections(Context context) {


        List<Section> sites = null;
        IMainApp app = (IMainApp) context.getApplicationContext();
        IConfigManager mConfigManager = app.getConfigManager();
        // If there is no config manager, or the sections-bar config is not a SiteServiceConfig,
        // sites stays null and the resource arrays are used.
        BaseConfig baseConfig = mConfigManager == null ? null : mConfigManager.getSectionsBarConfig();

        SiteServiceConfig siteConfig = baseConfig instanceof SiteServiceConfig ? (SiteServiceConfig) baseConfig : null;

        if (siteConfig != null) {
            sites = siteConfig.getTopNavSections();
        }

        if (sites == null || sites.size() == 0) {
            widgetSectionDisplayNames = context.getResources().getStringArray(R.array.widget_sections_list);
            widgetSectionBundleNames = context.getResources().getStringArray(R.array.widget_sections_bundle_list);
        } else {
            if (widgetSectionDisplayNames == null) {
                widgetSectionDisplayNames = new String[sites.size()];
            }
            if (widgetSectionBundleNames == null) {
                widgetSectionBundleNames = new String[sites.size()];
            }

            for (int i = 0; i < sites.size(); i++) {
                widgetSectionDisplayNames[i] = sites.get(i).getName();
                widgetSectionBundleNames[i] = sites.get(i).getBundleName();
            }
        }
    }

    /**
     * Both getters rebuild first when the cached arrays are unusable, so the first call does the
     * config lookup and later calls return the same arrays.
     */
    public static String[] getSectionsDisplayNames(Context context) {
        if (!canReturnWidgetList()) {
            buildWidgetSections(context);
        }
        return widgetSectionDisplayNames;
    }

    public static String[] getSectionIds(Context context) {
        if (!canReturnWidgetList()) {
            buildWidgetSections(context);
        }
        return widgetSectionBundleNames;
    }

    /**
     * returns a valid set of bundle names and display names
     * @return if bundle and display names are valid, return true, otherwise return false
     */
    public static boolean canReturnWidgetList() {
        // Usable means both arrays exist, are non-empty and have equal length, so every
        // display-name position has a matching id.
        if (widgetSectionDisplayNames == null || widgetSectionBundleNames == null ||
                widgetSectionDisplayNames.length <= 0 || widgetSectionBundleNames.length <= 0 ||
                widgetSectionBundleNames.length != widgetSectionDisplayNames.length) {
            return false;
        }
        return true;
    }


    /**
     * Appends to articles in document order and recurses depth-first into nested Containers. A
     * HomepageStory counts when it has a link with a URL and a headline. A Feature contributes
     * each FeatureItem whose link has a URL and type "article" and which has a headline. Other
     * item types are ignored, and a null list or null target does nothing.
     */
    public static final void getArticlesFromItems(List<Item> itemList, Articles articles) {
        if (articles == null || itemList == null) {
            return;
        }

        for ( Item item : itemList ) {
            if ( item instanceof Container) {
                Container container = (Container) item;
                getArticlesFromItems(container.getItems(), articles);
            }
            else if ( item instanceof HomepageStory ) {
                HomepageStory homepageStory = (HomepageStory) item;
                Link itemLink = homepageStory.getLink();
                Headline itemHeadline = homepageStory.getHeadline();
                if ( itemLink != null && itemLink.getUrl() != null && itemHeadline != null) {
                    articles.add(new ArticleWrapper(itemHeadline.getText(), itemLink.getUrl(), homepageStory.getBlurb()));
                }
            }
            else if (item instanceof Feature) {
                Feature feature = (Feature) item;
                List<BaseFeatureItem> baseItemList = feature.getItems();
                if (baseItemList != null) {
                    for (BaseFeatureItem baseFeatureItem : baseItemList) {
                        if (baseFeatureItem instanceof FeatureItem) {
                            FeatureItem itemBase = (FeatureItem) baseFeatureItem;
                            Link itemLink = itemBase.getLink();
                            Headline itemHeadline = itemBase.getHeadline();

                            if ( itemLink != null && itemLink.getUrl() != null && "article".equals(itemLink.getType()) && itemHeadline != null) {
                                articles.add(new ArticleWrapper(itemHeadline.getText(), itemLink.getUrl(), itemBase.getBlurbText()));
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns null when the response, the category or the regions container is missing. Otherwise
     * it returns a list, possibly empty, and skips any region that is absent.
     */
    public static Articles getArticlesFromSectionFront(PageBuilderAPIResponse pageBuilderAPIResponse, String category) {
        if (pageBuilderAPIResponse != null && category != null && pageBuilderAPIResponse.getRegionsContainer() != null) {
            final Articles articles = new Articles(category);
            Container mainRegionContainer = pageBuilderAPIResponse.getRegionsContainer().getMainRegion();
            List<Item> items = mainRegionContainer != null ? mainRegionContainer.getItems() : null;
            getArticlesFromItems(items, articles);

            Container topRegionContainer = pageBuilderAPIResponse.getRegionsContainer().getTopRegion();
            items = topRegionContainer != null ? topRegionContainer.getItems() : null;
            getArticlesFromItems(items, articles);


            Container bottomRegionContainer = pageBuilderAPIResponse.getRegionsContainer().getBottomRegion();
            items = bottomRegionContainer != null ? bottomRegionContainer.getItems() : null;
            getArticlesFromItems(items, articles);

            Container rightRailContainer = pageBuilderAPIResponse.getRegionsContainer().getRightRail();
            items = rightRailContainer != null ? rightRailContainer.getItems() : null;
            getArticlesFromItems(items, articles);
            return articles;
        }
        return null;
    }



    public static class ArticleWrapper {
        public String headline;
        public String contentUrl;
        public String blurb;

        public ArticleWrapper(String headLine, String contentUrl, String blurb) {
            this.headline = headLine;
            this.contentUrl = contentUrl;
            this.blurb = blurb;
        }
    }


    public static class Articles extends ArrayList<ArticleWrapper> {

        public String category;
        public long lastUpdated = 0; // date when articles were added to this list (efficient to calculate if the data is stale)

        public Articles(String category) {
            this.category = category;
        }

        public String getCategory() {
            return category;
        }

        @Override
        public boolean add(ArticleWrapper articleWrapper) {
            lastUpdated = System.currentTimeMillis();
            return super.add(articleWrapper);
        }
    }
}
