/*
 * Declares one custom permission name as a constant string.
 */
package com.mitanix.quanshifu;

/**
 * 自定义权限声明
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.mitanix.quanshifu.permission.JPUSH_MESSAGE";
    }
}
