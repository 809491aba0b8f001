/*
 * Runs one of three startup steps chosen by action: 0 loads config through ConfigLoader, 1 hands
 * the work on as action 2 to a new executor, and any other value sends a fresh ReportRequest
 * through ReportSender with its default config.
 */
package cn.jiguang.commons.collect;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import report.ReportRequest;
import report.ReportSender;

public final class StartupRunnable implements Runnable {

    public final int action;
    public final Context context;

    public StartupRunnable(Context ctx, int action) {
        this.action = action;
        this.context = ctx;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                ConfigLoader.load(context);
                break;
            case 1:
                // re-dispatches itself with action 2 on a single worker thread
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new StartupRunnable(context, 2));
                break;
            default:
                ReportSender.send(context, new ReportRequest(), ReportSender.defaultConfig, false);
                break;
        }
    }
}
