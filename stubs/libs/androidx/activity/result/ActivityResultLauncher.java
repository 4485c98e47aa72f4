// Stand-in for AndroidX ActivityResultLauncher: starts the Activity of a registered contract.
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
    public abstract void launch(I input);
}
