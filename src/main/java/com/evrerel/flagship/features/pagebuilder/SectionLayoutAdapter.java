/*
 * Turns a page-builder layout response into positioned grid cells and supplies RecyclerView with
 * view holders for them. updateModel cancels any running build, clears the cells and subscribes to
 * an observable that steps a PageIterator one cell per main-thread message through
 * GridCalcRunnable. Each time another screen height is filled, a snapshot of the cells plus a
 * trailing progress cell replaces items, with remove/insert notifications. Cells are sized by
 * measure, which binds a pooled or new holder off screen and measures its view. Big-box ad views
 * are cached per position in adViews and handed back through a view cache extension, because
 * updateViewPoolLimits gives their type a pool size of zero.
 */
package com.evrerel.flagship.features.pagebuilder;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.RecycledViewPool;

import com.evrerel.flagship.features.pagebuilder.SectionLayoutManager.SavedState;
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView.CellInfo;
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView.DefaultEnvironment;
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView.Environment;
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView.VH;
import com.evrerel.flagship.features.pagebuilder.holders.AdBigBoxViewHolder;
import com.evrerel.flagship.features.pagebuilder.holders.BorderViewHolder;
import com.evrerel.flagship.features.pagebuilder.holders.BreakingNewsViewHolder;
import com.evrerel.flagship.features.pagebuilder.holders.LabelViewHolder;
import com.evrerel.flagship.features.pagebuilder.holders.ListCardViewHolder;
import com.evrerel.flagship.features.pagebuilder.holders.LiveImageViewHolder;
import com.evrerel.flagship.features.pagebuilder.holders.LiveVideoBarViewHolder;
import com.evrerel.flagship.features.pagebuilder.holders.LiveVideoViewHolder;
import com.evrerel.flagship.features.pagebuilder.holders.LiveblogViewHolder;
import com.evrerel.flagship.features.pagebuilder.holders.OlympicsMedalsViewHolder;
import com.evrerel.flagship.features.pagebuilder.holders.PodcastHomeViewHolder;
import com.evrerel.flagship.features.pagebuilder.holders.ProgressViewHolder;
import com.evrerel.flagship.features.pagebuilder.holders.ScoreboardViewHolder;
import com.evrerel.flagship.features.pagebuilder.holders.StoryListAdViewHolder;
import com.evrerel.flagship.features.pagebuilder.holders.StoryViewHolder;
import com.evrerel.flagship.features.sections.SectionApplication;
import com.evrerel.flagship.features.sections.model.Feature;
import com.evrerel.flagship.features.sections.model.FeatureItem;
import com.evrerel.flagship.features.sections.model.HomepageStory;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.ItemType;
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.evrerel.flagship.features.sections.model.ScreenSize;
import com.lorvalor.android.sections.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Also serves as the GridCellFactory for the page iterator, which calls the create methods below
 * to get cells whose right and bottom edges come from measure.
 */
public class SectionLayoutAdapter extends SectionLayoutView.Adapter implements GridCellFactory {

	/**
	 * Bundle keys read by restoreState; getState writes only the width and height keys.
	 */
	public static final String PARAM_LAYOUT = SectionLayoutAdapter.class.getSimpleName() + ".layout";
	public static final String PARAM_ITEMS = SectionLayoutAdapter.class.getSimpleName() + ".items";
	public static final String PARAM_WIDTH = SectionLayoutAdapter.class.getSimpleName() + ".width";
	public static final String PARAM_HEIGHT = SectionLayoutAdapter.class.getSimpleName() + ".height";

	private static final String BUNDLE_PREFIX = SectionLayoutAdapter.class.getSimpleName() + ".viewsStates.";

