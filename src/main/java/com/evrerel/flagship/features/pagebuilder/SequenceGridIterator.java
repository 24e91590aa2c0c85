/*
 * Chains several grid iterators into one vertical sequence of cells, dropping null entries. init()
 * must be called first; sub-iterators are then initialised lazily when reached, placed at the
 * current bottom and given this iterator's id with their index appended. bottom is the highest
 * bottom that any sub-iterator has reported after producing a cell. hasNext() advances the current
 * index past exhausted or empty sub-iterators and initialises each one it visits.
 */
package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.sections.model.ScreenSize;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class SequenceGridIterator extends BaseGridIterator {

  public final List<GridIterator> sequence;
  public int bottom;
  public int currIdx;

  public SequenceGridIterator(ScreenSize screenSize, List<GridIterator> sequence) {
    super(screenSize);

    this.sequence = new ArrayList<>(sequence.size());
    for (GridIterator it : sequence) {
      if (it != null) {
        this.sequence.add(it);
      }
    }
    currIdx = 0;
  }

  @Override public int getBottom() {
    return bottom;
  }

  @Override public boolean hasNext() {
    currIdx = moveIndex(currIdx);
    return currIdx < sequence.size();
  }

  @Override
  public void init(int left, int top, int width, String id) {
    super.init(left, top, width, id);
    bottom = top;
  }

  public final int moveIndex(int idx) {
    for (; idx < sequence.size(); idx++) {
      GridIterator iter = sequence.get(idx);
      // Every entry must be a BaseGridIterator to read isInitialized.
      if (!((BaseGridIterator) iter).isInitialized) {
        // An empty sub-iterator is still initialised at the current bottom, but adds no height
        // because it produces no cell.
        iter.init(left, bottom, width, id + "/" + idx);
      }
      if (iter.hasNext()) {
        break;
      }
    }

    return idx;
  }

  @Override public SectionLayoutView.CellInfo next() {
    checkInitialized();

    currIdx = moveIndex(currIdx);
    if (currIdx >= sequence.size()) {
      throw new NoSuchElementException("iterator has reached the end of the sequence");
    }
    
    GridIterator iter = sequence.get(currIdx);
    if (!((BaseGridIterator) iter).isInitialized) { // subiterator is not yet initialized
      iter.init(left, bottom, width, id + "/" + currIdx);
    }

    SectionLayoutView.CellInfo cell = iter.next();
    // bottom only grows, so the next sub-iterator starts below the tallest cell seen so far.
    if (bottom < iter.getBottom()) {
      bottom = iter.getBottom();
    }

    return cell;
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException("deletion is not supported");
  }
}
