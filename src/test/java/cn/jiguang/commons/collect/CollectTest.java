/*
 * Tests for the collection layer on Robolectric: a memory, preference and file cache with per-id
 * expiry, collect tasks that deliver on named worker threads with an optional delay, stored
 * timestamps and a startup report, parsing of a length-prefixed response body, readers for /proc
 * stat and status that round-trip through a Parcel, and fixed JSON and text formats. Each test
 * starts after setUp has stored two data configs and run the startup task.
 */
package cn.jiguang.commons.collect;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import report.ReportSender;

@RunWith(RobolectricTestRunner.class)
public class CollectTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // The store has to be initialised before any cache or config code reads preferences.
        PrefsStore.init(ctx);
        // Config 1002 has expiry 0 and config 1003 omits "de"; the cache test relies on exactly
        // these two entries.
        PrefsStore.getInstance().putString(ConfigLoader.KEY_CONFIGS, "[{\"ci\":1002,\"de\":0},{\"ci\":1003}]");
        // Kind 0 loads the stored configs, which the cache tests depend on.
        new StartupRunnable(ctx, 0).run();
    }

    /**
     * Retries up to 100 times at 20 ms intervals, about two seconds, for results written by
     * background threads, and returns null if none shows up.
     */
    private static Object poll(java.util.function.Supplier<Object> read) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Object value = read.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void cacheLayers() throws Exception {
        CacheManager.getInstance().updateCache(1001, "v");
        assertEquals("v", CacheManager.getInstance().getFromMemory(1001));
        // A fresh instance reads the value back from preferences, so the write went beyond the
        // singleton's memory.
        assertEquals("v", new CacheManager((byte) 0).getFromPrefs(1001));

        // expiry 0 from the loaded DataConfig: invalid at once and evicted; a config without "de"
        // keeps the default expiry
        CacheManager.getInstance().updateCache(1002, "x");
        assertNull(CacheManager.getInstance().getFromMemory(1002));
        assertNull(CacheManager.getInstance().getEntry(1002));
        CacheManager.getInstance().updateCache(1003, "y");
        assertEquals("y", CacheManager.getInstance().getFromMemory(1003));

        // one worker runs the bulk writes in order: once 1100 is there, the empty 1110 list is too
        CacheManager.getInstance().updateCache(1110, new ArrayList<>());
        List<String> list = Arrays.asList("a", "b");
        CacheManager.getInstance().updateCache(1100, list);
        // A new instance reads the file written by the worker; polling waits for that background
        // write.
        assertEquals(list, poll(() -> new CacheManager((byte) 0).getFromFileCache(1100)));
        assertNull(CacheManager.getInstance().getFromFileCache(1110));

        long now = System.currentTimeMillis();
        BulkCacheWriter writer = new BulkCacheWriter((byte) 0);
        // Expiry of 60000 ms from `now`, so the entry is still readable straight after run().
        writer.write(2001, "data", 60000, now);
        writer.run();
        assertEquals("data", new CacheManager((byte) 0).getFromFileCache(2001));
        // Expiry 0 means the entry is already stale: reads return null and run() removes its file.
        writer.write(2002, "old", 0, now);
        writer.run();
        assertNull(CacheManager.getInstance().getFromFileCache(2002));
        assertFalse(Files.exists(Paths.get(FileCache.getPath(2002))));
    }

    @Test
    public void collectTasks() throws Exception {
        BlockingQueue<Object[]> results = new ArrayBlockingQueue<>(4);
        CollectTask task = new CollectTask() {
            @Override
            public void setActive(boolean active) {
            }

            @Override
            public String getTag() {
                return "wifi";
            }

            @Override
            public void onCollectResult(boolean deferred, JSONObject extras) {
                // Records the deferred flag, the extras, the delivering thread's name and the
                // arrival time.
                results.add(new Object[] {deferred, extras, Thread.currentThread().getName(), System.nanoTime()});
            }
        };
        task.collect(TaskType.DEVICE_INFO);
        Object[] r = results.poll(2, TimeUnit.SECONDS);
        assertEquals(false, r[0]);
        assertNull(r[1]);
        // Plain collect passes false and null extras, on a thread named after the task type.
        assertEquals("jcommon-device_info", r[2]);

        task.collectWithExtras(TaskType.DEVICE_INFO, new JSONObject("{\"k\":1}"));
        r = results.poll(2, TimeUnit.SECONDS);
        // collectWithExtras flips the flag to true and forwards the given JSON.
        assertEquals(true, r[0]);
        assertEquals(1, ((JSONObject) r[1]).getInt("k"));

        CollectConfig.set("wifi", CollectConfig.MODE_DELAY, 300);
        long start = System.nanoTime();
        task.collect(TaskType.DEVICE_INFO);
        r = results.poll(2, TimeUnit.SECONDS);
        // The delay is global per tag, so it is reset before asserting; a failed assertion
        // therefore can't slow later tests.
        CollectConfig.set("wifi", CollectConfig.MODE_DELAY, 0);
        // With a 300 ms delay, delivery happens at least 300 ms after collect is called.
        assertTrue((long) r[3] - start >= TimeUnit.MILLISECONDS.toNanos(300));
    }

    @Test
    public void timesAndReport() throws Exception {
        assertEquals(0, CollectTask.getLastReportTime("t"));
        CollectTask.setLastReportTime("t");
        // The stored time is close to now; the 5000 ms margin allows for slow runs.
        assertTrue(System.currentTimeMillis() - CollectTask.getLastReportTime("t") < 5000);
        assertEquals(0, CollectTask.getLastBizTime("t"));
        CollectTask.recordBizTime("t");
        assertTrue(CollectTask.getLastBizTime("t") > 0);

        // Cleared first so that poll waits for the report produced by this run.
        ReportSender.lastReport = null;
        new StartupRunnable(ctx, 1).run();
        JSONObject report = (JSONObject) poll(() -> ReportSender.lastReport);
        assertEquals(ctx.getPackageName(), report.getString("package"));
    }

    @Test
    public void bundleParse() {
        byte[] json = "{\"a\":1}".getBytes(StandardCharsets.UTF_8);
        Bundle bundle = new Bundle();
        // Body layout is an 8-byte long, a 2-byte length, then that many JSON bytes: 8 + 2 + 7 =
        // 17 bytes for {"a":1}.
        bundle.putByteArray("RESPONSE_BODY", ByteBuffer.allocate(10 + json.length).putLong(7).putShort((short) json.length).put(json).array());
        assertEquals(1, BundleParser.parseBundleToJson(bundle).optInt("a"));
        // Declares 9 JSON bytes (0, 9) when only one follows, so parsing returns null.
        bundle.putByteArray("RESPONSE_BODY", new byte[] {0, 0, 0, 0, 0, 0, 0, 7, 0, 9, '{'});
        assertNull(BundleParser.parseBundleToJson(bundle));
        // The length is correct, but "{a:" is not valid JSON, which also gives null.
        bundle.putByteArray("RESPONSE_BODY", ByteBuffer.allocate(13).putLong(7).putShort((short) 3).put("{a:".getBytes()).array());
        assertNull(BundleParser.parseBundleToJson(bundle));
        assertNull(BundleParser.parseBundleToJson(new Bundle()));
    }

    @Test
    public void procFiles() throws Exception {
        int pid = (int) ProcessHandle.current().pid();
        ProcStat stat = ProcStat.forPid(pid);
        assertEquals(new String(Files.readAllBytes(Paths.get("/proc/self/comm"))).trim(), stat.getName());
        // A running test process is either running (R) or sleeping (S).
        assertTrue("RS".indexOf(stat.getState()) >= 0);
        ProcStatus status = ProcStatus.forPid(pid);
        assertEquals(Files.getAttribute(Paths.get("/proc/self"), "unix:uid"), status.getUid());

        Parcel parcel = Parcel.obtain();
        stat.writeToParcel(parcel, 0);
        status.writeToParcel(parcel, 0);
        // Rewinds the parcel; objects must be read in the order they were written, stat first.
        parcel.setDataPosition(0);
        assertEquals(stat.getStartTime(), ProcStat.CREATOR.createFromParcel(parcel).getStartTime());
        assertEquals(status.getUid(), ProcStatus.CREATOR.createFromParcel(parcel).getUid());
        parcel.recycle();

        // No process has pid Integer.MAX_VALUE, so reading its file fails with IOException.
        assertThrows(IOException.class, () -> ProcStat.forPid(Integer.MAX_VALUE));
    }

    @Test
    public void texts() throws Exception {
        DataConfig config = new DataConfig();
        config.setConfigId(5);
        config.setExpiredTime(1000);
        assertEquals("{\"ci\":5,\"sc\":0,\"sr\":0,\"bc\":0,\"br\":0,\"bg\":0,\"md\":0,\"rp\":0,\"de\":1000,\"scc\":0}",
                config.toJson().toString());
        assertEquals("JDataConfig{id=5, coolStartCollectDelay=0, reportDelay=0, collectInterval=0, reportInterval=0,"
                + " backgroundState=0, methodFreq=0, registerProtectionTime=0, expiredTime=1000, collectCount=0}", config.toString());
        assertEquals("JLocationWifiInfo{time=0, ssid='null', state='null', level=0, macAddress='null'}",
                new LocationWifiInfo().toString());
    }
}
