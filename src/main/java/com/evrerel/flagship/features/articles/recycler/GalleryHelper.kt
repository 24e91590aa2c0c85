/*
 * Expands each gallery parent in a flat list of article items into a static preview. The preview
 * has an optional title row, the parent standing for the first image, the next images up to the
 * display count, and a button that carries the number of hidden images. Opening a gallery swaps
 * that button for the hidden images and records the ids of the gallery's parent and images as
 * active. closeGalleryIfNeed checks the visible holders against those ids, then rebuilds the
 * preview, scrolls and updates an optional close-bar listener.
 */
package com.evrerel.flagship.features.articles.recycler

import androidx.recyclerview.widget.RecyclerView
import com.evrerel.flagship.features.articles.models.GalleryButtonItem
import com.evrerel.flagship.features.articles.models.GalleryChildItem
import com.evrerel.flagship.features.articles.models.GalleryParentItem
import com.evrerel.flagship.features.articles.models.GalleryTitleModel
import com.evrerel.flagship.features.articles.recycler.holders.GalleryItemHolder

/**
 * Helper for opening and closing embedded galleries in an article item list
 */

class GalleryHelper {

    val itemIdGenerator: ItemIdGenerator
    /**
     * Ids of the open gallery's parent and of all its images; cleared and refilled each time a
     * gallery is opened.
     */
    private val activeGalleryItemsIds = mutableListOf<Long>()
    /**
     * Position where the hidden images were inserted; the close logic scrolls back to it or to the
     * row after it.
     */
    var lastOpenedGalleryIndex = 0
    /**
     * Preview slots per gallery, counting the parent; with the default 3, the parent and images 1
     * and 2 are shown.
     */
    private var numberOfDisplayItems = 3
    /**
     * 1 if the most recently laid-out gallery got a title row, else 0; it stays set afterwards and
     * enters the look-back bound in closeGalleryIfNeed.
     */
    var offset = 0
    /**
     * Raised when rows change in an animated way; nothing in this class resets it.
     */
    var showEmbeddedAnimation = false
    var galleryBarVisibilityListener: GalleryBarVisibilityListener? = null

    constructor(itemIdGenerator: ItemIdGenerator) {
        this.itemIdGenerator = itemIdGenerator
    }

    constructor(itemIdGenerator: ItemIdGenerator, displayItems: Int) {
        this.itemIdGenerator = itemIdGenerator
        numberOfDisplayItems = displayItems
    }

    /**
     * Expects bare parents with no title, child or button rows left over; closeEmbeddedGallery
     * removes those rows before calling this.
     */
    fun addStaticGalleryItemsTo(itemsFromArticle: MutableList<Any>) {
        var i = 0
        while (i < itemsFromArticle.size) {
            val listItem = itemsFromArticle[i]
            if (listItem is GalleryParentItem) {
                val galleryParentItem = listItem
                val subItems = galleryParentItem.images
                offset = 0
                val title = galleryParentItem.title
                // The title goes in at i, so the parent moves to i + 1 and every later insert
                // shifts by offset.
                if (title != null && !title.isBlank()) {
                    val galleryTitleModel = GalleryTitleModel()
                    galleryTitleModel.content = galleryParentItem.title
                    itemsFromArticle.add(i, galleryTitleModel)
                    offset = 1
                }
                // Starts at 1 because the parent row itself stands for image 0.
                for (j in 1 until numberOfDisplayItems) {
                    if (subItems.size > j) {
                        val item = subItems[j]
                        itemsFromArticle.add(i + j + offset, item)
                    }
                }
                // Example: 5 images, count 3 and a title put the title at i, the parent at i+1,
                // images 1 and 2 at i+2 and i+3, and a button counting 2 at i+4.
                if (subItems.size > numberOfDisplayItems) {
                    itemsFromArticle.add(
                        i + numberOfDisplayItems + offset,
                        GalleryButtonItem(
                            galleryParentItem,
                            subItems.size - numberOfDisplayItems
                        )
                    )
                }
                // In the example this is 3 + 1 + 1 = 5, which lands just past the button; max(1,
                // …) still steps over a parent with no images.
                i = i + Math.max(1, Math.min(numberOfDisplayItems, subItems.size)) + offset +
                        (if (subItems.size > numberOfDisplayItems) 1 else 0)
                galleryParentItem.setIsOpen(false)
            } else {
                i++
            }
        }
    }

