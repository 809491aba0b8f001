package report;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes the report for a request. The JPush report server can't be had here, so the report goes
 * no further than lastReport.
 */
public final class ReportSender {

    public static final String defaultConfig = "jcommon";

    public static volatile JSONObject lastReport;

    private ReportSender() {
    }

    public static JSONObject send(Context context, ReportRequest request, String channel, boolean retry) {
        try {
            JSONObject report = new JSONObject()
                    .put("channel", channel)
                    .put("package", context.getPackageName())
                    .put("time", request.time)
                    .put("retry", retry);
            lastReport = report;
            return report;
        } catch (JSONException e) {
            util.Strings.error(e, new StringBuilder("make report err:"), "ReportSender");
            return null;
        }
    }
}