	/**
	 * View type ids are these constants' ordinals, so reordering them changes the ints stored in
	 * CellInfo.type and the pool limits keyed by them; itemTypeName is what getItemType matches
	 * against an item's type.
	 */
	public enum ViewType {
		TYPE_BREAKING("page/breaking-news-bar"),
		TYPE_LIVE_VIDEO("posttv/live-main"),
		TYPE_LIVE_VIDEO_BAR("posttv/live-bar"),
		TYPE_PROGRESS(""),
		/**
		 * Per-type overrides of getCachedViewCount set how many recycled holders the pool keeps
		 * for frequent types.
		 */
		TYPE_HOMEPAGE_STORY(ItemType.HOMEPAGE_STORY.toString()) {
			@Override
			public int getCachedViewCount() {
				return 20;
			}
		},
		TYPE_STORY("story"),
		TYPE_BANNER("banner"),
		TYPE_LIVE_BLOG_PRIME_TIME("prime-time/promo"),
		TYPE_LIVE_IMAGE("live-image"),
		TYPE_ELECTIONS_LIVE_IMAGE("elections-2016/general-staging"),
		TYPE_LIST_CARD("list_card"),
		TYPE_AD_FLEX("ad/flex"),
		TYPE_AD_RIGHT_RAIL("ad/right-rail-ads"),
		TYPE_AD_LEADERBOARD("ad/leaderboard-hp") {
			@Override
			public int getCachedViewCount() {
				return 10;
			}
		},
		TYPE_AD_BIG_BOX("ad/flex-app"),
		TYPE_AD_NATIVE("ad_native"),
		TYPE_BORDER_HORIZONTAL("border_horizontal") {
			@Override
			public int getCachedViewCount() {
				return 30;
			}
		},
		TYPE_BORDER_VERTICAL("border_vertical"),
		TYPE_CHAIN(ItemType.CHAIN.toString()),
		TYPE_COLUMN(ItemType.COLUMN.toString()),
		TYPE_AD_STORY_LIST(ItemType.AD_STORY_LIST.toString()),
		TYPE_STORY_LIST_STORY(ItemType.STORY_LIST_STORY.toString()) {
			@Override
			public int getCachedViewCount() {
				return 20;
			}
		},
		TYPE_LABEL("label"),
		TYPE_DYNAMIC_VIEW(ItemType.DYNAMIC.toString()),
		TYPE_SCOREBOARD("sports/scoreboard"),
		TYPE_OLYMPICS_MEDALS("olympics/medals"),
		TYPE_PODCAST_HOME("podcast"),
		TYPE_NONE("none");

		public final String itemTypeName;

		ViewType(String typeName) {
			this.itemTypeName = typeName;
		}

		/**
		 * Default pool size per view type, applied by updateViewPoolLimits.
		 */
		public int getCachedViewCount() {
			return 5;
		}

		/**
		 * Returns the item type name, which isAdType compares against.
		 */
		@Override
		public String toString() {
			return itemTypeName;
		}
	}

	public final LayoutInflater inflater;
	public final RecyclerView recyclerView;
	public PageBuilderAPIResponse layout;
	/**
	 * Cells in adapter order; while a build is running the last entry is the progress cell.
	 */
	public ArrayList<CellInfo> items = new ArrayList<>();
	/**
	 * Current build; non-null and still subscribed means isBuildingPage is true.
	 */
	public Subscription subscription;
	/**
	 * Width is the available width for measuring cells; height is the viewport height used as one
	 * page when publishing snapshots.
	 */
	public int width;
	public int height;

	public final int borderSizeThin;
	/**
	 * Keyed by adapter position, filled in onBindViewHolder and emptied by
	 * releaseViewCacheExtensions.
	 */
	public final SparseArray<View> adViews = new SparseArray<>(); // cache for ad views
	public boolean isPhone;
	/**
	 * Assigned to each holder before it binds.
	 */
	public Environment environment;

