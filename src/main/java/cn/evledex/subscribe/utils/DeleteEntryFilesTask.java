/*
 * Deletes the cached files of expired entries on a thread started by ClearOverdueCacheTask.
 */
package cn.evledex.subscribe.utils;

import java.io.File;
import java.util.List;

import cn.evledex.subscribe.model.PeriodicalInfo;

class DeleteEntryFilesTask implements Runnable
{
	final ClearOverdueCacheTask parent;
	final List entries;
	
	DeleteEntryFilesTask(ClearOverdueCacheTask p, List data)
	{
		this.parent = p;
		this.entries = data;
	}
	
	@Override
	public void run()
	{
		// 删除所有缓存
		PeriodicalInfo item;
		String cate, cont;
		for (Object entry : entries) 
		{
			// Every element must be a PeriodicalInfo. Its category and author2 fields each hold a
			// file path, and null or empty ones are skipped.
			item = (PeriodicalInfo) entry;
			cate = item.category;
			cont = item.author2;

			if (cate != null && !"".equals(cate))
			{
				File f = new File(cate);
				if (f.exists())
					f.delete();
			}

			if (cont != null && !"".equals(cont))
			{
				File f = new File(cont);
				if (f.exists())
					f.delete();
			}
		}
	}
	
}
