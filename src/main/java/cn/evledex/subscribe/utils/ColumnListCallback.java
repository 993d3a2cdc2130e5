/*
 * Receives the column list; ColumnListParser passes true with the list, or false with null.
 */
package cn.evledex.subscribe.utils;

import java.util.List;

import cn.evledex.subscribe.model.RecommendEntity;

public interface ColumnListCallback {
    void onResult(boolean success, List<RecommendEntity> list);
}
