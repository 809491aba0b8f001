/*
 * Runs work on single-thread executors: every TaskType gets its own worker, made in the
 * constructor, so tasks of one type run one at a time in submission order, and a separate timer
 * thread runs delayed tasks. A delayed task meant for a worker, such as ScheduledCollect, is
 * scheduled on the timer and then calls submit with its type itself.
 */
package cn.jiguang.commons.collect;

import java.util.EnumMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One worker thread per task type, plus one thread for delayed submissions.
 */
public final class TaskScheduler {

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final EnumMap<TaskType, ExecutorService> workers = new EnumMap<>(TaskType.class);
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> newThread(r, "jcommon-timer"));

    private TaskScheduler() {
        for (TaskType type : TaskType.values()) {
            String name = "jcommon-" + type.name().toLowerCase();
            // The name is captured per type, so DEVICE_INFO gets a thread named
            // jcommon-device_info.
            workers.put(type, Executors.newSingleThreadExecutor(r -> newThread(r, name)));
        }
    }

    private static Thread newThread(Runnable r, String name) {
        Thread thread = new Thread(r, name);
        // Daemon threads do not keep the JVM alive when only they are left.
        thread.setDaemon(true);
        return thread;
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    /**
     * Returns false when the worker rejects the task.
     */
    public final boolean submit(Runnable task, TaskType type) {
        try {
            // The constructor fills a worker for every enum value, so get finds one for any
            // non-null type.
            workers.get(type).execute(task);
            return true;
        } catch (RejectedExecutionException e) {
            Logger.debug("TaskScheduler", "rejected:" + type);
            return false;
        }
    }

    public final void submit(Runnable task, long delay, TimeUnit unit) {
        // The task runs on the timer thread itself, not on a worker; a rejection by the timer is
        // not caught here.
        timer.schedule(task, delay, unit);
    }
}
