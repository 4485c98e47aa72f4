// Stand-in for AndroidX DialogFragment: shows the fragment's view in a Dialog on the host activity.
package androidx.fragment.app;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public class DialogFragment extends Fragment {
    private Dialog dialog;
    private FragmentManager manager;

    public DialogFragment() {
    }

    /** Builds the view with the host's inflater and no container, and shows it; the tag is not kept. */
    public void show(FragmentManager manager, String tag) {
        if (dialog != null) {
            return;
        }
        this.manager = manager;
        manager.add(this);
        dialog = new Dialog(manager.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = onCreateView(LayoutInflater.from(manager.activity), null, null);
        if (view != null) {
            dialog.setContentView(view);
            onViewCreated(view, null);
        }
        dialog.setOnDismissListener(d -> dismiss());
        dialog.show();
    }

    /** Closes the dialog and removes the fragment from its activity. */
    public void dismiss() {
        if (dialog == null) {
            return;
        }
        Dialog shown = dialog;
        dialog = null;
        shown.dismiss();
        manager.remove(this);
    }
}
