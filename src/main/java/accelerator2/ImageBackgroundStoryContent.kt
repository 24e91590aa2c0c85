/*
 * Composes an image-background story in a ConstraintLayout scope. The media sits at the parent
 * top, and a padded column of labels, headline, dek, byline and tools overlays its top or bottom
 * edge. A vertical gradient strip then blends the column's background into the image. Two layout
 * callbacks write measured heights into shared states: the media's into gradientHeight and the
 * column's into gradientOffset. Those states size the gradient when composition reads them again.
 * Each callback and constraint block is kept in the composer's remembered slots and rebuilt only
 * when its inputs change.
 */
package accelerator2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.ui.state.home.DropDownMenuSheetState
import components.VerticalSpacer

/**
 * gradientHeight and gradientOffset are shared with the layout callbacks. Heights written during
 * layout therefore reach the next run of this block.
 */
class ImageBackgroundStoryContent(
    private val scope: ConstraintLayoutScope,
    private val parentChanged: Int,
    private val onLayoutChanged: () -> Unit,
    private val density: Density,
    private val story: Article.ImageBackgroundStory,
    private val backgroundColor: Color,
    private val gradientHeight: MutableState<Dp>,
    private val gradientOffset: MutableState<Dp>,
    private val onStoryClick: (Article.ImageBackgroundStory) -> Unit,
    private val onStoryLongClick: (Article.ImageBackgroundStory) -> Unit,
    private val toolsDropDownContent: DropDownMenuSheetState.ArticleToolsDropDownContent
) : Function2<Composer, Int, Unit> {

    /**
     * Emits the media, the content column and the gradient box in that order, each tied to one
     * ref. It then reports whether the constraint helpers changed.
     */
    fun drawStoryContent(composer: Composer, changed: Int) {
        // Skip when nothing changed and the composer allows skipping
        if (((changed and 0xb) xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Keeps the helper hash from before reset so the end of the method can compare against it.
        val prevGroupCount = scope.helpersHashCode
        scope.reset()
        composer.startReplaceGroup(1811102196)
        // barrierRef goes to the gradient box, chainRef to the media and chainRef2 to the content
        // column.
        val barrierReferences = scope.createRefs()
        val barrierRef = barrierReferences.component1()
        val chainRef = barrierReferences.component2()
        val chainRef2 = barrierReferences.component3()

        composer.startReplaceGroup(-1633490746)
        val densityChanged = composer.changed(density)
        var offsetCallback = composer.rememberedValue()
        // The callback converts pixels to Dp with density, so it is rebuilt when density changes;
        // otherwise the cached instance is reused.
        if (densityChanged || offsetCallback === Composer.Empty) {
            offsetCallback = OffsetCallback(density, gradientHeight)
            composer.updateRememberedValue(offsetCallback)
        }
        composer.endReplaceGroup()
        val composed = Modifier.onGloballyPositioned(offsetCallback as (LayoutCoordinates) -> Unit)

        composer.startReplaceGroup(1849434622)
        var parentEdgeConstraints = composer.rememberedValue()
        // ParentEdgeConstraints has no inputs, so it is stored once and never replaced.
        if (parentEdgeConstraints === Composer.Empty) {
            parentEdgeConstraints = ParentEdgeConstraints
            composer.updateRememberedValue(parentEdgeConstraints)
        }
        composer.endReplaceGroup()
        val mediaModifier = with(scope) {
            composed.constrainAs(chainRef, parentEdgeConstraints as ConstrainScope.() -> Unit)
        }
        ArticleMedia(story.media, mediaModifier, null, null, false, null, null, null, composer, 0, 252)

        val baseModifier = Modifier.fillMaxWidth()
        // The column is filled with backgroundColor, the same colour as the gradient's solid end,
        // so the two meet without a seam.
        val finalChainModifier = baseModifier.background(backgroundColor)
        composer.startReplaceGroup(-1633490746)
        val densityChanged2 = composer.changed(density)
        var bottomOffsetCallback = composer.rememberedValue()
        if (densityChanged2 || bottomOffsetCallback === Composer.Empty) {
            bottomOffsetCallback = BottomOffsetCallback(density, gradientOffset)
            composer.updateRememberedValue(bottomOffsetCallback)
        }
        composer.endReplaceGroup()
        val composed2 = finalChainModifier.onGloballyPositioned(bottomOffsetCallback as (LayoutCoordinates) -> Unit)

        composer.startReplaceGroup(-1633490746)
        val alignmentChanged = composer.changedInstance(story) or composer.changed(chainRef)
        var alignmentConstraints = composer.rememberedValue()
        // The column's constraints depend on the story's alignment and on the media ref, so a
        // change to either rebuilds them.
        if (alignmentChanged || alignmentConstraints === Composer.Empty) {
            alignmentConstraints = AlignmentEdgeConstraints(story, chainRef)
            composer.updateRememberedValue(alignmentConstraints)
        }
        composer.endReplaceGroup()
        val padded = with(scope) {
            composed2.constrainAs(chainRef2, alignmentConstraints as ConstrainScope.() -> Unit)
        }.padding(16.dp)

        // Column holding labels, headline, dek, byline and tools
        val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
        val compositeKeyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val materialized = composer.materializeModifier(padded)
        val factory = ComposeUiNode.Constructor
        // Only a fitting applier can host this UI node; any other stops with an error.
        if (composer.applier !is Applier<*>) {
            invalidApplier()
        }
        composer.startReusableNode()
        // On first composition a new node is created. Afterwards the existing node is reused and
        // only its properties are set again.
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        val updater = Updater<ComposeUiNode>(composer)
        updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
        updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        // The key hash is written on insertion or when it differs from the remembered one, which
        // avoids a redundant set on each recomposition.
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            composer.updateRememberedValue(compositeKeyHash)
            composer.apply(compositeKeyHash, setCompositeKeyHash)
        }
        updater.set(materialized, ComposeUiNode.SetModifier)

        val labels = story.labels
        composer.startReplaceGroup(2061619490)
        // Labels and their 8 dp spacer appear only when labels exist and hold at least one item;
        // null or empty labels add nothing.
        if (labels != null) {
            composer.startReplaceGroup(2061620588)
            if (!labels.items.isEmpty()) {
                ArticleLabels(labels, null, composer, 0, 2)
                VerticalSpacer(0.0f, 8.dp, composer, 48, 1)
            }
            composer.endReplaceGroup()
        }
        composer.endReplaceGroup()
        ArticleHeadline(story.headline, "ImageBackgroundStory", Modifier, 0L, 0L, 0L, composer, 432, 56)
        val dekTextStyle = story.dek
        composer.startReplaceGroup(2061633366)
        // The spacer sits inside the check, so a missing dek leaves no gap above the byline.
        if (dekTextStyle != null) {
            VerticalSpacer(0.0f, 8.dp, composer, 48, 1)
            ArticleDek(dekTextStyle, Modifier, null, 0L, 0L, 0L, composer, 48, 60)
        }
        composer.endReplaceGroup()
        ArticleByline(story.byline, null, composer, 0, 2)

        val tools = story.tools
        val readTime = story.readTime
        val uuid = story.uuid
        composer.startReplaceGroup(-1633490746)
        // Each wrapper binds the current story. It is rebuilt when its handler or the story
        // instance changes, so otherwise the same instance is passed on.
        val clickChanged = composer.changed(onStoryClick) or composer.changedInstance(story)
        var clickCallback = composer.rememberedValue()
        if (clickChanged || clickCallback === Composer.Empty) {
            clickCallback = StoryClickCallback(onStoryClick, story)
            composer.updateRememberedValue(clickCallback)
        }
        composer.endReplaceGroup()
        composer.startReplaceGroup(-1633490746)
        val longClickChanged = composer.changed(onStoryLongClick) or composer.changedInstance(story)
        var longClickCallback = composer.rememberedValue()
        if (longClickChanged || longClickCallback === Composer.Empty) {
            longClickCallback = StoryLongClickCallback(onStoryLongClick, story)
            composer.updateRememberedValue(longClickCallback)
        }
        composer.endReplaceGroup()
        ArticleReadTimeAndTools(
            tools,
            readTime,
            uuid,
            null,
            clickCallback as () -> Unit,
            longClickCallback as () -> Unit,
            toolsDropDownContent,
            composer,
            0,
            8
        )
        // Closes the column node. The gradient height uses the two measured states: media 400 dp,
        // column 160 dp and story.gradientHeight 50 give (400 − 160) × 0.5 = 120 dp.
        composer.endNode()

        // Gradient covers the given percentage of the image area not taken by the content
        val scaledHeightModifier = Modifier
            .height((gradientHeight.getGradientHeight() - gradientOffset.getGradientOffset()) * (story.gradientHeight.toFloat() / 100))
            .fillMaxWidth()
        // The solid colour lies at the end touching the column. TOP fades downward from the
        // background to transparent, and BOTTOM fades upward the same way.
        val gradientColors = when (story.contentAlignment) {
            Article.ImageBackgroundStory.ContentAlignment.TOP -> listOf(backgroundColor, Color.Transparent)
            Article.ImageBackgroundStory.ContentAlignment.BOTTOM -> listOf(Color.Transparent, backgroundColor)
        }
        val verticalGradient = Brush.verticalGradient(gradientColors)
        val backgroundForGradient = scaledHeightModifier.background(verticalGradient)
        composer.startReplaceGroup(-1633490746)
        // Rebuilt when the story or the column ref changes, since the placement follows both.
        val gradientChanged = composer.changedInstance(story) or composer.changed(chainRef2)
        var gradientConstraints = composer.rememberedValue()
        if (gradientChanged || gradientConstraints === Composer.Empty) {
            gradientConstraints = GradientAlignmentConstraints(story, chainRef2)
            composer.updateRememberedValue(gradientConstraints)
        }
        composer.endReplaceGroup()
        val composedChain = with(scope) {
            backgroundForGradient.constrainAs(barrierRef, gradientConstraints as ConstrainScope.() -> Unit)
        }
        // The Box has no children and only draws the gradient background.
        Box(composedChain, composer, 0)
        composer.endReplaceGroup()
        // onLayoutChanged is called only when the helper hash differs from the one taken before
        // reset.
        if (scope.helpersHashCode != prevGroupCount) {
            onLayoutChanged()
        }
    }

    /**
     * Delegates so the instance can stand wherever a (Composer, Int) -> Unit is expected.
     */
    override fun invoke(p1: Composer, p2: Int) {
        drawStoryContent(p1, p2)
    }
}
