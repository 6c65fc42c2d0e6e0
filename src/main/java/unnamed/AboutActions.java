/*
 * Builds the About screen's view as a single TextView that shows the application label and, on a
 * second line, the installed version name.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.ak2.BaseDroidApp;
import org.ak2.ui.AbstractActionFragment;

/**
 * The About screen: the app's name and version.
 */
public class AboutActions implements DefaultAction {

    @Override
    public View onCreateView(final AbstractActionFragment host, final LayoutInflater inflater, final ViewGroup container) {
        // Created in code against the host's activity; no layout resource is inflated.
        final TextView text = new TextView(host.getActivity());
        try {
            text.setText(BaseDroidApp.APP_NAME + "\n" + host.getActivity().getPackageManager()
                    .getPackageInfo(BaseDroidApp.APP_PACKAGE, 0).versionName);
        } catch (final PackageManager.NameNotFoundException e) {
            // If the package lookup fails, only the label is shown.
            text.setText(BaseDroidApp.APP_NAME);
        }
        return text;
    }
}
