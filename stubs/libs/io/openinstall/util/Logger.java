// Stand-in for the OpenInstall SDK (io.openinstall, com.fm.openinstall), not served here:
// a class's logger.
package io.openinstall.util;

public class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz.getSimpleName());
    }
}
