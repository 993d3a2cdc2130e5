/*
 * Parses the column list response into RecommendEntity objects and hands them to a
 * ColumnListCallback. Success needs ReturnCode "0", a positive Size and a non-empty CA array.
 * Every other outcome reports false with a null list, including any JSONException from a missing
 * or mistyped key.
 */
package cn.evledex.subscribe.utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.model.RecommendEntity;
import cn.evledex.subscribe.request.UserVersionRequest;

final class ColumnListParser implements UploadCallback {
    final ColumnListCallback callback;

    ColumnListParser(ColumnListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFinish(UploadEntity entity) {
        JSONObject fd = ((UserVersionRequest) entity).getResult();
        try {
            String returnCode = fd.getString("ReturnCode");
            int size = fd.getInt("Size");
            // Size only gates the parse, and the list length comes from CA, so Size 3 with five CA
            // entries still yields five items.
            if ("0".equals(returnCode) && size > 0) {
                JSONArray ca = fd.getJSONArray("CA");
                if (ca != null && ca.length() > 0) {
                    int len = ca.length();
                    ArrayList<RecommendEntity> list = new ArrayList<RecommendEntity>(len);
                    RecommendEntity subscribeData;
                    for (int i = 0; i < len; i++) {
                        JSONObject object = ca.getJSONObject(i);
                        subscribeData = new RecommendEntity();
                        subscribeData.id = object.getInt("CID");
                        subscribeData.name = object.getString("CN");
                        subscribeData.imageUrl = object.getString("CIU");
                        subscribeData.description = object.getString("CD");
                        subscribeData.createTime = object.getString("CT");
                        subscribeData.sortOrder = object.getInt("ColumnCat");
                        // The first six columns get level 1 and the rest get 0; with eight
                        // entries, indices 0 to 5 are level 1 and indices 6 and 7 are level 0.
                        if (i < 6) {
                            subscribeData.level = 1;
                        } else {
                            subscribeData.level = 0;
                        }
                        list.add(subscribeData);
                    }

                    // One bad entry throws out of the loop into the catch, so the callback never
                    // sees a partial list.
                    callback.onResult(true, list);
                } else {
                    callback.onResult(false, null);
                }
            } else {
                callback.onResult(false, null);
            }
        } catch (JSONException e) {
            callback.onResult(false, null);
            e.printStackTrace();
        }
    }
}
