// Stand-in for androidx.activity.result.ActivityResultLauncher (androidx.activity:activity 1.2+; only 1.1.0 is
// served here): PictureSelector 2.7.3's PictureSelectionModel has an overload forResult(ActivityResultLauncher),
// so javac needs the type to pick forResult(int); the app itself never launches through it.
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {

    public void launch(I input) {
        launch(input, null);
    }

    public abstract void launch(I input, androidx.core.app.ActivityOptionsCompat options);

    public abstract void unregister();
}
