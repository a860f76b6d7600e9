/*
 * Sends stored records of type 1020 one per request, each record's JSON data parsed into a map and
 * posted as is, with no common parameters added. Records are polled from an in-memory queue that
 * is refilled from the database only when empty, and onSendReportSuccess deletes each sent
 * record's row.
 */
package com.galvafen.gamedata.b.report;

import com.alibaba.fastjson.JSON;
import com.galvafen.gamedata.report.ReportTask;
import com.galvafen.gamedata.cache.EntityDbHolder;
import com.galvafen.gamedata.cache.entity.CollectDataEntity;
import com.galvafen.gamedata.utils.ConfigStore;
import com.galvafen.sdk.common.database.holder.SQLiteDatabaseHolder;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class AnalyticsReportJob extends ReportTask
{

    /**
     * Polled records leave the queue but keep their database row until deleteRecord runs, so a
     * failed send is picked up again after the next refill.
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

    }

    @Override
    protected boolean isNeedReport()
    {
        // 先从本地取数据
        if (queue.size() == 0)
        {
            // While the queue holds records, newly stored ones are not picked up until it drains.
            queue.addAll(store.queryByTypes(String.valueOf(1020)));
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
        return JSON.parseObject(collectDataEntity.getData(), Map.class);
    }

    @Override
    protected String getUrl()
    {
        // The target comes from config, falling back to a built-in default when the key is unset.
        return ConfigStore.getInstance().getString("data_key_analytics_url", "https://analytics.example/mg.json");
    }


    protected CollectDataEntity pollRecord()
    {
        return queue.poll();
    }
}
