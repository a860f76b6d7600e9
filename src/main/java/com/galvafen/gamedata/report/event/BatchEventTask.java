/*
 * Deprecated batch reporter for stored type 5000 rows: each isNeedReport call adds those rows to a
 * cached set and counts itself, and once enough calls or rows pile up the whole set is sent as one
 * encrypted request. On success the rows are deleted by primary key and the set emptied; on
 * failure the set stays for a later try.
 */
package com.galvafen.gamedata.report.event;

import com.alibaba.fastjson.JSON;
import com.galvafen.gamedata.cache.EntityDbHolder;
import com.galvafen.gamedata.cache.entity.CollectDataEntity;
import com.galvafen.gamedata.report.ReportTask;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.database.holder.SQLiteDatabaseHolder;
import com.galvafen.sdk.common.encryption.AES;
import com.galvafen.sdk.common.encryption.Base64;
import com.galvafen.sdk.common.encryption.RSA;
import com.galvafen.sdk.common.utils.LogUtils;
import com.galvafen.sdk.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import lombok.SneakyThrows;

@Deprecated
public class BatchEventTask extends ReportTask<HashSet<CollectDataEntity>, Map> {
    private final int batchSize = 30;
    /**
     * Counts isNeedReport calls since the last send was started; reset to zero when one starts.
     */
    private volatile int pendingCount = 0;
    /**
     * The same live set is returned by loadData, sent and cleared after success; rows re-queried
     * each call collapse only when CollectDataEntity equals and hashCode agree.
     */
    private HashSet<CollectDataEntity> cachedEntries = new HashSet<>();
    EntityDbHolder dbHolder = SQLiteDatabaseHolder.getInstance().decorateHolder(new EntityDbHolder());

    @Override
    protected void onSendReportSuccess(HashSet<CollectDataEntity> data) {
        deleteEntries(data);
    }

    @SneakyThrows
    protected Map buildBatchRequest(HashSet<CollectDataEntity> data) {
        Map params = new HashMap();
        appendCommonParams(params);
        ArrayList list = new ArrayList();
        for (CollectDataEntity entry : data) {
            // Each row's payload must parse as a JSON object; a malformed one throws and ends the
            // round in report.
            list.add(JSON.parseObject(entry.getData(), Map.class));
        }
        params.put("data", list);

        String json = JSON.toJSONString(params);
        LogUtils.d("batchEvent:" + json);

        // Payload is AES-encrypted with a random key, which is itself RSA-encrypted
        String rngKey = AES.getSecretKey(16);
        String encodeJsonStr = Base64.encode(
                AES.encryptByAES(json, rngKey)
        );
        String secretKey = Base64.encode(
                RSA.encryptByRSAPublicKey(
                        rngKey.getBytes(),
                        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA5Z5t" +
                                "/8sZI6c8zLnKHrBwGj30Ifb+Z124l2z1/ZheUn6XCFVz5cwVpv" +
                                "8TH8Ls91w8tXohFuSYbaaCp2SGoiNEyFKDuJhJ8KSBMNKri7Oo" +
                                "+a2xQggJi3JxYjbB/lbDNgAUgsDbQl9LHrXasdt1HViXRNVrS6" +
                                "imDYAud1DsuL5uxelbHtahLQNG73Z70RvTjzJZsc8JjetTmtc2" +
                                "SnnIvBPHdr6sOghq8WO0DrjDLrNRTxjo2powZCEvMbLYPArgx+" +
                                "RsLe2hT1X70p5JB81d6bJ0DxTzIBJjjv3sHCcfQjGESQKNOdGa" +
                                "MCVTxcz1NlwUJw0fTWJW4jjqF+wM8AmQdGOZRwIDAQAB"
                )
        );

        // Either part empty makes the request null, which stops report before sending.
        if (StringUtils.isEmpty(encodeJsonStr, secretKey)) {
            return null;
        }

        Map p = new HashMap();
        p.put("ic", "Tracks");
        p.put("secret", secretKey);
        p.put("data", encodeJsonStr);
        return p;
    }

    protected void deleteEntries(HashSet<CollectDataEntity> data) {
        for (CollectDataEntity entity : data) {
            SQLiteDatabaseHolder.getInstance().deleteByPrimaryId(entity.getRecordId(), CollectDataEntity.class);
        }

        // Clearing the shared set keeps the next batch from resending these rows.
        data.clear();
    }

    protected HashSet<CollectDataEntity> getEntries() {
        return cachedEntries;
    }

    @Override
    protected void appendCommonParams(Map params) {
        params.put("common", buildAppParams());
    }

    @Override
    protected boolean isNeedReport() {
        // Example: with 3 stored rows, the call that raises pendingCount to 31 returns true; with
        // 31 rows the first call does, as 31 exceeds batchSize.
        pendingCount = pendingCount + 1;
        cachedEntries.addAll(dbHolder.queryByTypes(String.valueOf(5000)));
        if (cachedEntries.size() > 0) {
            if (pendingCount > batchSize || cachedEntries.size() > batchSize) {
                pendingCount = 0;
                return true;
            }
        }

        return false;
    }

    @Override
    protected HashSet<CollectDataEntity> loadData() {
        return getEntries();
    }

    @Override
    protected Map generateParams(HashSet<CollectDataEntity> data) {
        return buildBatchRequest(data);
    }

    @Override
    protected String getUrl() {
        return Constant.DATA.URL.REPORT_GENEROUS;
    }
}