    /**
     * Close gallery if it needs
     */
    fun closeGalleryIfNeed(isLeft: Boolean, items: MutableList<Any>, recyclerView: RecyclerView): Boolean {
        // A left call always collapses the gallery, while a right call collapses only when a
        // gallery is open and none of its images are on screen; the result says whether the list
        // was rebuilt.
        var isClosed = false
        var needScrollUp = false
        var needScrollToParent = false

        if (isLeft) {
            val lastVisibleChildIndex = recyclerView.childCount - 1
            var firstItemIndex = -1
            var isLastVisibleChildIsParent = false
            var lastChildIsOpen = false
            // Finds the topmost visible row of the open gallery; if that row is the parent, no
            // scroll is needed.
            for (i in 0..lastVisibleChildIndex) {
                val childView = recyclerView.getChildAt(i)
                val holder = recyclerView.getChildViewHolder(childView)
                if (holder is GalleryItemHolder && isActiveGalleryItemHolder(holder)) {
                    val mediaItem = holder.mediaItem
                    if (mediaItem is GalleryParentItem) {
                        lastChildIsOpen = true
                        break
                    } else if (mediaItem is GalleryChildItem) {
                        firstItemIndex = holder.adapterPosition
                        break
                    }
                }
            }
            // If the open parent lies at most numberOfDisplayItems - 1 rows above the visible
            // child, it also counts as near enough.
            if (!lastChildIsOpen && firstItemIndex >= 0) {
                // look back for the active parent item of the visible child
                var i = 1
                while (i < numberOfDisplayItems && firstItemIndex - i + offset >= 0) {
                    if (items.get(firstItemIndex - i) is GalleryParentItem && isActiveGalleryItem(
                            getItemId(
                                items.get(
                                    firstItemIndex - i
                                )
                            )
                        )
                    ) {
                        isLastVisibleChildIsParent = true
                        break
                    }
                    ++i
                }
            }
            // Scrolls only when no open parent was seen or found near the child, so the user lands
            // back on the collapsed gallery.
            needScrollUp = !lastChildIsOpen && !isLastVisibleChildIsParent
            isClosed = true
        } else if (hasOpenEmbeddedGalleryContent(items)) {
            val lastVisibleChildIndex = recyclerView.childCount - 1
            var currentCloseGalleryParentIndex = -1
            var galleryChildVisible = false
            // Records the position of the last visible open parent and whether any open child is
            // on screen.
            if (lastVisibleChildIndex >= 0) {
                for (i in 0..lastVisibleChildIndex) {
                    val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
                    if (holder is GalleryItemHolder) {
                        if (isActiveGalleryItemHolder(holder)) {
                            val mediaItem = holder.mediaItem
                            if (mediaItem is GalleryParentItem) {
                                lastOpenedGalleryIndex = holder.adapterPosition
                            } else if (mediaItem is GalleryChildItem) {
                                galleryChildVisible = true
                            }
                        }
                    }
                }
            }
            // The first visible row's position shows whether the user is below the open gallery.
            val firstChild = recyclerView.getChildAt(0)
            if (firstChild != null) {
                currentCloseGalleryParentIndex =
                    recyclerView.getChildViewHolder(firstChild).adapterPosition
            }
            // Example: gallery at 4, first row at 9 and no child shown give a scroll; a recorded
            // position of 0 never triggers one.
            if (!galleryChildVisible) {
                needScrollUp = currentCloseGalleryParentIndex > lastOpenedGalleryIndex &&
                        lastOpenedGalleryIndex != 0
            }
            // The close bar stays shown while any child of the open gallery is visible.
            setGalleryCloseBarVisibility(galleryChildVisible)
            needScrollToParent = needScrollUp
            isClosed = !galleryChildVisible
        } else {
            lastOpenedGalleryIndex = 0
            setGalleryCloseBarVisibility(false)
        }
        if (isClosed) {
            closeEmbeddedGallery(items, isLeft)
            if (needScrollUp) {
                // Only the right path sets needScrollToParent and scrolls to the row after the
                // parent; the left path scrolls to the parent's own position.
                if (needScrollToParent) {
                    recyclerView.scrollToPosition(lastOpenedGalleryIndex + 1)
                } else {
                    recyclerView.scrollToPosition(lastOpenedGalleryIndex)
                }
            }
            setGalleryCloseBarVisibility(false)
        }
        return isClosed
    }

