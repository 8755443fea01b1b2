package com.normelor.activity;

/**
 * Hides the splash once the load steps are done.
 */
public class HideLoadingEvent {
}
