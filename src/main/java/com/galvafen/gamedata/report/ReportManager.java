/*
 * Holds the activity and the list of report tasks, builds that list in init and hands a
 * ReportRunnable built on this manager to the shared thread pool for scheduled runs. init must run
 * before scheduling, since reporters stays null until then.
 */
package com.galvafen.gamedata.report;

import android.app.Activity;

import com.galvafen.gamedata.b.extra.AdditionalReportJob;
import com.galvafen.gamedata.b.extra.SocketReportJob;
import com.galvafen.gamedata.b.report.AnalyticsReportJob;
import com.galvafen.gamedata.b.report.BatchReportJob;
import com.galvafen.gamedata.b.report.GenerousReportJob;
import com.galvafen.gamedata.b.report.TimelyReportJob;
import com.galvafen.gamedata.report.event.SingleEventTask;
import com.galvafen.sdk.common.manager.thread.ThreadPoolManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ReportManager {

    private static volatile ReportManager instance = null;
    /**
     * Package-private, so classes in this package such as ReportRunnable can read the activity and
     * the task list.
     */
    WeakReference<Activity> activity;
    List<ReportTask> reporters;

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = new WeakReference<>(activity);
        // A synchronized list, so single calls on it are serialised across threads; each init call
        // replaces it with a list of new task instances.
        reporters = Collections.synchronizedList(new ArrayList());
        reporters.add(new TimelyReportJob());
        reporters.add(new BatchReportJob());
        reporters.add(new GenerousReportJob());
        reporters.add(new AnalyticsReportJob());
        reporters.add(new AdditionalReportJob());
        reporters.add(new SingleEventTask());
        reporters.add(new SocketReportJob());
    }

    public void startScheduling() {
        // Both the initial delay and the delay between runs are passed as one second.
        ThreadPoolManager.getInstance().scheduleWithFixedDelay(
                new ReportRunnable(this),
                1,
                1,
                TimeUnit.SECONDS
        );
    }
}
