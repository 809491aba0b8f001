/*
 * The kinds of work TaskScheduler gives separate worker threads; DEVICE_INFO is the only one.
 */
package cn.jiguang.commons.collect;

public enum TaskType {
    DEVICE_INFO
}
