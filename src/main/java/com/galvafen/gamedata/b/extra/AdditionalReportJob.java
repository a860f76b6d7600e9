/*
 * Gathers stored records of type 6000 into one set and, on every tenth check that finds records,
 * posts them all in a single request whose body holds shared device fields and the parsed record
 * list. The set lives in the job across checks: isNeedReport fills it, loadData hands it out as
 * is, and onSendReportSuccess deletes its rows from the database and empties it. A send counts as
 * good when the HTTP response is not empty.
 */
package com.galvafen.gamedata.b.extra;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galvafen.gamedata.GalvaFenGameData;
import com.galvafen.gamedata.report.ReportTask;
import com.galvafen.gamedata.cache.EntityDbHolder;
import com.galvafen.gamedata.cache.entity.CollectDataEntity;
import com.galvafen.gamedata.utils.ConfigStore;
import com.galvafen.sdk.common.http.HttpUtil;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.database.holder.SQLiteDatabaseHolder;
import com.galvafen.sdk.common.utils.GeneralUtils;
import com.galvafen.sdk.common.utils.LogUtils;
import com.galvafen.sdk.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class AdditionalReportJob extends ReportTask
{
    /**
     * Counts every isNeedReport call, whether or not records were found; only its value modulo 10
     * is used.
     */
    private volatile int count = 0;

    /**
     * Pending records shared by the hooks; the set grows on each check and is emptied only by
     * deleteRecords.
     */
    private HashSet<CollectDataEntity> records = new HashSet<CollectDataEntity>();
    EntityDbHolder store = SQLiteDatabaseHolder.getInstance().decorateHolder(new EntityDbHolder());


    @Override
    protected void onSendReportSuccess(Object data)
    {
        deleteRecords((HashSet<CollectDataEntity>) data);
    }

    /**
     * Deletes each record's row by its id, then clears the set; since loadData returns the records
     * field itself, clearing here also empties the pending set.
     */
    protected void deleteRecords(HashSet<CollectDataEntity> records)
    {
        for (CollectDataEntity record : records)
        {
            SQLiteDatabaseHolder.getInstance()
                    .deleteByPrimaryId(record.getRecordId(), CollectDataEntity.class);
        }
        records.clear();
    }

    @Override
    protected void appendCommonParams(Map params)
    {
        // 添加公共数据
        Map device_biz_data = new HashMap();
        // Each value falls back to an empty string when its config key is unset, and all of them
        // are nested under one device_biz_data key rather than merged into params.
        ConfigStore config = ConfigStore.getInstance();
        device_biz_data.put("session_id", GeneralUtils.getSessionId());
        device_biz_data.put("app_id", config.getString("data_key_game_app_id", ""));
        device_biz_data.put("package_id", config.getString("data_key_package_id", ""));
        device_biz_data.put("channel_id", config.getString("data_key_channel_master_id", ""));
        device_biz_data.put("game_channel_id", config.getString("data_key_channel_id", ""));
        device_biz_data.put("mac_original", config.getString("data_key_mac", ""));
        device_biz_data.put("iemi_original", config.getString("data_key_imei", ""));
        device_biz_data.put("openudid_original", config.getString("data_key_devices_id", ""));
        device_biz_data.put("android_original", config.getString("data_key_android_id", ""));
        params.put("device_biz_data", device_biz_data);
    }

    @Override
    protected boolean isNeedReport()
    {
        ++count;
        boolean ret = false;

        // Queries the store on every call, not only when the set is empty.
        records.addAll(store.queryByTypes(String.valueOf(6000)));

        if (records.size() > 0)
        {
            // Example: if records first appear on the 7th call, the method returns false on calls
            // 7 to 9 and true on call 10, then again no sooner than call 20.
            if (count % 10 == 0)
            {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    protected Object loadData()
    {
        return getRecords();
    }

    @Override
    protected Object generateParams(Object data)
    {
        return buildParams((HashSet<CollectDataEntity>) data);
    }

    protected Map buildParams(HashSet<CollectDataEntity> records)
    {
        Map groupParams = new HashMap();
        appendCommonParams(groupParams);

        List list = new ArrayList();
        for (CollectDataEntity record : records)
        {
            // Each record's data is parsed as a JSON object; entries with op_type 10000 get their
            // timestamp set to the current time from GalvaFenGameData, and other entries are sent
            // as stored.
            JSONObject json = JSON.parseObject(record.getData());
            if (json.containsKey("op_type"))
            {
                int op_type = json.getIntValue("op_type");
                if (op_type == 10000)
                {
                    json.put("timestamp" ,Long.valueOf(GalvaFenGameData.getInstance().now()));
                }
            }
            list.add(json);
        }

        groupParams.put("additional_records", list);
        return groupParams;
    }

    public boolean sendReport(Map params)
    {
        LogUtils.i("reportHandler:" + this.getClass().getName());
        LogUtils.i("url: " + getUrl());
        LogUtils.i("params:" + JSON.toJSONString(params));

        // Posts synchronously; only an empty response is treated as failure, and the body is not
        // otherwise checked.
        String httpResponse = HttpUtil.getInstance().httpSynPost(getUrl(), params);

        if (StringUtils.isEmpty(httpResponse))
        {
            LogUtils.d("SupplyJob : httpResponse is empty ,return ");
            return false;
        }

        return true;
    }

    @Override
    protected String getUrl()
    {
        return Constant.DATA.URL.ADDITION;
    }

    @Override
    public boolean sendRequest(Object params)
    {
        return sendReport((Map) params);
    }

    protected HashSet<CollectDataEntity> getRecords()
    {
        return records;
    }
}
