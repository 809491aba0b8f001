package cn.jiguang.commons.collect;

/**
 * Runs when a delayed collect is due: hands the request to the worker of its task type.
 */
public final class ScheduledCollect implements Runnable {

    private final CollectTask task;
    private final Runnable request;
    private final TaskType type;

    public ScheduledCollect(CollectTask task, Runnable request, TaskType type) {
        this.task = task;
        this.request = request;
        this.type = type;
    }

    @Override
    public final void run() {
        if (!TaskScheduler.getInstance().submit(request, type)) {
            Logger.debug("JCommon", "scheduled collect submit failed, tag:" + task.getTag());
        }
    }
}
