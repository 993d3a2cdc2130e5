/*
 * Wraps a message-list cursor so that rows flagged in the account's MailCache are hidden and
 * cached column overrides replace stored integers. The constructor scans the wrapped cursor once
 * and records, in ascending order, the underlying positions to hide, then rewinds it. Every move
 * goes through moveToPosition, which maps a filtered index to an underlying one by stepping over
 * those recorded rows. getPosition and getCount report the filtered view. getInt prefers a
 * per-message cached value, then a per-root cached value, then the database value.
 */
package com.evledex.thinkmail.lib.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilteredCursor extends CursorWrapper {
	private MailCache   cache;
	private int idColumn;
	private int folderIdColumn;
	private int rootColumn;
	private List<Integer> skippedPositions = new ArrayList<Integer>();
	private int filteredPosition = -1;

	public FilteredCursor(String accountUid, Cursor cursor, Context context) {
		super(cursor);
		cache = MailCache.getInstance(accountUid, context);
		idColumn = cursor.getColumnIndex("id");
		folderIdColumn = cursor.getColumnIndex("folder_id");
		rootColumn = cursor.getColumnIndex("root");
		if (idColumn == -1 || folderIdColumn == -1 || rootColumn == -1) {
			throw new IllegalArgumentException("The supplied cursor needs to contain the following columns: id, folder_id, root");
		}
		// 记录缓存中标记为需要隐藏的行
		while (cursor.moveToNext()) {
			long id = cursor.getLong(idColumn);
			long folderId = cursor.getLong(folderIdColumn);
			// A row is hidden when the cache holds a version for its id equal to the row's
			// folder_id value; positions are added in ascending order, which moveToPosition relies
			// on.
			if (cache.isVersionCurrent(id, folderId)) {
				skippedPositions.add(cursor.getPosition());
			}
		}
		// Rewinds the wrapped cursor, not this wrapper, to before the first row, which matches the
		// initial filteredPosition of -1.
		cursor.moveToFirst();
		cursor.moveToPrevious();
	}

	@Override
	public int getCount() {
		return super.getCount() - skippedPositions.size();
	}

	@Override
	public int getInt(int columnIndex) {
		// id and root come from the current underlying row; a cached string that is not a valid
		// integer makes Integer.valueOf throw NumberFormatException.
		long id = getLong(idColumn);
		long rootId = getLong(rootColumn);
		String columnName = getColumnName(columnIndex);
		String value = cache.getMessageValue(id, columnName);
		if (value != null) {
			return Integer.valueOf(value);
		} else {
			String rootValue = cache.getRootValue(rootId, columnName);
			if (rootValue != null) {
				return Integer.valueOf(rootValue);
			} else {
				return super.getInt(columnIndex);
			}
		}
	}

	@Override
	public int getPosition() {
		return skippedPositions.size() == 0 ? super.getPosition() : filteredPosition;
	}

	@Override
	public boolean move(int offset) {
		return moveToPosition(getPosition() + offset);
	}

	@Override
	public boolean moveToFirst() {
		return moveToPosition(0);
	}

	@Override
	public boolean moveToLast() {
		return moveToPosition(getCount() - 1);
	}

	@Override
	public boolean moveToNext() {
		return moveToPosition(getPosition() + 1);
	}

	@Override
	public boolean moveToPosition(int position) {
		if (skippedPositions.size() == 0) {
			return super.moveToPosition(position);
		} else {
			// Stored even when the move fails, so a move past either end still reports the
			// requested position.
			filteredPosition = position;
			// 将过滤后的位置换算为底层游标的位置，跳过隐藏的行
			Iterator<Integer> i = skippedPositions.iterator();
			while (i.hasNext()) {
				int nextPosition = i.next();
				// Each hidden row at or before the candidate pushes it one further: with hidden
				// rows [1, 3], filtered 2 becomes 3 and then 4, while filtered 1 becomes 2 and
				// stops at 3.
				if (nextPosition > (position)) {
					break;
				} else {
					position++;
				}
			}
			return super.moveToPosition(position);
		}
	}

	@Override
	public boolean moveToPrevious() {
		return moveToPosition(getPosition() - 1);
	}
}
