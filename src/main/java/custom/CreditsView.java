/*
 * Self-contained credits panel: on construction it inflates its layout, fills the text view with
 * the credits string plus a fixed link rendered as HTML, and makes that link tappable; callers
 * then show or hide it with ShowCredits.
 */
package custom;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lanbenix.wallpapersnewtemplate.R;

public class CreditsView extends RelativeLayout {
    TextView creditsTxt;

    Context context;

    public CreditsView(Context context) {
        super(context);

        this.context = context;

        init();
    }

    public CreditsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        init();
    }

    public CreditsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        init();
    }

    private void init() {

        View view = View.inflate(context, R.layout.credits_view, this);

        creditsTxt = (TextView) view.findViewById(R.id.creditsTxt);

        // The resource string is joined to the anchor before parsing, so any HTML inside the
        // credits string is rendered along with the appended link.
        creditsTxt.setText(Html.fromHtml(context.getResources().getString(R.string.credits) + " <a href=\"http://www.supercell.com/fan-content-policy\">http://www.supercell.com/fan-content-policy</a>"));
        // Without LinkMovementMethod the anchor would be drawn as a link but tapping it would not
        // open it.
        creditsTxt.setMovementMethod(LinkMovementMethod.getInstance());

        // An empty listener makes that view clickable, so taps on it are consumed instead of
        // reaching views beneath.
        this.getRootView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // preuzmi klik
            }
        });
    }

    //Metode
    public void ShowCredits(boolean showLoading) {
        // INVISIBLE rather than GONE, so the panel keeps its space in the parent layout while
        // hidden.
        if (showLoading)
            this.setVisibility(VISIBLE);
        else
            this.setVisibility(INVISIBLE);
    }

}
