// Stand-in for AppUpdate 3.5 (WVector, com.qianwen:update-app, package com.vector.update_app), not served here:
// the update check's steps: parseJson turns the answer into an UpdateAppBean; a newer version shows the dialog.
package com.vector.update_app;

public class UpdateCallback {

    protected UpdateAppBean parseJson(String json) {
        // Always null here; the library's parseJson reads the json into the bean.
        return null;
    }

    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    protected void onBefore() {
    }

    protected void onAfter() {
    }

    protected void noNewApp(String error) {
    }
}
