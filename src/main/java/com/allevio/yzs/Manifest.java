/*
 * Declares the custom JPUSH_MESSAGE permission name as a compile-time string constant.
 */
package com.allevio.yzs;

public final class Manifest
{
    public static final class permission
    {
        public static final String JPUSH_MESSAGE = "com.allevio.yzs.permission.JPUSH_MESSAGE";
    }
}
