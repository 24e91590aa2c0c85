/*
 * Derives display text for an article: getByline takes the first ByLine section and turns its HTML
 * content into plain text, while getHeadline prefers the model's title and falls back to the first
 * Title section. Both return the string "UNKNOWN" instead of null when the source they need is
 * absent.
 */
package articlescreen;

import com.telravex.android.domain.model.ArticleModel;
import com.telravex.android.domain.model.ArticleSection;

import java.util.Iterator;
import java.util.List;

import android.text.Html;

public abstract class ArticleTextUtils {
    /**
     * Returns the first ByLine section's content, formatted by Html.fromHtml. Returns "UNKNOWN"
     * when the model, its items or a ByLine section is missing.
     */
    public static final String getByline(ArticleModel articleModel) {
        List<ArticleSection> items;
        if (articleModel != null && (items = articleModel.getItems()) != null) {
            Object byLineSection = null;
            Iterator<ArticleSection> it = items.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ArticleSection next = it.next();
                // The loop breaks on the first match, so only the first ByLine section is used and
                // any later ones are ignored.
                if (next instanceof ArticleSection.ByLine) {
                    byLineSection = next;
                    break;
                }
            }
            ArticleSection.ByLine byLine = byLineSection instanceof ArticleSection.ByLine ? (ArticleSection.ByLine) byLineSection : null;
            if (byLine != null) {
                // Compact mode renders the markup as text, so content such as "By <b>Name</b>"
                // yields "By Name".
                return Html.fromHtml(byLine.getContent(), Html.FROM_HTML_MODE_COMPACT).toString();
            }
            return "UNKNOWN";
        }
        return "UNKNOWN";
    }

    /**
     * Only a null title triggers the section scan, so an empty title string is returned unchanged.
     */
    public static final String getHeadline(ArticleModel articleModel) {
        if (articleModel == null) {
            return "UNKNOWN";
        }
        String title = articleModel.getTitle();
        if (title == null) {
            Object titleSection = null;
            for (ArticleSection articleSection : articleModel.getItems()) {
                if (articleSection instanceof ArticleSection.Title) {
                    titleSection = articleSection;
                    break;
                }
            }
            ArticleSection.Title firstTitle = titleSection instanceof ArticleSection.Title ? (ArticleSection.Title) titleSection : null;
            title = firstTitle != null ? firstTitle.getContent() : null;
            if (title == null) {
                return "UNKNOWN";
            }
        }
        return title;
    }
}
