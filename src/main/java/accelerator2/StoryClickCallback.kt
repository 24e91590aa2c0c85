/*
 * Zero-argument handler that calls the click callback with the story bound at construction.
 */
package accelerator2

import com.telravex.android.domain.model.accelerator.Article

class StoryClickCallback(
    private val onStoryClick: (Article.ImageBackgroundStory) -> Unit,
    private val story: Article.ImageBackgroundStory,
) : Function0<Unit> {
    override fun invoke() = onStoryClick(story)
}
