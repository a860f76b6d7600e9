/*
 * Sends stored records of type 6010 one at a time over a socket connection, as their raw data
 * strings. isNeedReport refills an in-memory queue from the database only when the queue is empty,
 * and it reports only while the socket is connected. loadData polls one record, and
 * onSendReportSuccess deletes that record's row.
 */
package com.galvafen.gamedata.b.extra;

import com.galvafen.gamedata.report.ReportTask;
import com.galvafen.gamedata.socket.SocketSender;
import com.galvafen.gamedata.cache.EntityDbHolder;
import com.galvafen.gamedata.cache.entity.CollectDataEntity;
import com.galvafen.sdk.common.database.holder.SQLiteDatabaseHolder;
import com.galvafen.sdk.common.socket.SocketClientManager;
import com.galvafen.sdk.common.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class SocketReportJob extends ReportTask
{

    /**
     * A polled record's row stays in the database until deleteRecord runs, so a record whose send
     * fails returns at the next refill.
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
            queue.addAll(store.queryByTypes(String.valueOf(6010)));
        }
        return queue.size() != 0 && SocketClientManager.get().isConnect();
    }


    public boolean sendReport(String params)
    {
        LogUtils.d("SocketSendMsgHandler send:" + params);
        // The connection is checked again here because it can drop after isNeedReport; once
        // SocketSender.send returns, the method reports success.
        if (!SocketClientManager.get().isConnect())
        {
            return false;
        }
        SocketSender.getInstance().send(params);
        return true;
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

    protected String parseRecord(CollectDataEntity collectDataEntity)
    {

        return collectDataEntity.getData();
    }

    @Override
    protected String getUrl()
    {
        // Empty because sendRequest delivers through the socket, so no URL is used.
        return "";
    }

    @Override
    public boolean sendRequest(Object params)
    {
        return sendReport((String) params);
    }

    protected CollectDataEntity pollRecord()
    {
        return queue.poll();
    }
}