	public SectionLayoutAdapter(RecyclerView recyclerView, Environment environment) {

		Context context = recyclerView.getContext();

		this.recyclerView = recyclerView;
		// Pool limits are applied before any holder is created or measured, so big-box holders are
		// never kept in the pool.
		if (this.recyclerView.getRecycledViewPool() != null) {
			updateViewPoolLimits(this.recyclerView.getRecycledViewPool());
		}
		// For big-box ads RecyclerView first asks this extension, which returns the view already
		// bound at that position; for every other type it returns null, so the pool and
		// onCreateViewHolder are used as usual.
		this.recyclerView.setViewCacheExtension(new RecyclerView.ViewCacheExtension() {
			@Override public View getViewForPositionAndType(RecyclerView.Recycler recycler, int position, int type) {
				return type == ViewType.TYPE_AD_BIG_BOX.ordinal() ?
						adViews.get(position) :
						null;
			}
		});

		inflater = LayoutInflater.from(context);
		borderSizeThin = context.getResources().getDimensionPixelSize(R.dimen.cell_border_size_vertical);

		this.environment = environment;

		// Stable ids come from getItemId, which hashes video stories' content.
		setHasStableIds(true);
	}

	/**
	 * Builds the grid incrementally: each run takes one cell from the iterator and reposts itself
	 * on the handler, so a long page never blocks the main thread in one message.
	 */
	public class GridCalcRunnable implements Runnable {
		public final Handler handler;
		public final GridIterator iterator;
		public final List<CellInfo> cells = new ArrayList<>();
		public final Subscriber<? super List<CellInfo>> subscriber;
		public final int viewHeight;
		/**
		 * While non-null, no snapshot is published until the cell with this id has been built; it
		 * is then cleared.
		 */
		public String targetCellId = null;
		/**
		 * Number of whole viewport heights covered at the last check.
		 */
		public int pageCount = 0;

		GridCalcRunnable(Handler handler, GridIterator iterator, Subscriber<? super List<CellInfo>> subscriber, int width, int height, String targetCellId) {
			this.handler = handler;
			this.iterator = iterator;
			this.subscriber = subscriber;
			this.viewHeight = height;
			this.targetCellId = targetCellId;
		}

		@Override
		public void run() {

			// Returning without reposting is how an unsubscribe from updateModel or
			// onDetachedFromRecyclerView stops the loop.
			if(subscriber.isUnsubscribed()) {
				return;
			}

			// build cells incrementally
			if(iterator.hasNext()) {

				// Cells accumulate across runs because the same instance is reposted.
				CellInfo info = iterator.next();
				cells.add(info);

				// when waiting for a particular cell (saved state restoration),
				// hold back intermediate results until that cell has been reached

				if(targetCellId == null || targetCellId.equals(info.id)) {

					// publish the cells built so far each time another screen height has been filled
					int newPageCount = iterator.getBottom() / viewHeight;
					// Example: viewHeight 800, bottom 1700 gives 2 pages, so moving from 1 to 2
					// publishes. With a target whose top is 1000 and bottom 1600, 1000 + 800
					// exceeds 1600, so nothing is published; pageCount still becomes 2 and the
					// target is cleared, so the next snapshot waits for bottom 2400.
					if(pageCount < newPageCount && (targetCellId == null || info.top + viewHeight <= iterator.getBottom())) {
						// A copy is published so that later additions to cells do not change the
						// list the adapter holds.
						List<CellInfo> tmp = new ArrayList<>(this.cells);
						// add progress cell to cover blank area if any
						tmp.add(createProgressCell(iterator.getBottom(), width));
						if(!subscriber.isUnsubscribed()) {
							subscriber.onNext(tmp);
						}
					}
					// Updated even when nothing was published, so a skipped page is not published
					// later.
					pageCount = newPageCount;
					targetCellId = null;
				}

				// enqueue the next iterator sequence
				handler.post(this);
			}
			else {
				// publish all cells without a progress cell
				List<CellInfo> tmp = this.cells;
				// The final list is the runnable's own list, without a progress cell; after
				// onCompleted the subscription ends and isBuildingPage turns false.
				if(!subscriber.isUnsubscribed()) {
					subscriber.onNext(tmp);
				}
				// finish
				subscriber.onCompleted();
			}
		}
	}

