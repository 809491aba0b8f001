package report;

/**
 * A report request; the time it was made is the only content the collect package gives it.
 */
public final class ReportRequest {

    public final long time = System.currentTimeMillis();
}
