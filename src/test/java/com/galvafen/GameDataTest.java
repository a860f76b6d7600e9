/*
 * Before each test, ConfigStore, the HTTP base URL and DataCache are prepared from the SDK params
 * of a bare activity. Records go into the cache with a numeric type and are counted back by type
 * from the SQLite holder. reportUntil calls a task repeatedly, so its count shows on which check a
 * job sends. Assertions look at what the local server or socket peer received and at how many
 * records of a type remain stored.
 */
package com.galvafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galvafen.gamedata.b.extra.AdditionalReportJob;
import com.galvafen.gamedata.b.extra.SocketReportJob;
import com.galvafen.gamedata.b.report.AnalyticsReportJob;
import com.galvafen.gamedata.b.report.BatchReportJob;
import com.galvafen.gamedata.b.report.GenerousReportJob;
import com.galvafen.gamedata.b.report.TimelyReportJob;
import com.galvafen.gamedata.cache.DataAddListener;
import com.galvafen.gamedata.cache.DataCache;
import com.galvafen.gamedata.cache.EntityDbHolder;
import com.galvafen.gamedata.cache.entity.CollectDataEntity;
import com.galvafen.gamedata.report.ReportTask;
import com.galvafen.gamedata.report.event.BatchEventTask;
import com.galvafen.gamedata.report.event.SingleEventTask;
import com.galvafen.gamedata.utils.ConfigStore;
import com.galvafen.sdk.GalvaFenSDKParams;
import com.galvafen.sdk.common.database.entity.IEntity;
import com.galvafen.sdk.common.database.holder.SQLiteDatabaseHolder;
import com.galvafen.sdk.common.http.HttpUtil;
import com.galvafen.sdk.common.socket.SocketClientManager;
import com.galvafen.sdk.common.utils.GeneralUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The data module without its schedule (StartTest runs that): each task's report as the schedule
 * calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest extends Stand {

    private Activity activity;

    @Before
    public void startDataModule() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GalvaFenSDKParams params = new GalvaFenSDKParams(activity);
        ConfigStore.getInstance().init(activity, params);
        // The reporting jobs' /data paths are sent relative to the key_server_url setting.
        HttpUtil.getInstance().setBaseUrl(params.getString("key_server_url"));
        DataCache.getInstance().init(activity);
    }

    /**
     * Builds a record with record id 0 and the given type and data. As the first test checks,
     * addData assigns the real id.
     */
    private static CollectDataEntity add(int type, String data) {
        CollectDataEntity entity = new CollectDataEntity(0, data, type, 0);
        DataCache.getInstance().addData(entity);
        return entity;
    }

    /**
     * Counts the stored records of one type through a new EntityDbHolder decorated by the shared
     * SQLite holder; zero means a job deleted what it sent.
     */
    private static int stored(int type) {
        return SQLiteDatabaseHolder.getInstance().decorateHolder(new EntityDbHolder()).queryByTypes(String.valueOf(type)).size();
    }

    /** reports until the server has had that many requests at the path; the number of reports */
    private int reportUntil(ReportTask task, String path, int requests) {
        // The cap stops a job that never sends from looping forever; hitting it returns 100.
        int reports = 0;
        while (server.received(path).size() < requests && reports < 100) {
            task.report(activity);
            reports++;
        }
        return reports;
    }

    @Test
    public void cacheStoresTheRecordAndTellsTheListenerOfItsType() {
        // A one-element array lets the anonymous listener hand back the entity it heard. The empty
        // IEntity added afterwards must not become a second stored row of type 1013.
        CollectDataEntity[] heard = new CollectDataEntity[1];
        DataCache.getInstance().addOnDataAddListener(new DataAddListener() {
            public int getDataType() {
                return 1013;
            }

            public void onDataAdd(IEntity entity) {
                heard[0] = (CollectDataEntity) entity;
            }
        });
        CollectDataEntity entity = add(1013, "{}");
        assertTrue(entity.getRecordId() > 0);
        assertSame(entity, heard[0]);
        DataCache.getInstance().addData(new IEntity() {
        });
        assertEquals(1, stored(1013));
    }

    @Test
    public void timelyReportSendsTheRecordUnderTheBaseParamsAndDeletesIt() {
        add(1000, "{\"role\":\"r1\",\"pn\":\"mine\"}");
        // The record's own fields go into the request, but pn is overridden by the package name
        // and a session id is added.
        new TimelyReportJob().report(activity);
        Map<String, String> sent = server.received("/data/timely").get(0);
        assertEquals("r1", sent.get("role"));
        assertEquals("com.qld.aldzz", sent.get("pn"));
        assertEquals(GeneralUtils.getSessionId(), sent.get("session_id"));
        assertEquals(0, stored(1000));

        // With the server stopped the send fails, and the record stays stored for a later attempt.
        server.stop();
        add(1000, "{}");
        new TimelyReportJob().report(activity);
        assertEquals(1, stored(1000));
    }

    @Test
    public void batchReportSendsEveryRecordOnTheFirstCheckThenOnEverySixtieth() {
        add(1001, "{\"n\":1}");
        add(1001, "{\"n\":2}");
        add(1001, "{\"n\":3}");
        BatchReportJob job = new BatchReportJob();
        // The first call sends all three records. After that the job sends only on every sixtieth
        // call: calls 2 to 59 do nothing and call 60 sends, hence 59. Sorting the n values checks
        // that all five arrived in any order.
        assertEquals(1, reportUntil(job, "/data/timely", 3));
        assertEquals(0, stored(1001));
        add(1001, "{\"n\":4}");
        add(1001, "{\"n\":5}");
        assertEquals(59, reportUntil(job, "/data/timely", 5));
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), server.received("/data/timely").stream().map(sent -> sent.get("n")).sorted().collect(Collectors.toList()));
    }

    @Test
    public void additionalReportSendsAllOnEveryTenthCheckStamped() {
        // The op_type 10000 record's timestamp of 1 must be restamped with a later value at send
        // time. The single request arrives on the tenth call and carries device data with app id
        // 1001 and both records.
        add(6000, "{\"op_type\":10000,\"timestamp\":1}");
        add(6000, "{\"op_type\":1}");
        assertEquals(10, reportUntil(new AdditionalReportJob(), "/data/addition", 1));
        Map<String, String> sent = server.received("/data/addition").get(0);
        assertEquals("1001", JSON.parseObject(sent.get("device_biz_data")).getString("app_id"));
        List<JSONObject> records = JSON.parseArray(sent.get("additional_records"), JSONObject.class);
        assertEquals(2, records.size());
        for (JSONObject record : records) {
            assertTrue(record.getIntValue("op_type") != 10000 || record.getLongValue("timestamp") > 1);
        }
        assertEquals(0, stored(6000));
    }

    @Test
    public void generousAndAnalyticsReportsSendTheirTypes() {
        add(1010, "{\"a\":1}");
        add(1040, "{\"a\":2}");
        add(1020, "{\"a\":3}");
        // Types 1010 and 1040 go out as two generous requests and are deleted, while 1020 stays
        // until the analytics job sends its field plus one more parameter.
        reportUntil(new GenerousReportJob(), "/data/generous", 2);
        assertEquals("1001", server.received("/data/generous").get(1).get("apid"));
        assertEquals(0, stored(1040));
        assertEquals(1, stored(1020));
        // the address is the manifest's setting key_analytics_url
        reportUntil(new AnalyticsReportJob(), "/data/analytics", 1);
        Map<String, String> sent = server.received("/data/analytics").get(0);
        assertEquals("3", sent.get("a"));
        assertEquals(2, sent.size());
    }

    @Test
    public void socketTasksSendOnlyWhileConnected() {
        // Before connecting, SingleEventTask leaves the 5000 record stored. Once connected, the
        // event is sent as JSON of type 201 with its fields in the data string, and the 6010
        // record is sent as its raw text.
        add(5000, "{\"event\":\"e1\"}");
        add(6010, "raw-6010");
        new SingleEventTask().report(activity);
        assertEquals(1, stored(5000));
        SocketClientManager.get().connect("localhost:8766");
        new SingleEventTask().report(activity);
        new SocketReportJob().report(activity);
        // Socket sends are asynchronous, so the test polls the peer.
        waitFor(() -> peer.received().size() == 2);
        JSONObject event = JSON.parseObject(peer.received().get(0));
        assertEquals(201, event.getIntValue("type"));
        assertTrue(event.getString("data").contains("event=e1"));
        assertTrue(event.getString("data").contains("ic=TrackEvent"));
        assertEquals("raw-6010", peer.received().get(1));
        assertEquals(0, stored(5000) + stored(6010));
        // Closes the shared connection so that later tests start disconnected.
        SocketClientManager.get().close();
    }

    @Test
    public void batchEventSendsMoreThanThirtyEncrypted() {
        // Thirty-one records pass the batch threshold. They are sent to /data/generous with a
        // 256-byte secret and data that is a whole number of 16-byte blocks, and then all are
        // deleted.
        for (int i = 0; i < 31; i++) {
            add(5000, "{\"i\":" + i + "}");
        }
        new BatchEventTask().report(activity);
        Map<String, String> sent = server.received("/data/generous").get(0);
        assertEquals("Tracks", sent.get("ic"));
        assertEquals(256, java.util.Base64.getDecoder().decode(sent.get("secret")).length);
        assertEquals(0, java.util.Base64.getDecoder().decode(sent.get("data")).length % 16);
        assertEquals(0, stored(5000));
    }
}
