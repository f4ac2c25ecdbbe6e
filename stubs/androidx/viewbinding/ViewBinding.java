// Stand-in for androidx.databinding:viewbinding (served only outside the registries reached here): the interface the view-binding classes inside the PermissionX AAR implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
