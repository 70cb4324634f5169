/*
 * Subclasses the library's Meizu push receiver without overriding anything, so all behavior is
 * inherited.
 */
package com.example.modulecommon.um;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuPushCustomReceiver extends MeizuPushReceiver {
}