    /**
     * Close embedded gallery
     */
    private fun closeEmbeddedGallery(items: MutableList<Any>, animate: Boolean) {
        removeGalleryChildItems(items, animate)
        addStaticGalleryItemsTo(items)
    }

    /**
     * Insert right gallery items to the data set
     */
    fun insertGalleryChildItems(
        embeddedGalleryItem: GalleryButtonItem,
        lastOpenedGalleryIndex: Int,
        items: MutableList<Any>
    ): MutableList<Any> {
        // Collapses any open gallery first, so the given index is read against the rebuilt static
        // list.
        closeEmbeddedGallery(items, false)
        this.lastOpenedGalleryIndex = lastOpenedGalleryIndex
        // The removed row is replaced, in order, by the hidden images.
        items.removeAt(lastOpenedGalleryIndex)
        activeGalleryItemsIds.clear()


        val galleryParentItem = embeddedGalleryItem.item
        activeGalleryItemsIds.add(getItemId(galleryParentItem))

        var adapterPos = lastOpenedGalleryIndex
        // Every image id becomes active, but only images from the display count onward are
        // inserted; with 5 images and count 3, images 3 and 4 take the button's place.
        for (i in galleryParentItem.images.indices) {
            activeGalleryItemsIds.add(
                getItemId(
                    galleryParentItem.images.get(
                        i
                    )
                )
            )
            if (i >= numberOfDisplayItems) {
                items.add(adapterPos, galleryParentItem.images.get(i))
                adapterPos++
            }
        }
        galleryParentItem.setIsOpen(true)
        showEmbeddedAnimation = true
        return items
    }

    fun isActiveGalleryItem(id: Long): Boolean {
        return activeGalleryItemsIds.contains(id)
    }

    fun isActiveGalleryItemHolder(holder: RecyclerView.ViewHolder): Boolean {
        return holder is ArticleContentHolder &&
                isActiveGalleryItem(getItemId(holder.item))
    }

    private fun hasOpenEmbeddedGalleryContent(items: MutableList<Any>): Boolean {
        for (item in (0 until items.size).map { items[it] }) {
            if (item is GalleryParentItem && item.isOpen) {
                return true
            }
        }
        return false
    }

    fun removeGalleryChildItems(items: MutableList<Any>, animate: Boolean) {
        val oldSize = items.size
        // Removes these rows for every gallery at once; the parents stay, so
        // addStaticGalleryItemsTo can rebuild from them.
        items.removeAll { it is GalleryTitleModel }
        items.removeAll { it is GalleryChildItem }
        items.removeAll { it is GalleryButtonItem }
        if (oldSize != items.size && animate) {
            showEmbeddedAnimation = true
        }
    }

    private fun getItemId(item: Any): Long {
        return itemIdGenerator.getItemId(item)
    }

    /**
     * Does nothing when no listener is attached.
     */
    private fun setGalleryCloseBarVisibility(isShow: Boolean) {
        if (galleryBarVisibilityListener != null) {
            galleryBarVisibilityListener?.onVisibleChanged(isShow)
        }
    }
}
