package w3;

import java.util.concurrent.atomic.AtomicBoolean;

import messaging.EventSink;

/**
 * The share call's pending Flutter result, answered at most once.
 */
public final class ShareState {
    public final AtomicBoolean resultSent = new AtomicBoolean(false);
    public EventSink result;
}
