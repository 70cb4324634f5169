// Stand-in for AppUpdate 3.5 (WVector, com.qianwen:update-app, package com.vector.update_app), not served here:
// holds the app-wide ExceptionHandler; the app registers none, so there is none to hand out.
package com.vector.update_app.listener;

public class ExceptionHandlerHelper {

    private static ExceptionHandler instance;

    public static ExceptionHandler getInstance() {
        return instance;
    }
}
