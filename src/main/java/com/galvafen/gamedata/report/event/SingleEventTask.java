/*
 * Sends stored type 5000 rows one at a time over the socket connection rather than HTTP: an
 * in-memory queue is refilled from the database only when empty, each report round polls one
 * entity, wraps it with the app fields and sends it, and the row is deleted once handed to the
 * socket sender.
 */
package com.galvafen.gamedata.report.event;

import com.alibaba.fastjson.JSON;
import com.galvafen.gamedata.cache.EntityDbHolder;
import com.galvafen.gamedata.cache.entity.CollectDataEntity;
import com.galvafen.gamedata.report.ReportTask;
import com.galvafen.gamedata.socket.SocketSender;
import com.galvafen.sdk.common.database.holder.SQLiteDatabaseHolder;
import com.galvafen.sdk.common.socket.SocketClientManager;
import com.galvafen.sdk.common.utils.MapUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class SingleEventTask extends ReportTask<CollectDataEntity, Map> {
    private LinkedBlockingQueue<CollectDataEntity> queue = new LinkedBlockingQueue();
    EntityDbHolder dbHolder = SQLiteDatabaseHolder.getInstance().decorateHolder(new EntityDbHolder());

    @Override
    protected void onSendReportSuccess(CollectDataEntity data) {
        deleteEntity(data);
    }

    protected void deleteEntity(CollectDataEntity data) {
        SQLiteDatabaseHolder.getInstance().deleteByPrimaryId(data.getRecordId(), CollectDataEntity.class);
    }

    @Override
    protected void appendCommonParams(Map params) {
        params.putAll(buildAppParams());
        params.put("ic", "TrackEvent");
    }

    @Override
    protected boolean isNeedReport() {
        // Refilling only when empty avoids queueing rows that are already waiting in the queue.
        if (queue.size() == 0) {
            queue.addAll(dbHolder.queryByTypes(String.valueOf(5000)));
        }

        return queue.size() != 0 && SocketClientManager.get().isConnect();
    }

    @Override
    protected CollectDataEntity loadData() {
        return pollEntity();
    }

    @Override
    protected Map generateParams(CollectDataEntity data) {
        return buildEventRequest(data);
    }

    protected Map buildEventRequest(CollectDataEntity data) {
        Map params = JSON.parseObject(data.getData(), Map.class);
        // App fields and ic are merged into the event's own map, replacing any same-named keys it
        // already had.
        appendCommonParams(params);

        Map p = new HashMap();
        p.put("type", 201);
        p.put("data", MapUtils.transformLinkChar(params));
        return p;
    }

    @Override
    public boolean sendRequest(Map request) {
        return sendEvent(request);
    }

    public boolean sendEvent(Map params) {
        if (SocketClientManager.get().isConnect()) {
            SocketSender.getInstance().send(JSON.toJSONString(params));
            // Success is reported as soon as the text is handed to SocketSender, so the row is
            // deleted without this method checking any reply.
            return true;
        }

        // The entity was already polled from the queue; its row stays in the database and is
        // queued again on a later refill.
        return false;
    }

    protected CollectDataEntity pollEntity() {
        return queue.poll();
    }

    @Override
    protected String getUrl() {
        return "";
    }
}
