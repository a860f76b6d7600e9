/*
 * One scheduled round: it calls report on every task in turn, passing the owner's current
 * activity.
 */
package com.galvafen.gamedata.report;

/**
 * One round of the schedule: every task reports.
 */
class ReportRunnable implements Runnable {
    final ReportManager owner;

    ReportRunnable(ReportManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Locking the shared reporters list keeps it from changing while this round iterates over
        // it.
        synchronized (owner.reporters) {
            for (ReportTask task : owner.reporters) {
                task.report(owner.activity.get());
            }
        }
    }
}
