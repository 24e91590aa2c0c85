/*
 * Shows one embedded tweet in an article's list. bind fills the author line, the text and a single
 * image from the TwitterItem, and makes the row open the tweet's web address through the host's
 * click handler. The address comes from tweetUrl, which needs both the screen name and the id
 * string. unbind drops the listener, so a recycled row doesn't keep the last tweet's target.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrerel.flagship.features.articles.models.TwitterItem;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.flagship.features.articles.recycler.ArticleItemsClick;
import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView;

/**
 * An embedded tweet: its author, text and first photo. A tap opens the tweet on the web.
 */
public class TweetHolder extends ArticleContentHolder {
    public final TextView userNameView;
    public final TextView textView;
    public final NetworkAnimatedImageView imageView;

    public TweetHolder(View itemView) {
        super(itemView);
        userNameView = itemView.findViewById(R.id.username);
        textView = itemView.findViewById(R.id.tweet_text);
        imageView = itemView.findViewById(R.id.article_media_image);
    }

    /** The tweet's address from its author and id, or null without them. */
    public static String tweetUrl(TwitterItem tweet) {
        // If either part is missing the result is null, and bind then sets no click listener.
        if (TextUtils.isEmpty(tweet.userScreenName) || TextUtils.isEmpty(tweet.idStr)) {
            return null;
        }
        return "https://twitter.com/" + tweet.userScreenName + "/status/" + tweet.idStr;
    }

    @Override
    public void bind(Object item, int position, final AdapterHelper helper) {
        super.bind(item, position, helper);
        if (!(item instanceof TwitterItem)) {
            return;
        }
        TwitterItem tweet = (TwitterItem) item;
        // With an empty screen name only the display name shows; otherwise the handle follows it
        // after " @".
        userNameView.setText(TextUtils.isEmpty(tweet.userScreenName)
                ? tweet.userName : tweet.userName + " @" + tweet.userScreenName);
        textView.setText(tweet.text);
        // The tweet's photo is preferred over a video's still image; with neither, the image view
        // is gone.
        String image = tweet.mediaUrl != null ? tweet.mediaUrl : tweet.videoImage;
        imageView.setVisibility(image == null ? View.GONE : View.VISIBLE);
        imageView.setImageUrl(image, helper.getImageLoader());
        final String url = tweetUrl(tweet);
        itemView.setOnClickListener(url == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler is fetched at tap time because the provider may return null, and
                // then the tap does nothing.
                ArticleItemsClick click = helper.getArticleItemsClickProvider().getArticleItemsClick();
                if (click != null) {
                    click.onTweetItemClick(url);
                }
            }
        });
    }

    @Override
    public void unbind() {
        itemView.setOnClickListener(null);
    }
}
