/*
 * Zero-argument handler that calls the long-click callback with the story bound at construction.
 */
package accelerator2

import com.telravex.android.domain.model.accelerator.Article

class StoryLongClickCallback(
    private val onStoryLongClick: (Article.ImageBackgroundStory) -> Unit,
    private val story: Article.ImageBackgroundStory,
) : Function0<Unit> {
    override fun invoke() = onStoryLongClick(story)
}
