package com.normelor.activity;

/**
 * Copies and extracts the bundled worlds on a background thread.
 */
public class UnzipEvent {
}
