/*
 * Plain public-field record of one Wi-Fi observation (time, SSID, state, signal level and MAC
 * address), whose toString prints every field and quotes the string ones.
 */
package cn.jiguang.commons.collect;

public final class LocationWifiInfo {

    public long timestamp;
    public String ssid;
    public String state;
    public int level;
    public String macAddress;

    @Override
    public final String toString() {
        return new StringBuilder("JLocationWifiInfo{time=")
                .append(timestamp).append(", ssid='").append(ssid).append("', state='").append(state).append("', level=").append(level)
                .append(", macAddress='").append(macAddress).append("'}").toString();
    }
}
