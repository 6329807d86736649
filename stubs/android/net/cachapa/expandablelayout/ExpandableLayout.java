/*
 * Stand-in for net.cachapa.expandablelayout.ExpandableLayout, which is not served by any
 * registry: a FrameLayout that starts collapsed (its content hidden) and shows or hides its
 * content on expand()/collapse(), without the library's height animation. Written from the app's
 * calls; it is not the maker's code.
 */
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {
    private boolean expanded;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ignores el_expanded, which the library reads from attrs.
        setVisibility(View.GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        setVisibility(View.VISIBLE);
    }

    public void collapse() {
        expanded = false;
        setVisibility(View.GONE);
    }
}
