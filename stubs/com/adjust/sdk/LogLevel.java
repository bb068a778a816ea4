package com.adjust.sdk;

/**
 * Stand-in for the Adjust SDK (not served by the registry): the log levels, most verbose first.
 */
public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPRESS
}
