package com.lanbedex.dm.framework.forms.overview;

/** Tracks whether the form overview explanation has been seen in this session. */
public interface FormOverviewSession {
    boolean shouldShowOverviewExplanation();

    void onOverviewExplanationViewed();

    void onNewSession();
}
