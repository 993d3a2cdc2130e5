/*
 * Sends a column operation (category id, column id array, operation type) as JSON and then writes
 * the answer into local storage. With sync mode 1 the response is parsed into magazine fee items
 * and merged into the items stored under key "1000000000": new ids are inserted, and ids whose
 * contentHash changed are saved. Any other sync mode parses subscribed columns and, depending on
 * deleteMode, either updates one field per column or saves them all, logging how long that took.
 * The database manager is created in the constructor and used again in onResponse.
 */
package cn.evledex.subscribe.request;

import android.content.Context;
import android.util.Log;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.database.SubscribeItemDao;
import cn.evledex.subscribe.model.MagazineInfo;
import cn.evledex.subscribe.model.SubscribeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ColumnOperationRequest extends BaseRequest {
    private String categoryId = "";
    private String columnIdArray = "";
    private String operationType;
    private int syncMode;
    private List<SubscribeInfo> columnList;
    private SubscribeDbManager dbHelper;
    /**
     * Set only by the seven-argument constructor; the six-argument one leaves it false, so the
     * response saves whole columns.
     */
    private boolean deleteMode = false;

    public ColumnOperationRequest(String sortId, int syncFlag,
                                  String deleteType, String column, UploadCallback uploadCallback,
                                  Context _context) {
        super(_context, uploadCallback);
        syncMode = syncFlag;
        categoryId = sortId;
        operationType = deleteType;
        columnIdArray = column;
        dbHelper = new SubscribeDbManager(_context);
    }

    /**
     * Same as the other constructor, but also takes the flag that switches onResponse to
     * per-column field updates.
     */
    public ColumnOperationRequest(String sortId, int synickFlag,
                                  String deleteType, String column, boolean deleteFlag,
                                  UploadCallback uploadCallback, Context _context) {
        super(_context, uploadCallback);
        syncMode = synickFlag;
        categoryId = sortId;
        operationType = deleteType;
        columnIdArray = column;
        dbHelper = new SubscribeDbManager(_context);
        deleteMode = deleteFlag;
    }

    @Override
    protected void init() {
        url = ApiUrls.columnOperationUrl;
    }


    @Override
    public String getBody() {

        String sendData = "";

        // A JSONException leaves sendData at "", so an empty body is returned rather than null.
        JSONObject operationJson = new JSONObject();
        try {
            operationJson.put("CategoryId", categoryId);
            operationJson.put("ColumnIdArray", columnIdArray);
            operationJson.put("OperationType", operationType);
            sendData = operationJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sendData;
    }

    @Override
    public void onResponse() {
        super.onResponse();
        Log.i("guokun", "colunm==" + responseBody);
        if (syncMode == 1) {
            SubscribeItemDao dao = new SubscribeItemDao(context);
            List<MagazineInfo> storedItems = dao
                    .getItemsByKey("1000000000");
            List<MagazineInfo> returnList = SubscribeParser.parseColumnFees(responseBody);
            List<MagazineInfo> finalMagazineInfo = new ArrayList<MagazineInfo>();
            List<MagazineInfo> processedData = new ArrayList<MagazineInfo>();
            // 新的项插入，已有但有变化的项更新
            for (MagazineInfo info : returnList) {
                // Example: with stored ids [5, 7], a returned item with id 7 and a different
                // contentHash goes to processedData, one with id 7 and the same hash is skipped,
                // and one with id 9 reaches the last index unmatched and goes to
                // finalMagazineInfo.
                if (storedItems != null && storedItems.size() != 0) {
                    for (int i = 0; i < storedItems.size(); i++) {
                        if (info.id == storedItems.get(i).id) {
                            if (!info.contentHash.equals(storedItems.get(i).contentHash)) {
                                processedData.add(info);
                            }
                            break;
                        }
                        // A match always breaks out of the loop first, so reaching this check on
                        // the last index means the id was not found anywhere in storedItems.
                        if (i == storedItems.size() - 1
                                && info.id != storedItems.get(i).id) {
                            finalMagazineInfo.add(info);
                        }
                    }
                } else {
                    // With nothing stored, every returned item counts as new.
                    finalMagazineInfo.add(info);
                }
            }
            // Insert and save are skipped when their lists are empty, so the DAO is only called
            // when there is work to do.
            if (finalMagazineInfo.size() > 0) {
                dao.insertItems(finalMagazineInfo);
            }
            if (processedData.size() > 0) {
                dao.saveItems(processedData);
            }
        } else {

            long start = System.currentTimeMillis();
            columnList = SubscribeParser.parseSubscribedColumns(responseBody, context);
            // When no columns are parsed, nothing is written.
            if (columnList.size() > 0) {
                if (deleteMode) {
                    for (SubscribeInfo element : columnList) {
                        // In delete mode, each column's source is written against its type turned
                        // into a string key, instead of the whole record being saved.
                        dbHelper.updateMagazineField(element.source, element.type + "");
                    }
                } else {
                    dbHelper.saveMagazines(columnList, true);
                }
            }
            long end = System.currentTimeMillis();
            // Elapsed milliseconds converted to seconds; for example, 1500 ms gives 1.5.
            float loadTime = (end - start) / 1000f;

            Log.d("ColumnEntity", "解析栏目数据耗时::" + loadTime);
        }

    }

}
