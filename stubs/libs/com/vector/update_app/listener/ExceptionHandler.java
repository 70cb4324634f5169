// Stand-in for AppUpdate 3.5 (WVector, com.qianwen:update-app, package com.vector.update_app), not served here:
// an app-wide handler of exceptions that the caller chose not to throw.
package com.vector.update_app.listener;

public interface ExceptionHandler {
    void onException(Exception e);
}
