/*
 * Main-thread handler that runs after the detail screen asks for more articles. It closes the
 * refresh dialog and reads the next page of up to 10 articles for the column from the DAO. It
 * appends them to the shared article list, then replaces the current detail screen with one for
 * the first new article. If the DAO has nothing new, it only shows a toast.
 */
package cn.evledex.subscribe.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.List;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.model.ArticleEntry;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.SubscribeUtils;

class DetailLoadHandler extends Handler {

	final MagazineContentDetailActivity detailActivity;

	DetailLoadHandler(MagazineContentDetailActivity activity) {
		detailActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// This is the index of the last article before appending, so oldSize + 1 is the first new
		// one. For example, with 20 loaded, oldSize is 19 and index 20 is opened.
		int oldSize = detailActivity.articles.size() - 1;
        if(detailActivity.refreshDialog!=null&&detailActivity.refreshDialog.isShowing()){
            detailActivity.refreshDialog.dismiss();
        }
        // Cleared before the query, so another load can start even when this one finds nothing.
        detailActivity.isLoading = false;
		// The current list size is the offset, so each call reads the page right after what is
		// already loaded.
		List<ArticleEntry> tempList = detailActivity.articleDao.queryArticles(
				detailActivity.columnId, detailActivity.articles.size(), 10);
        
        if(tempList != null && tempList.size() != 0){
            detailActivity.articles.addAll(tempList);
            // The next detail screen gets this same list object, with the appended articles in it.
            detailActivity.contentInfoList.columns = detailActivity.articles;
        } else {
            Toast.makeText(detailActivity, R.string.no_more_prompt, Toast.LENGTH_SHORT).show();
            // Returning here keeps both branches below from indexing past the end of the list.
            return;
        }
		
		if (msg.what == detailActivity.bodyOffset) {
			int temp = oldSize + 1;
			// The position is saved before finish() replaces this screen.
			detailActivity.saveScrollPosition();
			ActivityNavigator.openMagazineContentDetail(detailActivity,
					detailActivity.articles.get(temp).sourceId,
					detailActivity.articles.get(temp).itemId, temp, false,
					"ContentDetail", true, detailActivity.contentInfoList, temp);
			detailActivity.finish();
		} else if (msg.what == detailActivity.lineCount) {
            // With hasMoreArticles false nothing opens, even though new articles were appended. A
            // toast appears only when offline.
            if(detailActivity.hasMoreArticles){
                int temp = oldSize + 1;
                detailActivity.saveScrollPosition();
                ActivityNavigator.openMagazineContentDetail(detailActivity,
                        detailActivity.articles.get(temp).sourceId,
                        detailActivity.articles.get(temp).itemId, temp, false,
                        "ContentDetail", true, detailActivity.contentInfoList, temp);
                detailActivity.finish();
            } else {
                if(!SubscribeUtils.isNetworkConnected(detailActivity)){
                    Toast.makeText(detailActivity,"没有网络连接，请检查网络设置或稍后重试", Toast.LENGTH_SHORT).show();
                }
                return;
            }
		}
	}
}
