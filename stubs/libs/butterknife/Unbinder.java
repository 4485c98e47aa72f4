// Stand-in for ButterKnife's binding handle.
package butterknife;

public interface Unbinder {
    void unbind();
}
