/*
 * Hosts section fronts and carries their requests to open content: articles, live blogs, live
 * video, podcasts, scoreboards and web pages. It also tells them the screen size, whether it is a
 * phone, and the page manager that loads their pages.
 */
package com.evrerel.flagship.features.sections;

import com.evrerel.flagship.features.pagebuilder.AudioView;
import com.evrerel.flagship.features.sections.model.LinkType;
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.evrerel.flagship.features.sections.model.ScoreboardFeatureItem;
import com.evrerel.flagship.features.sections.model.ScreenSize;
import com.evrerel.flagship.features.sections.model.SportsGame;

import rx.Observable;

/**
 * The activity that hosts section fronts: it opens what a reader taps and tells the fronts about
 * the screen.
 */
public interface SectionActivity {
    AudioView getAudioView();

    String getLiveBlogSvcUrl();

    boolean isPhone();

    ScreenSize getScreenSize();

    /**
     * An observable rather than the manager itself, so callers wait until it exists; the sections
     * pager takes only its first emission.
     */
    Observable<? extends PageManager> getPageManager();

    SubscribeButton getSubscribeButton(String sectionTitle);

    void onRefreshSFPage(String sectionTitle);

    void openArticle(String articlePath, LinkType type, String source, LinkType sfType,
            PageBuilderAPIResponse response, String sectionTitle, String contentUrl, String sectionPath);

    void openBreakingNews(String url);

    void openLiveBlog(String contentUrl);

    void openLiveVideo(String contentUrl);

    void openPodcastEpisode(String articlePath, String contentUrl);

    void openPodcastSection();

    void openScoreboardActivity(ScoreboardFeatureItem item, SportsGame sportsGame);

    void openWeb(String url);
}
