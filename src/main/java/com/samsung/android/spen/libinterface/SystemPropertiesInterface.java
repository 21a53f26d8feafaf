/*
 * Reads system properties by key, plus the sales code; either call can throw.
 */
package com.samsung.android.spen.libinterface;

/**
 * The platform's system properties.
 */
public interface SystemPropertiesInterface {
    String get(String key) throws Exception;

    String getSalesCode() throws Exception;
}
