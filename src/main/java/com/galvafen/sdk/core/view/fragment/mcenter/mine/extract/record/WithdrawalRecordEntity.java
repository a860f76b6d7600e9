/*
 * A plain getter-and-setter data holder: a list of Record rows, each with a description, a
 * creation time, an amount kept as text and a state code.
 */
package com.galvafen.sdk.core.view.fragment.mcenter.mine.extract.record;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user's withdrawal records.
 */
public class WithdrawalRecordEntity {

    /**
     * Starts as an empty list, so getRecords returns null only after setRecords(null).
     */
    private List<Record> records = new ArrayList<>();

    public List<Record> getRecords() {
        return records;
    }

    public void setRecords(List<Record> records) {
        this.records = records;
    }

    /**
     * Static, so a Record can be created without a WithdrawalRecordEntity instance.
     */
    public static class Record {
        private String withdrawDescribe;
        /** in seconds */
        private long createTime;
        /**
         * Kept as text exactly as given; nothing here parses or formats it.
         */
        private String amount;
        /** 0 submitted, 1 approved, 2 refused, 3 paid out, 4 payout failed */
        private int state;

        public String getWithdrawDescribe() {
            return withdrawDescribe;
        }

        public void setWithdrawDescribe(String withdrawDescribe) {
            this.withdrawDescribe = withdrawDescribe;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
