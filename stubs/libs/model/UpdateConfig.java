// Stand-in for the update-dialog library's settings: whether the update is forced, and a second flag kept as given.
package model;

public class UpdateConfig {
    private boolean force;
    private boolean o;

    /** Forced update: the dialog cannot be cancelled. */
    public void setForce(boolean force) {
        this.force = force;
    }

    public void o(boolean value) {
        o = value;
    }

    public boolean isForce() {
        return force;
    }
}
