/*
 * Turns a story list into a column of cells stacked downward, with a bottom-border cell between
 * each pair of consecutive stories. Only FeatureItem entries are kept, each wrapped as a
 * story-list story item; other entries are skipped. Cells come from the cell factory at the
 * running bottom, and each one moves bottom to its own bottom. For three stories next() yields
 * story, border, story, border, story, five cells, with no border after the last.
 */
package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.sections.model.BaseFeatureItem;
import com.evrerel.flagship.features.sections.model.FeatureItem;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.ItemType;
import com.evrerel.flagship.features.sections.model.ScreenSize;
import com.evrerel.flagship.features.sections.model.StoryList;
import com.evrerel.flagship.features.sections.model.StoryListStory;
import com.evrerel.flagship.features.sections.model.StoryListStoryFeatureItem;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class StoryListIterator extends BaseGridIterator {

  public final Item defaultBorderItem;
  public final GridCellFactory cellFactory;
  public final List<Item> items;
  /**
   * Set after a story that has another story after it, so the next call emits a border before that
   * story.
   */
  public boolean makeBorder;
  public int bottom;
  public int idx = 0;

  public StoryListIterator(ScreenSize screenSize, StoryList list, GridCellFactory cellFactory) {
    super(screenSize);
    defaultBorderItem = new BorderItemWrapper(list.getBorderBottomStyle());

    items = new ArrayList<>(list.getItems().size());
    this.cellFactory = cellFactory;
    for(BaseFeatureItem feature : list.getItems()) {
      if (!(feature instanceof FeatureItem)) {
        continue;
      }

      StoryListStoryFeatureItem sw = new StoryListStoryFeatureItem((FeatureItem)feature);
      StoryListStory sl = new StoryListStory();
      sl.setItemType(ItemType.STORY_LIST_STORY.toString());
      sl.setItem(sw);
      items.add(sl);
    }
  }

  @Override public int getBottom() {
    return bottom;
  }

  @Override public boolean hasNext() {
    // Only stories are counted, and no border is pending once the last story is emitted, so this
    // also covers borders.
    return idx < items.size();
  }

  @Override
  public void init(int left, int top, int width, String id) {
    super.init(left, top, width, id);
    bottom = top;
  }

  @Override public SectionLayoutView.CellInfo next() {
    checkInitialized();

    if (idx >= items.size()) {
      // Also raised before init() would matter only if checkInitialized passes; calls past the
      // last story fail here.
      throw new NoSuchElementException();
    }

    SectionLayoutView.CellInfo cell;
    if (makeBorder) {
      makeBorder = false;
      cell = cellFactory.createBottomBorder(defaultBorderItem, left, bottom, width,
          id + "/" + idx + "/bottomborder");
      bottom = cell.bottom;
    } else {
      cell = cellFactory.createCell(items.get(idx), left,
          bottom, width, id + "/" +idx);
      idx++;
      bottom = cell.bottom;
      if (idx < items.size()) {
        makeBorder = true;
      }
    }

    return cell;
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }
}
