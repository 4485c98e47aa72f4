// Stand-in for the update-dialog library's settings: whether the update is forced, and a second flag kept as given.
package i;

public class b {
    private boolean force;
    private boolean o;

    /** Forced update: the dialog cannot be cancelled. */
    public void p(boolean force) {
        this.force = force;
    }

    public void o(boolean value) {
        o = value;
    }

    public boolean isForce() {
        return force;
    }
}
