/*
 * Mutable holder for one collection config: an id, cool-start and report delays, collect and
 * report intervals, a background state, a method frequency, a registration protection time, an
 * expiry and a collect count. toJson serializes every field under a short key, and toString gives
 * a readable dump. CacheManager reads getExpiredTime per cache id and uses its own default when
 * the value is negative.
 */
package cn.jiguang.commons.collect;

import org.json.JSONException;
import org.json.JSONObject;

public final class DataConfig {

    private int configId;
    private long coolStartCollectDelay;
    private long reportDelay;
    private long collectInterval;
    private long reportInterval;
    private int backgroundState;
    private int methodFreq;
    private long registerProtectionTime;
    /**
     * Negative means unset for CacheManager, which then falls back to its default. 0 and above are
     * used as given.
     */
    private long expiredTime;
    private int collectCount;

    public final long getCoolStartCollectDelay() {
        return coolStartCollectDelay;
    }

    /**
     * Widens the int count field to long.
     */
    public final long getCollectCount() {
        return collectCount;
    }

    public final int getConfigId() {
        return configId;
    }

    public final long getReportInterval() {
        return reportInterval;
    }

    public final long getRegisterProtectionTime() {
        return registerProtectionTime;
    }

    public final long getCollectInterval() {
        return collectInterval;
    }

    public final int getBackgroundState() {
        return backgroundState;
    }

    public final int getMethodFreq() {
        return methodFreq;
    }

    /**
     * Like most setters here, this takes an int and widens it into the long field. Only
     * setRegisterProtectionTime and setExpiredTime accept a full long.
     */
    public final void setCoolStartCollectDelay(int coolStartCollectDelay) {
        this.coolStartCollectDelay = coolStartCollectDelay;
    }

    public final void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public final void setReportInterval(int reportInterval) {
        this.reportInterval = reportInterval;
    }

    public final void setReportDelay(int reportDelay) {
        this.reportDelay = reportDelay;
    }

    public final void setConfigId(int configId) {
        this.configId = configId;
    }

    public final void setCollectInterval(int collectInterval) {
        this.collectInterval = collectInterval;
    }

    public final void setBackgroundState(int backgroundState) {
        this.backgroundState = backgroundState;
    }

    public final void setMethodFreq(int methodFreq) {
        this.methodFreq = methodFreq;
    }

    public final void setRegisterProtectionTime(long registerProtectionTime) {
        this.registerProtectionTime = registerProtectionTime;
    }

    public final void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public final long getExpiredTime() {
        return expiredTime;
    }

    /**
     * Keys map as follows: ci id, sc cool-start delay, sr report delay, bc collect interval, br
     * report interval, bg background state, md method frequency, rp registration protection time,
     * de expiry, scc collect count. If any put throws JSONException, the method returns null
     * instead of a partial object.
     */
    public final JSONObject toJson() {
        try {
            return new JSONObject()
                    .put("ci", configId)
                    .put("sc", coolStartCollectDelay)
                    .put("sr", reportDelay)
                    .put("bc", collectInterval)
                    .put("br", reportInterval)
                    .put("bg", backgroundState)
                    .put("md", methodFreq)
                    .put("rp", registerProtectionTime)
                    .put("de", expiredTime)
                    .put("scc", collectCount);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public final String toString() {
        return new StringBuilder("JDataConfig{id=").append(configId)
                .append(", coolStartCollectDelay=").append(coolStartCollectDelay).append(", reportDelay=").append(reportDelay)
                .append(", collectInterval=").append(collectInterval).append(", reportInterval=").append(reportInterval)
                .append(", backgroundState=").append(backgroundState).append(", methodFreq=").append(methodFreq)
                .append(", registerProtectionTime=").append(registerProtectionTime).append(", expiredTime=").append(expiredTime)
                .append(", collectCount=").append(collectCount).append('}').toString();
    }
}
