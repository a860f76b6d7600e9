/*
 * Sends stored records of type 1000 one per request, each record's JSON data merged with the base
 * parameters, to the same URL constant that BatchReportJob uses. Records are polled one at a time
 * from an in-memory queue that is refilled from the database only when empty, and
 * onSendReportSuccess deletes each sent record's row.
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

public class TimelyReportJob extends ReportTask
{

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
        params.putAll(buildBaseParams());
    }

    @Override
    protected boolean isNeedReport()
    {
        // 先从本地取数据
        if (queue.size() == 0)
        {
            // The queue is refilled only once drained, so records stored meanwhile wait until the
            // queue is next empty.
            queue.addAll(store.queryByTypes(String.valueOf(1000)));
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
        // Base params are merged after parsing and overwrite record keys with the same name.
        appendCommonParams(params);
        return params;
    }

    @Override
    protected String getUrl()
    {
        return Constant.DATA.URL.REPORT_TIMELY;
    }


    protected CollectDataEntity pollRecord()
    {
        return queue.poll();
    }
}
