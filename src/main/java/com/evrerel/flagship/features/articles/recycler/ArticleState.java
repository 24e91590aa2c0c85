/*
 * Holds a page position and the scroll within that page as a Parcelable so it can be saved and
 * rebuilt. writeToParcel and the Parcel constructor use the same order, articlePosition,
 * scrollPosition, verticalOffset; changing one side alone would swap values on restore.
 */
package com.evrerel.flagship.features.articles.recycler;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleState implements Parcelable {

    /**
     * Parcelable needs this static field to rebuild instances and arrays.
     */
    public static final Creator<ArticleState> CREATOR = new Creator<ArticleState>() {

        @Override
        public ArticleState createFromParcel(Parcel parcel) {
            return new ArticleState(parcel);
        }

        @Override
        public ArticleState[] newArray(int size) {
            return new ArticleState[size];
        }
    };
    public final int articlePosition;
    public final int scrollPosition;
    public final int verticalOffset;

    public ArticleState(int articlePosition, int scrollPosition, int verticalOffset) {
        this.articlePosition = articlePosition;
        this.scrollPosition = scrollPosition;
        this.verticalOffset = verticalOffset;
    }

    public int getArticlePosition() {
        return articlePosition;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public int getVerticalOffset() {
        return verticalOffset;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(articlePosition);
        parcel.writeInt(scrollPosition);
        parcel.writeInt(verticalOffset);
    }

    /**
     * All three values zero.
     */
    public ArticleState() {
        articlePosition = 0;
        scrollPosition = 0;
        verticalOffset = 0;
    }

    public ArticleState(Parcel parcel) {
        // Reads in exactly the order writeToParcel writes.
        articlePosition = parcel.readInt();
        scrollPosition = parcel.readInt();
        verticalOffset = parcel.readInt();
    }
}
