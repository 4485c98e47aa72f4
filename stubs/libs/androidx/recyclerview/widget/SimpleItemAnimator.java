// Stand-in for AndroidX SimpleItemAnimator: holds whether item changes are animated.
package androidx.recyclerview.widget;

public abstract class SimpleItemAnimator {
    private boolean supportsChangeAnimations = true;

    public boolean getSupportsChangeAnimations() {
        return supportsChangeAnimations;
    }

    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
        this.supportsChangeAnimations = supportsChangeAnimations;
    }
}
