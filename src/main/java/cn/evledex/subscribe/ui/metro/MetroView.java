/*
 * A scrollable ViewGroup that packs item views into a grid of equal cells, where each item can
 * span several rows and columns. Items are placed first-fit: findSlot scans an occupancy map from
 * cell index to item index, and markOccupied records the chosen block, so the grid grows along the
 * scroll axis (columns when horizontal, rows when vertical). onMeasure derives the cell size from
 * the view size and the visible row and column counts, and onLayout positions each child from its
 * cells. Touch handling drags the content, then a Scroller snaps it to a cell boundary, stepping
 * one cell on a fast fling. Taps and long presses map the last touch point through the occupancy
 * map to an item index for listeners, and every computeScroll pass tells the image adapter to load
 * or clear each item's image by visibility.
 */
package cn.evledex.subscribe.ui.metro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Scroller;

import cn.evledex.subscribe.ui.metro.adapter.MetroImageAdapter;
import cn.evledex.subscribe.ui.metro.adapter.MetroItemHolder;
import cn.evledex.subscribe.ui.metro.adapter.PlacedMetroItem;

import java.util.ArrayList;
import java.util.HashMap;

public class MetroView extends ViewGroup implements View.OnClickListener,
		View.OnLongClickListener {

	/**
	 * Shared by every added child; onLayout sets each child's bounds from its cells whatever these
	 * params say.
	 */
	private static final LayoutParams matchParams = new LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	private Scroller scroller;
	private Orientation orientation = Orientation.Horizontal;

	private float downX;
	private float lastX;
	private float lastY;
	private int touchSlop;

	/**
	 * Cells that fit in the view, rows by height and columns by width; onMeasure divides the view
	 * size by these counts.
	 */
	protected int visibleRows = 5;
	protected int visibleCols = 2;
	/**
	 * Page currently snapped to, in cells; onMeasure scrolls back to it after each measure.
	 */
	private int currentRow = 0;
	private int currentCol = 0;
	/**
	 * Extent of placed content in cells, used by snapTo to keep the visible window inside the
	 * content.
	 */
	protected int totalRows = 0;
	protected int totalCols = 0;

	private int cellHeight;
	private int cellWidth;
	private int cellSpacing;
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

	private PageChangeListener pageListener;
	private OnItemClickListener itemClickListener;
	private OnItemLongClickListener itemLongClickListener;
	private VelocityTracker velocityTracker;

	protected ArrayList<PlacedMetroItem> items = new ArrayList<PlacedMetroItem>();

	private boolean horizontal = true;
	private int occupiedRows = 0;
	private int occupiedCols = 0;

	private int touchX = 0;
	private int touchY = 0;

	/**
	 * Maps a cell index to the position in items of the item covering it; horizontal layouts
	 * number cells column by column, vertical ones row by row.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Integer> occupiedCells = new HashMap<Integer, Integer>();
	MetroImageAdapter itemBuilder;
	/**
	 * Cleared while updateItemVisibility runs, so a computeScroll call reached during that loop
	 * skips the refresh.
	 */
	boolean autoUpdate = true;

	public MetroView(Context context) {
		this(context, null);
	}

	public MetroView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MetroView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		setListeners();
		init(context);

	}

	/**
	 * Returns -1 for a free cell. Example with 5 visible rows in horizontal mode: row 3, column 2
	 * gives key 5 * 2 + 3 = 13.
	 */
	private int getCellItemIndex(int row, int col, HashMap<Integer, Integer> occupies) {
		int index;
		if (horizontal)
			index = visibleRows * col + row;
		else
			index = visibleCols * row + col;

		return occupies.containsKey(index) ? occupies.get(index) : -1;
	}

	private void markOccupied(int row, int rowSpan, int col, int colSpan,
              int newItemIndex) {

		// Grows the used extent along the scroll axis only; the other axis is fixed by the visible
		// count.
		if (horizontal)
			occupiedCols = Math.max(occupiedCols, col + colSpan);
		else
			occupiedRows = Math.max(occupiedRows, row + rowSpan);

		for (int i = col; i < col + colSpan; i++) {

			for (int j = row; j < row + rowSpan; j++) {

				int index;

				if (horizontal)
					index = visibleRows * i + j;
				else
					index = visibleCols * j + i;

				// Any earlier mapping for this cell is overwritten.
				occupiedCells.put(index, newItemIndex);
			}
		}
	}

	/**
	 * Finds a fresh slot for an item already in items and records it under its existing index;
	 * used when the grid is rebuilt.
	 */
	private void placeItem(int newItemIndex, PlacedMetroItem metroItem) {
		int[] slot = findSlot(metroItem.getItemView(),
				metroItem.getRowSpan(), metroItem.getColumnSpan());

		markOccupied(slot[0], metroItem.getRowSpan(), slot[1],
				metroItem.getColumnSpan(), newItemIndex);

		metroItem.setPosition(slot[0], slot[1]);
	}

	private void init(Context context) {

		// Callers re-add children after a reset, so the old views go together with the occupancy
		// map.
		if (this.getChildCount() > 0) {
			this.removeAllViews();
		}

		scroller = new Scroller(context);
		final android.view.ViewConfiguration configuration = android.view.ViewConfiguration
				.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		occupiedRows = 0;
		occupiedCols = 0;
		occupiedCells.clear();
	}

	private void findSlotVertical(View item, int rowSpan, int colSpan, int[] slot) {
		boolean found = false;

		// occupied stays true only while every cell of the candidate block is free, and the first
		// such block in row-major order wins.
		for (int i = 0; i < occupiedRows; i++) {
			for (int j = 0; j < visibleCols; j++) {

				// A block that would cross the right edge is skipped, and any larger start column
				// would overflow too, so this row ends here.
				if (j + colSpan > visibleCols)
					break;

				boolean occupied = true;

				for (int row = i; row < i + rowSpan; row++) {

					for (int col = j; col < j + colSpan; col++) {

						int occupy = col + visibleCols * row;

						if (occupiedCells.containsKey(occupy)) {
							occupied = false;
							break;
						}
					}

					if (!occupied)
						break;
				}

				if (occupied) {
					slot[0] = i;
					slot[1] = j;
					found = true;
					break;
				}

			}

			if (found)
				break;
		}

		// No gap fits, so the item starts a new row below all used rows, at column 0.
		if (!found) {
			slot[0] = occupiedRows;
			slot[1] = 0;

		}
	}

	private int[] findSlot(View item, int rowSpan, int colSpan) {

		// Rejects a null view, and spans larger than the fixed axis, which could never fit.
		if (item == null) {
			throw new IllegalArgumentException("invalid item");
		}

		int[] slot = new int[2];

		if (horizontal) {
			if (rowSpan > visibleRows)
				throw new IllegalArgumentException("invalid row span");

			findSlotHorizontal(item, rowSpan, colSpan, slot);
		} else {
			if (colSpan > visibleCols)
				throw new IllegalArgumentException("invalid col span");

			findSlotVertical(item, rowSpan, colSpan, slot);
		}
		return slot;
	}

	private int getItemAtPoint(int x, int y) {

		// Touch coordinates are relative to the view, so the scroll offset is added to reach
		// content coordinates; a point in a spacing gap gives -1.
		int col = columnAt(getScrollX() + x);
		int row = rowAt(getScrollY() + y);


		if (col == -1 || row == -1) {
			return -1;
		}

		return getCellItemIndex(row, col, occupiedCells);
	}

	private void findSlotHorizontal(View item, int rowSpan, int colSpan, int[] slot) {

		boolean found = false;

		// Same first-fit scan as findSlotVertical with axes swapped: columns are walked first,
		// then rows within each column, and a block may run past occupiedCols into unused cells.
		for (int i = 0; i < occupiedCols; i++) {
			for (int j = 0; j < visibleRows; j++) {

				if (j + rowSpan > visibleRows)
					break;

				boolean occupied = true;

				for (int row = j; row < j + rowSpan; row++) {

					for (int col = i; col < i + colSpan; col++) {

						int occupy = row + visibleRows * col;

						if (occupiedCells.containsKey(occupy)) {
							occupied = false;
							break;
						}
					}

					if (!occupied)
						break;
				}

				if (occupied) {
					slot[0] = j;
					slot[1] = i;
					found = true;
					break;
				}

			}

			if (found)
				break;
		}

		// Nothing fits within the used columns, so the item opens a new column at row 0.
		if (!found) {
			slot[0] = 0;
			slot[1] = occupiedCols;
		}
	}

	/**
	 * Grows totalRows and totalCols to cover the item's far edge; they never shrink here.
	 */
	private void updateExtent(PlacedMetroItem item) {

		if (totalRows < item.getRow() + item.getRowSpan())
			totalRows = item.getRow() + item.getRowSpan();

		if (totalCols < item.getColumn() + item.getColumnSpan())
			totalCols = item.getColumn() + item.getColumnSpan();

	}

	private int getItemAtTouch() {
		return getItemAtPoint(touchX, touchY);
	}

	/**
	 * Listening on the view itself lets the super call in onTouchEvent report taps and long
	 * presses, which are then mapped to items.
	 */
	private void setListeners() {

		this.setOnClickListener(this);
		this.setOnLongClickListener(this);
	}

	/**
	 * Steps by one pitch (cellWidth + cellSpacing) from xpos. With width 100 and
	 * spacing 10, xpos 125 gives 125, then 15, so column 1. Returns -1 when the remainder is
	 * negative.
	 */
	protected int columnAt(int xpos) {

		int index = 0;
		int width = xpos;

		while (width >= 0) {
			if (width < cellWidth)
				return index;

			width -= cellWidth + cellSpacing;
			++index;
		}

		return -1;
	}

	/**
	 * Rounds the scroll offset to the nearest cell pitch. With cellWidth 100, spacing 10 and
	 * scrollX 160: (160 + 55) / 110 = 1.
	 */
	public void snapToNearest() {

		int targetRow = (getScrollY() + (cellHeight + cellSpacing) / 2)
				/ (cellHeight + cellSpacing);

		int targetCol = (getScrollX() + (cellWidth + cellSpacing) / 2)
				/ (cellWidth + cellSpacing);

		snapTo(targetRow, targetCol);
	}

	public void snapTo(int row, int col) {

		int targetRow = row < 0 ? 0 : row;
		int targetCol = col < 0 ? 0 : col;

		Log.d("MetroView",
				String.format("snap to row:%d, col:%d", targetRow, targetCol));

		// Horizontal keeps row 0 and clamps the column so the window ends at the last content
		// column; with totalCols 6 and 2 visible columns, column 5 becomes 4.
		if (orientation == Orientation.Horizontal) {
			targetRow = 0;
			if (visibleCols + targetCol > totalCols) {
				targetCol = Math.max((totalCols - visibleCols), 0);
			}
		}

		else if (orientation == Orientation.Vertical) {
			targetCol = 0;
			if (visibleRows + targetRow > totalRows) {
				targetRow = Math.max((totalRows - visibleRows), 0);
			}
		}

		else if (orientation == Orientation.All) {

			if (visibleRows + targetRow > totalRows) {
				targetRow = Math.max((totalRows - visibleRows), 0);
			}

			if (visibleCols + targetCol > totalCols) {
				targetCol = Math.max((totalCols - visibleCols), 0);
			}
		}

		int destX = targetCol * (cellWidth + cellSpacing);
		int destY = targetRow * (cellHeight + cellSpacing);

		boolean changed = false;

		// Each coordinate that differs is turned into an offset from the current scroll position
		// for startScroll.
		if (getScrollX() != destX) {
			destX -= getScrollX();
			changed = true;
		}

		if (getScrollY() != destY) {
			destY -= getScrollY();
			changed = true;
		}

		// if the destination is the same as the current scroll state
		// just return;
		if (!changed)
			return;

		// Duration is twice the larger distance in pixels, taken as milliseconds; computeScroll
		// then drives the animation frame by frame.
		scroller.startScroll(getScrollX(), getScrollY(), destX, destY,
				Math.max(Math.abs(destX), Math.abs(destY)) * 2);

		// The page is updated only when a scroll starts, so the early return above keeps the old
		// page.
		this.currentRow = targetRow;
		this.currentCol = targetCol;

		invalidate();
	}

	public void addItem(MetroItemHolder item) {
		// The holder's getRow and getColumn values go to findSlot as spans and to PlacedMetroItem
		// beside the found slot.
		int[] slot = findSlot(item.getItemView(), item.getRow(), item.getColumn());

		PlacedMetroItem placedItem = new PlacedMetroItem(item.getItemView(), slot[0], item.getRow(), slot[1], item.getColumn());
		addPlacedItem(placedItem);
	}

	public void addPlacedItem(PlacedMetroItem item) {
		// Adding to items first makes items.size() - 1 the index stored in the occupancy map,
		// keeping map and list aligned.
		items.add(item);
		markOccupied(item.getRow(), item.getRowSpan(), item.getColumn(), item.getColumnSpan(), items.size() - 1);
		addView(item.getItemView(), matchParams);

		updateExtent(item);
	}

	/**
	 * Works like columnAt. With cellHeight 80 and spacing 10: ypos 95 leaves 5, so row 1; ypos 85
	 * leaves -5 after one step, a point in the gap, so -1.
	 */
	protected int rowAt(int ypos) {

		int index = 0;
		int height = ypos;

		while (height >= 0) {
			if (height < cellHeight)
				return index;

			height -= cellHeight + cellSpacing;
			++index;
		}

		return -1;
	}


	/**
	 * Items whose view is not shown get their image cleared, the others get it loaded with their
	 * index in items; itemBuilder must be set through setMetroItemBuilder first.
	 */
	public void updateItemVisibility() {
		autoUpdate = false;
		int mh = getMeasuredHeight();
		int h = getHeight();
		Log.d("MetroView", String.format("mh:%s|h:%s", mh, h));
		
		int index = 0;

		for (PlacedMetroItem item : items) {
			if (!item.getItemView().isShown()) {
				itemBuilder.clearImage(item);
			} else {
				itemBuilder.loadImage(item, index);
			}

			index++;
		}
		autoUpdate = true;
	}

	@Override
	public void computeScroll() {
		// While the animation runs, each pass moves to the next offset and requests another frame,
		// which calls computeScroll again.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		// Runs on every pass, animated or not, so image loading follows each redraw.
		if (autoUpdate)
			updateItemVisibility();
	}

	/**
	 * Fires only when the finger moved less than touchSlop horizontally; downX is recorded in
	 * onInterceptTouchEvent and touchX in onTouchEvent.
	 */
	@Override
	public void onClick(View v) {

		// once a click is called, check whether itemClickListener exists
		// check to see whether it was an item that was clicked.
		if (itemClickListener != null
				&& Math.abs(downX - touchX) < touchSlop) {

			int index = getItemAtTouch();

			if (index != -1)
				itemClickListener.onItemClick(this, items.get(index)
						.getItemView(), index);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		final int action = ev.getAction();
		// Once dragging, moves are claimed without further checks.
		if ((action == MotionEvent.ACTION_MOVE)
				&& (scrollState != OnScrollListener.SCROLL_STATE_IDLE)) {

			return true;
		}

		float x = ev.getX();
		switch (action) {
			case MotionEvent.ACTION_MOVE:
				// lastX is not updated on moves here, so this is the total travel since the down
				// event.
				final float dx = Math.abs(lastX - x);

				if ((int) dx > touchSlop) {
					scrollState = OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
				}
				break;

			case MotionEvent.ACTION_DOWN:
				lastX = x;
				downX = x;
				// A down during a running scroll animation is taken at once, so the finger can
				// catch the moving content.
				scrollState = scroller.isFinished() ? OnScrollListener.SCROLL_STATE_IDLE
						: OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				scrollState = OnScrollListener.SCROLL_STATE_IDLE;
				break;
		}

		// Returning true routes the rest of the gesture to onTouchEvent instead of the children.
		return scrollState != OnScrollListener.SCROLL_STATE_IDLE;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int count = items.size();

		// Every child must be an entry in items; views added any other way make layout fail.
		if (count != getChildCount())
			throw new IllegalArgumentException("contain unrecorded child");

		for (int i = 0; i < count; i++) {

			PlacedMetroItem metroItem = items.get(i);
			View child = metroItem.getItemView();

			if (child.getVisibility() != GONE) {

				// Children are laid out in content coordinates and the scroll offset shifts them.
				// With cellWidth 100, spacing 10, column 2 and span 2: left 220, right 220 + 220 -
				// 10 = 430.
				int left = (cellWidth + cellSpacing) * metroItem.getColumn();
				int top = (cellHeight + cellSpacing) * metroItem.getRow();
				int right = left
						+ (cellWidth + cellSpacing)
						* metroItem.getColumnSpan() - cellSpacing;
				int bottom = top
						+ (cellHeight + cellSpacing)
						* metroItem.getRowSpan() - cellSpacing;

				child.layout(left, top, right, bottom);
			}
		}
	}

	/**
	 * Mirrors onClick for long presses and always returns true, consuming the long press even when
	 * no item is hit.
	 */
	@Override
	public boolean onLongClick(View v) {

		// once a long press is called, check whether itemLongClickListener
		// exists
		// check to see whether it was an item that was clicked.
		if (itemLongClickListener != null
				&& Math.abs(downX - touchX) < touchSlop) {

			int index = getItemAtTouch();

			if (index != -1)
				itemLongClickListener.onItemLongClick(this, items.get(index)
						.getItemView(), index);
		}

		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// Cell size leaves room for the gaps between visible cells: width 210, spacing 10 and 2
		// columns give (210 - 10) / 2 = 100.
		cellHeight = (height - (visibleRows - 1) * cellSpacing) / visibleRows;
		cellWidth = (width - (visibleCols - 1) * cellSpacing) / visibleCols;

		int count = items.size();

		for (int i = 0; i < count; i++) {

			PlacedMetroItem metroItem = items.get(i);

			View child = metroItem.getItemView();

			// Each child is measured exactly to its spanned cells plus the gaps inside the span.
			int cWidth = MeasureSpec.makeMeasureSpec(
					(cellWidth + cellSpacing) * metroItem.getColumnSpan()
							- cellSpacing, MeasureSpec.EXACTLY);

			int cHeight = MeasureSpec.makeMeasureSpec(
					(cellHeight + cellSpacing) * metroItem.getRowSpan()
							- cellSpacing, MeasureSpec.EXACTLY);

			child.measure(cWidth, cHeight);
		}

		// Re-aligns the scroll with the current page after the cell size changes.
		scrollTo((cellWidth + cellSpacing) * currentCol,
				(cellHeight + cellSpacing) * currentRow);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// The tracker is obtained on the first event of a gesture and recycled on ACTION_UP.
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();

		velocityTracker.addMovement(ev);
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();

		touchX = (int) x;
		touchY = (int) y;

		// lk carries the vertical coordinate; Horizontal zeroes it and Vertical zeroes x, so the
		// zeroed axis yields no delta and drags move only along the allowed axis.
		float lk = 0;

		if (orientation == Orientation.Horizontal)
			lk = 0;
		else if (orientation == Orientation.Vertical) {
			lk = y;
			x = 0;

		} else
			lk = y;

		int dx;
		int dy;
		switch (action) {

		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				// Touching stops a running snap so the drag starts from where the content is.
				scroller.abortAnimation();
			}

			lastX = x;
			lastY = lk;
			Log.d("MetroView", "ACTION_DOWN");
			break;

		case MotionEvent.ACTION_CANCEL:
			scrollState = OnScrollListener.SCROLL_STATE_IDLE;
			Log.d("MetroView", "ACTION_CANCEL");
			break;

		case MotionEvent.ACTION_MOVE:
			dx = (int) (lastX - x);
			dy = (int) (lastY - lk);

			lastX = x;
			lastY = lk;

			// Drags move the content pixel for pixel without clamping; ACTION_UP snaps it back to
			// a cell.
			scrollBy(dx, dy);

			Log.d("MetroView", "ACTION_MOVE");
			break;
		case MotionEvent.ACTION_UP:

			boolean changed = false;

			VelocityTracker tracker = velocityTracker;
			// Velocity is in pixels per second; 600 is the fling threshold on each axis.
			tracker.computeCurrentVelocity(1000);

			int velocityX = (int) tracker.getXVelocity();
			int velocityY = (int) tracker.getYVelocity();

			int snapRow = currentRow;
			int snapCol = currentCol;

			// A positive velocity (finger moving right or down) goes back one cell, a negative one
			// goes forward, within the content.
			if (velocityX > 600) {

				if (currentCol > 0) {
					snapCol = currentCol - 1;
				}

			} else if (velocityX < -600) {

				if (currentCol < totalCols - 1) {
					snapCol = currentCol + 1;
				}
			}

			if (velocityY > 600) {

				if (currentRow > 0) {
					snapRow = currentRow - 1;
				}

			} else if (velocityY < -600) {
				if (currentRow < totalRows - 1) {
					snapRow = currentRow + 1;
				}
			}

			if (snapRow != currentRow || snapCol != currentCol) {
				int fromRow = currentRow;
				int fromCol = currentCol;
				snapTo(snapRow, snapCol);
				// snapTo may clamp or return early, so the page is compared before and after
				// instead of trusting snapRow and snapCol.
				changed = currentRow != fromRow || currentCol != fromCol;
			} else
				snapToNearest();

			if (changed) {
				// Only a fling that moves the page is reported; snapToNearest after a slow drag is
				// not.
				if (pageListener != null)
					pageListener.onPageChanged(currentRow, currentCol);
			}

			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}

			scrollState = OnScrollListener.SCROLL_STATE_IDLE;
			Log.d("MetroView", "ACTION_UP");
			break;
		}

		// The super call lets View detect click and long click, which reach onClick and
		// onLongClick.
		return super.onTouchEvent(ev);
	}

	/**
	 * A null list is ignored and null holders are skipped; the occupancy map and child views are
	 * rebuilt from scratch in list order.
	 */
	public void setAutoFillMetroItems(ArrayList<MetroItemHolder> metroItems) {

		if (metroItems != null) {

			init(this.getContext());
			items.clear();

			for (MetroItemHolder item : metroItems) {

				if (item != null)
					addItem(item);
			}
		}
	}

	public void setMereoListener(PageChangeListener listener) {
		pageListener = listener;
	}

	public void setMetroItemBuilder(MetroImageAdapter builder) {
		this.itemBuilder = builder;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {

		itemLongClickListener = listener;
	}

	public void setOrientation(Orientation orientation) {

		// Only Horizontal and Vertical are accepted; items already placed keep their cells until
		// setVisibleItems rebuilds the grid.
		if (orientation != Orientation.Horizontal
				&& orientation != Orientation.Vertical)
			throw new IllegalArgumentException("invalid orientation type");

		this.orientation = orientation;

		if (orientation == Orientation.Horizontal)
			horizontal = true;

		else if (orientation == Orientation.Vertical)
			horizontal = false;

	}

	/**
	 * A zero keeps the current count and a negative one throws. All listed items are re-placed in
	 * order and their views re-added, the extent along the scroll axis is reset from the new
	 * occupancy, and the view snaps to the origin.
	 */
	public void setVisibleItems(int row, int col) {

		if (row < 0 || col < 0)
			throw new IllegalArgumentException("visible count < 0");

		if (row != 0)
			visibleRows = row;

		if (col != 0)
			visibleCols = col;

		init(this.getContext());

		for (int i = 0; i < items.size(); i++) {
			placeItem(i, items.get(i));
			addView(items.get(i).getItemView(), matchParams);
		}

		if (horizontal)
			totalCols = occupiedCols;
		else
			totalRows = occupiedRows;

		snapTo(0, 0);
	}
}
