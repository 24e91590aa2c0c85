/*
 * Converts recommendation responses into domain section models, each holding a list of article
 * items. toSectionModels walks every section and then every recommended item inside it. For each
 * item it builds an author from the byline, an access level from toAccessLevel, an optional lead
 * image and an optional kicker label. Missing input lists turn into an empty result or a null
 * article list rather than an error.
 */
package app.mapping;

import articles.ArticlesKt;

import com.telravex.android.data.model.recommended.RecommendedItemImageResponseModel;
import com.telravex.android.data.model.recommended.RecommendedItemResponseModel;
import com.telravex.android.data.model.recommended.RecommendedSectionResponseModel;
import com.telravex.android.domain.model.ArticleAccessLevelTypes;
import com.telravex.android.domain.model.ArticleListItem;
import com.telravex.android.domain.model.ArticleListItemAuthor;
import com.telravex.android.domain.model.ArticleListItemImageModel;
import com.telravex.android.domain.model.ArticleListItemImagePlacement;
import com.telravex.android.domain.model.LabelStyle;
import com.telravex.android.domain.model.accelerator.ContentAlignment;
import com.telravex.android.domain.model.dalrabex.RecommendedSectionModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class RecommendedMapper {

  /**
   * Maps a protection colour string to an access level; null or any text other than the three
   * handled ones gives UNKNOWN.
   */
  public static final ArticleAccessLevelTypes toAccessLevel(String type) {
    if (type != null) {
      // The switch picks a branch by hash code, and each branch then checks the exact string with
      // equals, so a different string with the same hash still falls through to UNKNOWN.
      switch (type.hashCode()) {
         case -734239628:
            if (type.equals("yellow")) {
               return (ArticleAccessLevelTypes)ArticleAccessLevelTypes.MeteredThenPaid.INSTANCE;
            }
            break;
         case 112785:
            if (type.equals("red")) {
               return (ArticleAccessLevelTypes)ArticleAccessLevelTypes.PaidOnly.INSTANCE;
            }
            break;
         case 98619139:
            if (type.equals("green")) {
               return (ArticleAccessLevelTypes)ArticleAccessLevelTypes.FreeForAll.INSTANCE;
            }
      }
   }

   // Reached for null, for unmatched strings and for hash matches whose equals check fails.
   return (ArticleAccessLevelTypes)ArticleAccessLevelTypes.UNKNOWN.INSTANCE;
}

    /**
     * Builds one section model per response section, in input order; a null section list gives an
     * immutable empty list.
     */
    public static final List<RecommendedSectionModel> toSectionModels(List<RecommendedSectionResponseModel> sections) {
        if (sections == null) {
            return CollectionsKt.emptyList();
        }
        // Presizes the list to the input size; the 10 is used only when the input is not a
        // Collection.
        ArrayList<RecommendedSectionModel> sectionModels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sections, 10));
        for (RecommendedSectionResponseModel sectionResponse : sections) {
            String requestId = sectionResponse.getRequestId();
            String widgetId = sectionResponse.getWidgetId();
            String containerPosition = sectionResponse.getContainerPosition();
            List<RecommendedItemResponseModel> recommendations = sectionResponse.getRecommendations();
            // Stays null when the section has no recommendations list, so the section model then
            // gets null articles rather than an empty list.
            ArrayList<ArticleListItem.ArticleModel> articles = null;
            if (recommendations != null) {
                articles = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(recommendations, 10));
                for (RecommendedItemResponseModel recommendedItem : recommendations) {
                    // url of the first image that has a non-empty one
                    String image = null;
                    List<RecommendedItemImageResponseModel> images = recommendedItem.getImages();
                    if (images != null) {
                        for (RecommendedItemImageResponseModel candidate : images) {
                            if (ArticlesKt.isNotNullOrEmpty(candidate.getImageUrl())) {
                                image = candidate.getImageUrl();
                                break;
                            }
                        }
                    }
                    String section = recommendedItem.getSection();
                    String title = String.valueOf(recommendedItem.getTitle());
                    String url = recommendedItem.getUrl();
                    String contentId = String.valueOf(recommendedItem.getContentId());
                    List<String> byline = recommendedItem.getByline();
                    // A byline ["A", "B"] gives "A, B"; a null byline makes String.valueOf return
                    // the text "null".
                    String authorName = String.valueOf(byline != null
                            ? String.join(", ", byline) : null);
                    ArticleListItemAuthor author = new ArticleListItemAuthor(authorName, null,
                            toAccessLevel(recommendedItem.getProtectionProduct()), null);
                    ArticleListItemImageModel leadImage = null;
                    if (ArticlesKt.isNotNullOrEmpty(image)) {
                        // the image model itself is built from the first image of the list
                        List<RecommendedItemImageResponseModel> allImages = recommendedItem.getImages();
                        RecommendedItemImageResponseModel firstImage = allImages != null ? CollectionsKt.firstOrNull(allImages) : null;
                        String imageUrl = firstImage != null ? firstImage.getImageUrl() : null;
                        String caption = firstImage != null ? firstImage.getCaption() : null;
                        Float aspectRatio = firstImage != null ? firstImage.getAspectRatio() : null;
                        // A missing aspect ratio defaults to 1.0, so the image is treated as
                        // square.
                        float ratio = aspectRatio != null ? aspectRatio : 1.0F;
                        leadImage = new ArticleListItemImageModel(String.valueOf(imageUrl), caption, ratio,
                                ArticleListItemImagePlacement.Top.INSTANCE, null, null);
                    }
                    String publishedAt = recommendedItem.getPublishedAt();
                    String updatedAt = recommendedItem.getUpdatedAt();
                    String label = recommendedItem.getLabel();
                    // Only a non-null label yields an ArticleLabel, always styled as a kicker.
                    ArticleListItem.ArticleLabel articleLabel = label != null
                            ? new ArticleListItem.ArticleLabel(label, LabelStyle.KICKER) : null;
                    articles.add(new ArticleListItem.ArticleModel(contentId, title, ContentAlignment.Left, null, ContentAlignment.Left, author, url,
                            section, null, 0L, leadImage, null, false, null, null, true, articleLabel, publishedAt, updatedAt, null,
                            false));
                }
            }
            // The section keeps the response's request id, widget id and container position
            // unchanged.
            sectionModels.add(new RecommendedSectionModel(requestId, widgetId, containerPosition, articles));
        }
        return sectionModels;
    }
}
