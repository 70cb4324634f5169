/*
 * Empty FileProvider subclass that gives the app a separate provider class.
 */
package com.example.modulecommon.utils;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
