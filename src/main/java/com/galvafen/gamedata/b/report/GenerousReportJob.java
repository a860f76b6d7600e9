/*
 * Sends stored records of six types, one per request, each record's JSON data merged with the app
 * parameters from buildAppParams. An in-memory queue is refilled from the database only once it is
 * empty, loadData polls one record at a time, and onSendReportSuccess deletes that record's row.
 */
package com.galvafen.gamedata.b.report;

import com.alibaba.fastjson.JSON;
import com.galvafen.gamedata.report.ReportTask;
import com.galvafen.gamedata.cache.EntityDbHolder;
import com.galvafen.gamedata.cache.entity.CollectDataEntity;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.database.holder.SQLiteDatabaseHolder;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class GenerousReportJob extends ReportTask
{

    /**
     * A polled record is out of the queue, but its row stays until deleteRecord runs, so a failed
     * send comes back at the next refill.
     */
    private LinkedBlockingQueue<CollectDataEntity> queue = new LinkedBlockingQueue<CollectDataEntity>();
    EntityDbHolder store =
            SQLiteDatabaseHolder.getInstance().decorateHolder(new EntityDbHolder());

    @Override
    protected void onSendReportSuccess(Object data)
    {
        deleteRecord((CollectDataEntity) data);
    }

    protected void deleteRecord(CollectDataEntity collectDataEntity)
    {
        SQLiteDatabaseHolder.getInstance().deleteByPrimaryId(collectDataEntity.getRecordId(), CollectDataEntity.class);
    }

    @Override
    protected void appendCommonParams(Map params)
    {
        params.putAll(buildAppParams());
    }

    @Override
    protected boolean isNeedReport()
    {
        // 先从本地取数据
        if (queue.size() == 0)
        {
            // All six types are fetched in one query, and their order in the queue follows what
            // queryByTypes returns.
            queue.addAll(store.queryByTypes(
                    String.valueOf(1010)
                    , String.valueOf(1011)
                    , String.valueOf(1013)
                    , String.valueOf(1014)
                    , String.valueOf(1030)
                    , String.valueOf(1040)));
        }
        return queue.size() != 0;
    }

    @Override
    protected Object loadData()
    {
        return pollRecord();
    }

    @Override
    protected Object generateParams(Object data)
    {
        return parseRecord((CollectDataEntity) data);
    }

    protected Map parseRecord(CollectDataEntity collectDataEntity)
    {
        Map params = JSON.parseObject(collectDataEntity.getData(), Map.class);
        // Common params are added after parsing, so an app param overwrites a record key of the
        // same name.
        appendCommonParams(params);
        return params;
    }

    @Override
    protected String getUrl()
    {
        return Constant.DATA.URL.REPORT_GENEROUS;
    }

    protected CollectDataEntity pollRecord()
    {
        return queue.poll();
    }
}
