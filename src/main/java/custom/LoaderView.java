/*
 * Full-area loading overlay that inflates the splash layout into itself at construction and is
 * shown or hidden through ShowLoader, which uses INVISIBLE rather than GONE so the overlay keeps
 * its place in the layout.
 */
package custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import lanbenix.wallpapersnewtemplate.R;

public class LoaderView extends RelativeLayout {

    Context context;

    public LoaderView(Context context) {
        super(context);

        this.context = context;

        init();
    }

    public LoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        init();
    }

    public LoaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        init();
    }

    private void init() {
        View.inflate(context, R.layout.splash, this);
    }

    //Metode
    public void ShowLoader(boolean showLoading) {
        if (showLoading)
            this.setVisibility(VISIBLE);
        else
            this.setVisibility(INVISIBLE);
    }

}
