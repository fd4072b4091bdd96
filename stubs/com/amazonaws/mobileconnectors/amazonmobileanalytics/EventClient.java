/*
 * Stand-in for Amazon Mobile Analytics' event client (not served here): recorded events wait in a
 * queue until submitEvents moves them to the submitted list.
 */
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import java.util.ArrayList;
import java.util.List;

public class EventClient {
    private final List<AnalyticsEvent> queued = new ArrayList<>();
    private final List<AnalyticsEvent> submitted = new ArrayList<>();

    EventClient() {
    }

    public AnalyticsEvent createEvent(String eventType) {
        return new AnalyticsEvent(eventType);
    }

    public void recordEvent(AnalyticsEvent event) {
        queued.add(event);
    }

    public void submitEvents() {
        submitted.addAll(queued);
        queued.clear();
    }

    /** Test hook: the events submitted so far, oldest first. */
    public List<AnalyticsEvent> getSubmittedEvents() {
        return new ArrayList<>(submitted);
    }
}
