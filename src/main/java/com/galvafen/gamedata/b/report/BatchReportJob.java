/*
 * Collects stored records of type 1001 into a set. At the first check that finds records, and on
 * every 60th check after that, it sends each record as its own request carrying the base
 * parameters. The set persists across checks; onSendReportSuccess deletes every row in it and
 * clears it, while a partial failure drops only the records already sent.
 */
package com.galvafen.gamedata.b.report;

import com.alibaba.fastjson.JSON;
import com.galvafen.gamedata.report.ReportTask;
import com.galvafen.gamedata.cache.EntityDbHolder;
import com.galvafen.gamedata.cache.entity.CollectDataEntity;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.database.holder.SQLiteDatabaseHolder;

import java.util.HashSet;
import java.util.Map;

public class BatchReportJob extends ReportTask
{
    private int count = 0;

    /**
     * Lets the first check that finds records report at once instead of waiting for a multiple of
     * 60.
     */
    private boolean first = true;

    private HashSet<CollectDataEntity> records = new HashSet<CollectDataEntity>();
    EntityDbHolder store = SQLiteDatabaseHolder.getInstance().decorateHolder(new EntityDbHolder());

    @Override
    protected void onSendReportSuccess(Object data)
    {
        deleteRecords((HashSet<CollectDataEntity>) data);
    }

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
        params.putAll(buildBaseParams());
    }

    @Override
    protected boolean isNeedReport()
    {
        boolean ret = false;
        ++count;

        records.addAll(store.queryByTypes(String.valueOf(1001)));

        if (records.size() > 0)
        {

            // Example: with records present from the start, calls 1, 60 and 120 report. If records
            // first appear on call 60, the modulo branch fires and first stays true, so the next
            // call with records reports too.
            if ((count % 60) == 0)
            {
                ret = true;
            }
            else if (first)
            {
                ret = true;
                first = false;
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
        // Returns the set unchanged; per-record params are built inside sendRequest.
        return data;
    }

    /**
     * Sends every gathered record in a request of its own. When one fails, the records sent before
     * it are deleted and the rest stay for a later report.
     */
    @Override
    public boolean sendRequest(Object request)
    {
        HashSet<CollectDataEntity> sent = new HashSet<CollectDataEntity>();
        for (CollectDataEntity record : (HashSet<CollectDataEntity>) request)
        {
            if (!super.sendRequest(buildParams(record)))
            {
                // Removed from records before deleteRecords, because deleteRecords clears sent;
                // reversing the order would leave the sent records pending.
                records.removeAll(sent);
                deleteRecords(sent);
                return false;
            }
            sent.add(record);
        }
        return true;
    }

    protected Map buildParams(CollectDataEntity record)
    {
        Map params = JSON.parseObject(record.getData(), Map.class);
        // putAll lets base params overwrite record keys of the same name.
        appendCommonParams(params);
        return params;
    }

    @Override
    protected String getUrl()
    {
        return Constant.DATA.URL.REPORT_TIMELY;
    }

    protected HashSet<CollectDataEntity> getRecords()
    {
        return records;
    }
}
