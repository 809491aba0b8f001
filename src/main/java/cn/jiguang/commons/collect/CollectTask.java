/*
 * Base for a collection job identified by getTag. Each public entry point builds a CollectRequest
 * holding this task, the tag, optional extras and a deferred flag. The request is then submitted
 * to TaskScheduler right away, or wrapped in ScheduledCollect when CollectConfig computes a
 * positive delay for the tag. Static helpers store per-tag last-report and last-business
 * timestamps in PrefsStore. Scheduling and storage failures are logged, not thrown.
 */
package cn.jiguang.commons.collect;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public abstract class CollectTask {

    public abstract void setActive(boolean active);

    public abstract String getTag();

    /**
     * Only collect passes isDeferred as false. collectWithExtras and collectDeferred both pass
     * true and differ only in whether extras are supplied.
     */
    public final void collect(TaskType type) {
        doCollect(type, false, null);
    }

    public final void collectWithExtras(TaskType type, JSONObject extras) {
        doCollect(type, true, extras);
    }

    public final void collectDeferred(TaskType type) {
        doCollect(type, true, null);
    }

    public void onCollectResult(boolean deferred, JSONObject extras) {
    }

    private void doCollect(TaskType type, boolean isDeferred, JSONObject extras) {
        try {
            String tag = getTag();
            CollectRequest request = buildTask(tag, isDeferred, extras);
            scheduleTask(tag, type, request);
        } catch (Throwable e) {
            util.Strings.log(e, new StringBuilder("schedule collect failed, err:"), "JCommon");
        }
    }

    /**
     * The delay comes from the tag's mode and base delay. If it is 0 or less, the request runs
     * under the given TaskType with no wrapper. If it is positive, the request is wrapped with
     * this task and the type, and scheduled that many milliseconds later.
     */
    private void scheduleTask(String tag, TaskType type, Runnable task) {
        try {
            CollectConfig.getInstance();
            int mode = CollectConfig.getMode(tag);
            CollectConfig.getInstance();
            long baseInterval = CollectConfig.getDelay(tag);
            long delay = CollectConfig.getInstance().computeDelay(tag, mode, baseInterval);
            if (delay <= 0) {
                TaskScheduler.getInstance().submit(task, type);
            } else {
                ScheduledCollect scheduledTask = new ScheduledCollect(this, task, type);
                TaskScheduler.getInstance().submit(scheduledTask, delay, TimeUnit.MILLISECONDS);
            }
        } catch (Throwable e) {
            util.Strings.log(e, new StringBuilder("schedule task failed, tag:").append(tag).append(", err:"),
                    "JCommon");
        }
    }

    private CollectRequest buildTask(String tag, boolean isDeferred, JSONObject extras) {
        return new CollectRequest(CollectTask.this, tag, extras, isDeferred);
    }

    /**
     * Stores the current wall-clock time under the tag plus "_rlt". getLastReportTime reads it
     * back, giving 0 when it was never set or on error.
     */
    public static void setLastReportTime(String tag) {
        try {
            PrefsStore.getInstance().putLong(tag + "_rlt", System.currentTimeMillis());
        } catch (Throwable e) {
            util.Strings.log(e, new StringBuilder("set last report time failed: "), "JCommon");
        }
    }

    public static long getLastReportTime(String tag) {
        try {
            return PrefsStore.getInstance().getLong(tag + "_rlt", 0L);
        } catch (Throwable e) {
            util.Strings.log(e, new StringBuilder("get last report time failed: "), "JCommon");
            return 0L;
        }
    }

    /**
     * Same pattern as the report time, under the tag plus "_blt"; getLastBizTime returns 0 when it
     * is unset or on failure.
     */
    public static void recordBizTime(String tag) {
        try {
            long now = System.currentTimeMillis();
            PrefsStore.getInstance().putLong(tag + "_blt", now);
        } catch (Throwable e) {
            util.Strings.log(e, new StringBuilder("record biz time failed: "), "JCommon");
        }
    }

    public static long getLastBizTime(String tag) {
        try {
            return PrefsStore.getInstance().getLong(tag + "_blt", 0L);
        } catch (Throwable e) {
            util.Strings.log(e, new StringBuilder("get last biz time failed: "), "JCommon");
            return 0L;
        }
    }
}