	/**
	 * Bound to the main looper, so cell building, item replacement and notifications all run on
	 * the main thread.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());

	public void updateModel(PageBuilderAPIResponse layout, final ScreenSize screenSize, int width, int height, boolean isPhone, final SavedState savedState) {
		// Stored before the build because getCellsByPageObs reads isPhone when the observable is
		// subscribed.
		this.isPhone = isPhone;
		// The old build is stopped first so its runnable cannot publish into the list cleared
		// below.
		if(subscription != null) {
			subscription.unsubscribe();
		}
		releaseViewCacheExtensions();
		// delete already created items
		items.clear();
		// update layout and dimensions
		this.layout = layout;
		// Layout and dimensions must be set before subscribing, since the observable reads layout
		// at subscribe time and the first step runs inside subscribe.
		this.width = width;
		this.height = height;
		// build new cells
		final Observable<List<CellInfo>> o;
		if(savedState == null) {
			o = getCellsByPageObs(width, height, screenSize, null);
		}
		else {
			// The saved cell id, as text, becomes the target, so no partial page is shown before
			// the cell the user was at exists.
			String idCellProgress = savedState.id + "";
			o = getCellsByPageObs(width, height, screenSize, idCellProgress);
		}
		subscription = o.subscribe(new Action1<List<CellInfo>>() {
			SavedState savedState1 = savedState;

			@Override
			public void call(List<CellInfo> tmp) {
				// check if we have the dest cell
				if(savedState1 != null) {
					for(CellInfo c : tmp) {
						// looks like found the destination cell
						if(savedState1.id.equals(c.id)) {
							((SectionLayoutManager)recyclerView.getLayoutManager()).savedState = savedState1;
							savedState1 = null;
							break;
						}
					}
				}
				// Example: a previous snapshot of 11 cells ends in a progress cell at 10, and the
				// new one has 16; position 10 is removed and 6 cells are inserted from 10. On the
				// first snapshot lastSize is 0, so all cells are inserted.
				int lastSize = items.size();
				items.clear();
				items.addAll(tmp);
				// A previous snapshot ended in its progress cell: that cell is announced as removed,
				// and every cell past the ones it kept as inserted.
				if(lastSize > 0) {
					notifyItemRemoved(--lastSize);
				}
				notifyItemRangeInserted(lastSize, tmp.size() - lastSize);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

			}
		}, new Action0() {
			@Override
			public void call() {

			}
		});
		// Refreshes the views for the cleared list plus anything the synchronous first step
		// already published.
		notifyDataSetChanged();
	}

	public Bundle getState() {
		// Width and height are stored only when no build is running.
		Bundle bundle = new Bundle(5);
		if(!isBuildingPage()) {
			bundle.putInt(PARAM_WIDTH, width);
			bundle.putInt(PARAM_HEIGHT, height);
		}
		return bundle;
	}

	public void restoreState(Bundle bundle) {
		if(bundle == null) {
			return;
		}

		// Missing items fall back to an empty list; width and height default to 0.
		layout = (PageBuilderAPIResponse) bundle.getSerializable(PARAM_LAYOUT);
		ArrayList<CellInfo> tmp = (ArrayList<CellInfo>) bundle.getSerializable(PARAM_ITEMS);
		items = tmp == null ?
		        new ArrayList<CellInfo>() :
		        tmp;
		width = bundle.getInt(PARAM_WIDTH, 0);
		height = bundle.getInt(PARAM_HEIGHT, 0);
	}

	public boolean isBuildingPage() {
		return subscription != null && !subscription.isUnsubscribed();
	}

	/**
	 * The upper bound excludes the last index as well as any out-of-range position, so the last
	 * cell (the progress cell during a build) always yields null.
	 */
	public SectionLayoutView.CellInfo getItemAt(int position) {
		if(position >= 0 && position < items.size() - 1) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public List<SectionLayoutView.CellInfo> getAllItems() {
		return items;
	}

	@Override
	public int getItemViewType(int i) {
		return items.get(i).type;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Homepage stories with a video get a content hash as their id, so the same story keeps its id
	 * when a rebuild moves it; every other cell uses its position.
	 */
	@Override
	public long getItemId(int position) {
		CellInfo item = items.get(position);
		Item itemData = item.data;
		if (itemData instanceof HomepageStory) {
			FeatureItem feature = ((HomepageStory) itemData).getItem();
			Integer itemHashCode = getItemHashCode(feature);
			if (itemHashCode != null) {
				return itemHashCode.intValue();
			}
		}
		return position;
	}

	public final Integer getItemHashCode(FeatureItem fi) {

		// Requires media with a video; otherwise null tells the caller to use the position. A
		// missing audio part contributes an empty string.
		if (fi == null || fi.getMedia() == null || fi.getMedia().getVideo() == null) {
			// Returning null here in case we want to fallback on the position as the hashcode
			return null;
		}

		String audioId = fi.getAudio() != null ? fi.getAudio().getMediaId() : "";
		return (fi.getMedia().getCaption() +
				fi.getMedia().getUrl() +
				fi.getMedia().getVideo().getStreamUrl() +
				fi.getMedia().getVideo().getYouTubeId() +
				audioId
		).hashCode();
	}

	/**
	 * Linear scan for the homepage story whose content hash equals the int value of id, matching
	 * ids produced by getItemId; returns -1 if none matches, including for cells whose id is their
	 * position.
	 */
	public int getAdapterPositionByItemId(Long id) {
		CellInfo cellInfo;
		Item data;

		for(int i = 0; i < items.size(); i++) {
			cellInfo = items.get(i);
			data = cellInfo.data;

			if (!(data instanceof HomepageStory)) {
				continue;
			}

			FeatureItem feature = ((HomepageStory) data).getItem();
			Integer itemHashCode = getItemHashCode(feature);
			if (itemHashCode != null && itemHashCode.intValue() == id.intValue()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * split layout/regions onto screen like grid
	 */
	public final Observable<List<CellInfo>> getCellsByPageObs(final int width, final int height, final ScreenSize screenSize, final String idCell) {
		// The observable is cold: layout is read only when it is subscribed, and a null layout
		// emits one empty list and completes.
		return Observable.create(new Observable.OnSubscribe<List<CellInfo>>() {
			@Override
			public void call(Subscriber<? super List<CellInfo>> subscriber) {

				// get the layout
				PageBuilderAPIResponse l = layout;

				if(l == null) {
					if(!subscriber.isUnsubscribed()) {
						subscriber.onNext(new ArrayList<CellInfo>()); // empty
						subscriber.onCompleted();
					}
					return;
				}

				// The iterator starts at the origin with the full width; its first step runs
				// synchronously on the subscribing thread, the rest through the handler.
				GridIterator iterator = new PageIterator(screenSize, l.getRegionsContainer(), SectionLayoutAdapter.this, isPhone);
				iterator.init(0, 0, width, SectionLayoutAdapter.this.getClass().getSimpleName());
				new GridCalcRunnable(handler, iterator, subscriber, width, height, idCell).run();
			}
		});
	}

	/**
	 * Exact matches only, so a suffixed leaderboard type that getItemType maps to
	 * TYPE_AD_LEADERBOARD is not reported here.
	 */
	public static boolean isAdType(String type) {
		return type.equals(ViewType.TYPE_AD_FLEX.toString())
				|| type.equals(ViewType.TYPE_AD_RIGHT_RAIL.toString())
				|| type.equals(ViewType.TYPE_AD_LEADERBOARD.toString())
				|| type.equals(ViewType.TYPE_AD_BIG_BOX.toString())
				|| type.equals(ViewType.TYPE_AD_NATIVE.toString())
				|| type.equals(ViewType.TYPE_AD_STORY_LIST.toString());
	}

	/**
	 * Missing or empty types map to TYPE_NONE, as do unknown ones, which onCreateViewHolder turns
	 * into a blank view.
	 */
	public final int getItemType(Item data) {
		if (data == null || TextUtils.isEmpty(data.getItemType())) {
			return ViewType.TYPE_NONE.ordinal();
		}

		String type = data.getItemType();

		// map card and leaderboard variants onto their known item types
		if (type.contains("card")) {
			type = ViewType.TYPE_LIST_CARD.itemTypeName;
		} else if (type.contains("ad/leaderboard")) {
			type = ViewType.TYPE_AD_LEADERBOARD.itemTypeName;
		}

		for (ViewType vt : ViewType.values()) {
			if (vt.itemTypeName.equals(type)) {
				return vt.ordinal();
			}
		}
		return ViewType.TYPE_NONE.ordinal();
	}

	@Override
	public CellInfo createCell(Item feat, int left, int top, int width, String id) {
		int itemType = getItemType(feat);
		int[] dim = measure(feat, itemType, width, 0);
		return new CellInfo(id, itemType, feat, left, top, left + dim[0], top + dim[1]);
	}

	@Override
	public CellInfo createLabel(Item label, int left, int top, int width, String id) {
		int[] dim = measure(label, ViewType.TYPE_LABEL.ordinal(), width, 0);
		return new CellInfo(id, ViewType.TYPE_LABEL.ordinal(), label, left, top, left + dim[0], top + dim[1]);
	}

	/**
	 * The width argument is not used for sizing; the cell is measured at the thin border width
	 * with the given height as an exact height, and the id suffix keeps it distinct from the cell
	 * it borders.
	 */
	@Override
	public CellInfo createVerticalBorder(Item b, int left, int top, int width, int height, String id) {
		// vertical borders are measured with the thin border width and the given height
		int[] dim = measure(b, ViewType.TYPE_BORDER_VERTICAL.ordinal(), borderSizeThin, height);
		return new CellInfo(id + "id:verticalborder", ViewType.TYPE_BORDER_VERTICAL.ordinal(),
		        b, left, top, left + dim[0], top + dim[1]);
	}

	@Override
	public CellInfo createBottomBorder(Item b, int left, int top, int width, String id) {
		// Measured at the full given width with its own height; the suffix separates its id from
		// the bordered cell's.
		int[] dim = measure(b, ViewType.TYPE_BORDER_HORIZONTAL.ordinal(), width, 0);
		return new CellInfo(id + "id:bottomborder", ViewType.TYPE_BORDER_HORIZONTAL.ordinal(),
		        b, left, top, left + dim[0], top + dim[1]);
	}

	/**
	 * Always at left 0 with the fixed id id:progress, so each snapshot has at most one.
	 */
	public final CellInfo createProgressCell(int top, int width) {
		int[] dim = measure(null, ViewType.TYPE_PROGRESS.ordinal(), width, 0);
		return new CellInfo("id:progress", ViewType.TYPE_PROGRESS.ordinal(), null, 0, top, dim[0], top + dim[1]);
	}

	/**
	 * measure cell's size, content hierarchy of the view can be requested to calculate width/height precisely
	 *
	 * @param data        content
	 * @param cellType    cell's type
	 * @param cellWidth   max cell's width
	 * @param borderWidth exact height to use when non-zero (vertical borders)
	 * @return measured {w, h} array
	 */
	public final int[] measure(Item data, int cellType, int cellWidth, int borderWidth) {

		// reuse a pooled holder or create a new one
		VH holder = (VH) recyclerView.getRecycledViewPool().getRecycledView(cellType);
		// Types with a pool limit of zero, such as big-box ads, get a new holder on every measure.
		if(holder == null) {
			holder = createViewHolder(recyclerView, cellType);
		}

		// calculate layout
		try {
			View view = holder.itemView;

			// allows content manually to change any sizes
			holder.inInitState = true;
			holder.environment = environment;
			holder.availableWidth = cellWidth;
			holder.bind(data, 0);

			// calculate sizes w/o breakpoints
			int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
			// A spec of 0 is UNSPECIFIED, so unless a height is set below, the view reports its
			// content height.
			int childHeightMeasureSpec = 0;

			if(borderWidth != 0) {
				childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(borderWidth, MeasureSpec.EXACTLY);
			}
			else {
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				// Fixed layout heights are honored exactly; MATCH_PARENT and WRAP_CONTENT are
				// negative and fall back to unspecified.
				if(layoutParams != null && layoutParams.height >= 0) {
					childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
				}
			}

			view.measure(childWidthMeasureSpec, childHeightMeasureSpec);

			// drop holder to cache
			recyclerView.getRecycledViewPool().putRecycledView(holder);

			// A view that measures to zero width gets zero height too, so it takes no vertical
			// space.
			return new int[]{view.getMeasuredWidth(), view.getMeasuredWidth() <= 0 ? 0 : view.getMeasuredHeight()};

		}
		finally {
			holder.unbind();
			holder.inInitState = false;
			holder.environment = null;
		}
	}

	public PageBuilderAPIResponse getLayout() {
		return layout;
	}

	public int getWidth() {
		return width;
	}

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		VH holder;
		Context ctx = parent.getContext();
		// View type ints are ordinals; banner, right-rail, leaderboard, chain, column and none
		// types reach the default blank view. Cases that cast environment require a
		// DefaultEnvironment.
		ViewType type = ViewType.values()[viewType];
		switch(type) {
			case TYPE_AD_FLEX:
			case TYPE_AD_NATIVE:
			case TYPE_DYNAMIC_VIEW:
				// this view will be never rendered
				holder = new VH(new View(ctx));
				break;
			case TYPE_HOMEPAGE_STORY:
			case TYPE_STORY:
				View v = inflater.inflate(R.layout.grid_cell_story, parent, false);
				holder = new StoryViewHolder(StoryViewHolder.StoryType.HOMEPAGE, v, ((DefaultEnvironment)environment).getHeadlinesIconProvider());
				break;
			case TYPE_STORY_LIST_STORY:
				holder = new StoryViewHolder(StoryViewHolder.StoryType.STORY_LIST, inflater.inflate(R.layout.grid_cell_story, parent, false), ((DefaultEnvironment)environment).getHeadlinesIconProvider());
				break;
			case TYPE_PROGRESS:
				holder = new ProgressViewHolder(inflater.inflate(R.layout.grid_progress_item, parent, false));
				break;
			case TYPE_BORDER_VERTICAL:
				holder = new BorderViewHolder(inflater.inflate(R.layout.sf_border_item, parent, false), true);
				break;
			case TYPE_BORDER_HORIZONTAL:
				holder = new BorderViewHolder(inflater.inflate(R.layout.sf_border_item, parent, false), false);
				break;
			case TYPE_LIVE_IMAGE:
			case TYPE_ELECTIONS_LIVE_IMAGE:
				holder = new LiveImageViewHolder(inflater.inflate(R.layout.sf_module_live_elections_map, parent, false));
				break;
			case TYPE_LIST_CARD:
				holder = new ListCardViewHolder(inflater.inflate(R.layout.sf_list_card, parent, false), ((DefaultEnvironment)environment).getHeadlinesIconProvider());
				break;
			case TYPE_LIVE_VIDEO:
				holder = new LiveVideoViewHolder(inflater.inflate(R.layout.live_video_overlay, parent, false));
				break;
			case TYPE_LIVE_VIDEO_BAR:
				holder = new LiveVideoBarViewHolder(inflater.inflate(R.layout.live_video_overlay, parent, false));
				break;
			case TYPE_BREAKING:
				holder = new BreakingNewsViewHolder(inflater.inflate(R.layout.breaking_news_overlay, parent, false));
				break;
			case TYPE_LIVE_BLOG_PRIME_TIME:
				holder = new LiveblogViewHolder(inflater.inflate(R.layout.sf_module_live_blog, parent, false));
				break;
			case TYPE_AD_BIG_BOX:
				Context applicationContext = ctx.getApplicationContext();
				// Ad suppression is checked through the application context; if it is not a
				// SectionApplication, ads are shown.
				if ((applicationContext instanceof SectionApplication) && ((SectionApplication) applicationContext).shouldSuppressAds()) {
					// ads are suppressed, fall back to an empty view
					holder = new VH(new View(ctx));
				} else {
					holder = new AdBigBoxViewHolder(((DefaultEnvironment) environment).getSectionLayoutView().adViewFactory.getAdBigBoxVew(parent));
				}
				break;
			case TYPE_AD_STORY_LIST:
				holder = new StoryListAdViewHolder(((DefaultEnvironment) environment).getSectionLayoutView().adViewFactory.getAdStoryListView(parent));
				break;
			case TYPE_LABEL:
				holder = new LabelViewHolder(inflater.inflate(R.layout.grid_cell_label, parent, false));
				break;
			case TYPE_SCOREBOARD:
				holder = new ScoreboardViewHolder(inflater.inflate(R.layout.scoreboard_card, parent, false));
				break;
			case TYPE_OLYMPICS_MEDALS:
				holder = new OlympicsMedalsViewHolder(inflater.inflate(R.layout.olympics_medal_holder, parent, false));
				break;
			case TYPE_PODCAST_HOME:
				holder = new PodcastHomeViewHolder(inflater.inflate(R.layout.podcast_home_view_holder, parent, false));
				break;
			default:
				holder = new VH(new View(ctx));
				break;
		}
		return holder;
	}

	/**
	 * Big-box ad holders stay bound here so the view cached in adViews stays intact for the cache
	 * extension; releaseViewCacheExtensions unbinds them.
	 */
	@Override
	public void onViewRecycled(VH holder) {
		// check for ad views and do NOT call unbind for exact ad views because they are unbound in releaseViewCacheExtensions
		if(! (holder instanceof AdBigBoxViewHolder)) {
			super.onViewRecycled(holder);
			holder.unbind();
			holder.environment = null;
		}
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		// Stops an unfinished build so its runnable stops reposting after detach.
		if(subscription != null) {
			subscription.unsubscribe();
			subscription = null;
		}
	}

	@Override
	public void onBindViewHolder(VH holder, int position) {
		holder.environment = environment;
		holder.cellInfo = items.get(position);
		holder.bind(holder.cellInfo.data, position);
		// The ad view is cached under this adapter position, which the cache extension returns
		// when the same position is laid out again.
		if (holder instanceof AdBigBoxViewHolder) {
			adViews.put(position, ((AdBigBoxViewHolder) holder).adView.getView());
		}
	}

	@Override
	public int getVerticalBorderWidth() {
		return borderSizeThin;
	}

	/**
	 * Builds a standalone, fully bound view outside the recycler; the holder is neither pooled nor
	 * recycled.
	 */
	public View makePopupView(Feature feature) {
		VH holder = onCreateViewHolder(recyclerView, getItemType(feature));
		holder.environment = environment;
		holder.inInitState = false;
		holder.bind(feature, 0);
		return holder.itemView;
	}

	/**
	 * Unbinds the holder behind each cached ad view, then empties the cache so stale positions are
	 * not reused for a new model.
	 */
	public void releaseViewCacheExtensions() {
		if (adViews != null) {
			for (int index = 0; index < adViews.size(); index++) {
				View adView = adViews.get(adViews.keyAt(index));
				RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(adView);
				if (viewHolder instanceof AdBigBoxViewHolder) {
					((AdBigBoxViewHolder) viewHolder).unbind();
				}
			}
			adViews.clear();
		}
	}

	/**
	 * Applies each type's cached count, then overrides big-box ads to zero so their holders never
	 * come from the pool.
	 */
	public void updateViewPoolLimits(RecycledViewPool pool) {
		if (pool != null) {
			for (ViewType type : ViewType.values()) {
				pool.setMaxRecycledViews(type.ordinal(), type.getCachedViewCount());
			}
			// we should not use view pool since we need individual view for each ad.
			pool.setMaxRecycledViews(ViewType.TYPE_AD_BIG_BOX.ordinal(), 0);
		}
	}
}
