/*
 * Empty class that declares no fields or methods of its own.
 */
package com.mitanix.quanshifu.util;

public class DisplayImageUtil {
}
