/*
 * Deletes the files at a list of paths on a thread started by ClearOverdueCacheTask.
 */
package cn.evledex.subscribe.utils;

import java.io.File;
import java.util.List;

class DeleteFilesTask implements Runnable
{
	final ClearOverdueCacheTask parent;
	final List paths;
	
	DeleteFilesTask(ClearOverdueCacheTask p, List data)
	{
		this.parent = p;
		this.paths = data;
	}
	
	@Override
	public void run()
	{
		// A null or empty list does nothing, and null or empty paths are skipped.
		if (paths != null)
		{
			if (paths.size() > 0)
			{
				String path;
				for (Object name : paths) 
				{
					
					path = (String) name;
					if (path == null || "".equals(path))
						continue;
					File f = new File(path);
					if (f.exists())
						f.delete();
				}
			}
		}
	}
	
}
