// Stand-in for kotlinx-coroutines' Job (renamed); hands on to kotlinx.coroutines.Job.
package coroutines;

import kotlin.jvm.functions.Function1;

public final class Job {
    public final kotlinx.coroutines.Job job;

    public Job(kotlinx.coroutines.Job job) {
        this.job = job;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object invokeOnCompletion(Function1 handler) {
        return this.job.invokeOnCompletion(handler);
    }
}
