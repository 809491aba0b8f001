package cn.jiguang.commons.collect;

import org.json.JSONObject;

/**
 * One collect of a task: hands the task its deferred flag and extras on the worker thread.
 */
public final class CollectRequest implements Runnable {

    private final CollectTask task;
    private final String tag;
    private final JSONObject extras;
    private final boolean deferred;

    public CollectRequest(CollectTask task, String tag, JSONObject extras, boolean deferred) {
        this.task = task;
        this.tag = tag;
        this.extras = extras;
        this.deferred = deferred;
    }

    @Override
    public final void run() {
        try {
            task.onCollectResult(deferred, extras);
        } catch (Throwable e) {
            util.Strings.log(e, new StringBuilder("collect failed, tag:").append(tag).append(", err:"),
                    "JCommon");
        }
    }
}
