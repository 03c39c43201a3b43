/*
 * Wraps a Google Mobile Ads unified native ad in a list-row layout. The owner stores the ad with
 * setUnifiedNativeAd, then calls populateNativeUnifiedAdView, which registers the headline, body,
 * call-to-action, icon and media views with the UnifiedNativeAdView, fills them with shortened
 * text, picks whether the icon or the media view is visible, attaches the ad and notifies the
 * optional listener. destroy releases the ad and clears the reference, so populating again needs a
 * new ad first.
 */
package custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import lanbenix.wallpapersnewtemplate.R;

public class ListItemNativeUnifiedAdView extends RelativeLayout {

    Context context;

    /**
     * The ad container from the inflated layout; every asset view below is looked up inside it.
     */
    private UnifiedNativeAdView unifiedNativeAdLayoutView;

    private UnifiedNativeAd unifiedNativeAd;

    TextView adTitle, socialContext;
    Button callToActionBtn;
    ImageView adIcon;
    MediaView mediaView;

    ListItemNativeUnifiedInterface listItemNativeUnifiedInterface;

    public void setListItemNativeUnifiedInterface(ListItemNativeUnifiedInterface listItemNativeUnifiedInterface) {
        this.listItemNativeUnifiedInterface = listItemNativeUnifiedInterface;
    }

    public UnifiedNativeAd getUnifiedNativeAd() {
        return unifiedNativeAd;
    }

    public void setUnifiedNativeAd(UnifiedNativeAd unifiedNativeAd) {
        this.unifiedNativeAd = unifiedNativeAd;
    }

    //Metode
    public ListItemNativeUnifiedAdView(Context context) {
        super(context);

        this.context = context;

        init();
    }

    public ListItemNativeUnifiedAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        init();
    }

    public ListItemNativeUnifiedAdView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        init();
    }

    private void init() {
        View view = View.inflate(context, R.layout.native_unified_ad_list_item, this);

        unifiedNativeAdLayoutView = (UnifiedNativeAdView) view.findViewById(R.id.main_view_wrapper);

        adTitle = (TextView) unifiedNativeAdLayoutView.findViewById(R.id.appinstall_headline);
        adTitle.setSelected(true);

        socialContext = (TextView) unifiedNativeAdLayoutView.findViewById(R.id.appinstall_body);
        socialContext.setSelected(true);

        callToActionBtn = (Button) unifiedNativeAdLayoutView.findViewById(R.id.appinstall_call_to_action);
        callToActionBtn.setSelected(true);

        adIcon = (ImageView) unifiedNativeAdLayoutView.findViewById(R.id.icon_view);

        // Set the media view.
        mediaView = (MediaView) unifiedNativeAdLayoutView.findViewById(R.id.media_view);
    }

    /**
     * A second call finds the reference already null and does nothing.
     */
    public void destroy() {
        if (getUnifiedNativeAd() != null) {
            getUnifiedNativeAd().destroy();
            setUnifiedNativeAd(null);
        }
    }

    /**
     * Requires a non-null ad set through setUnifiedNativeAd and a non-null headline on it; a null
     * body is shown as empty text instead.
     */
    public void populateNativeUnifiedAdView() {

        VideoController vc = getUnifiedNativeAd().getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // The asset views are registered here, before setNativeAd at the end, which binds the ad
        // to the views registered at that moment.
        unifiedNativeAdLayoutView.setHeadlineView(adTitle);
        unifiedNativeAdLayoutView.setBodyView(socialContext);
        unifiedNativeAdLayoutView.setCallToActionView(callToActionBtn);
        unifiedNativeAdLayoutView.setIconView(adIcon);
        unifiedNativeAdLayoutView.setMediaView(mediaView);

        callToActionBtn.setText(getUnifiedNativeAd().getCallToAction());

        String adTitleTxt = getUnifiedNativeAd().getHeadline().toString();
        String adSocialContextTxt = getUnifiedNativeAd().getBody() == null ? "" : getUnifiedNativeAd().getBody().toString();

        // Headlines over 25 characters are cut: a 30-character headline becomes its first 25
        // characters plus three dots, 28 characters in all.
        if (adTitleTxt.length() > 25)
            adTitleTxt = adTitleTxt.substring(0, 25) + "...";

        adTitle.setText(adTitleTxt);

        // Same rule for the body with a 90-character limit; a body of exactly 90 characters is
        // left whole.
        if (adSocialContextTxt.length() > 90)
            adSocialContextTxt = adSocialContextTxt.substring(0, 90) + "...";

        socialContext.setText(adSocialContextTxt);


        NativeAd.Image iconImage = getUnifiedNativeAd().getIcon();

        // Both are hidden first so a repeated call does not keep the previous ad's choice; at most
        // one of them is then shown.
        adIcon.setVisibility(GONE);
        mediaView.setVisibility(GONE);

        // The icon wins when present; without one, the media view appears only for ads with no
        // video content, and video ads end up showing neither.
        if (iconImage != null){
            LogToConsole("iconImage nije null setuj icon image");
            adIcon.setImageDrawable(iconImage.getDrawable());
            adIcon.setVisibility(VISIBLE);
        }else if (!vc.hasVideoContent()) {
            LogToConsole("iconImage je null, oglas nema video ukljuci media view");
            mediaView.setVisibility(VISIBLE);
        }else {
            LogToConsole("iconImage je null, oglas ima video iskljuci sve");
        }

        unifiedNativeAdLayoutView.setNativeAd(getUnifiedNativeAd());

        // Called after setNativeAd, so the listener is told only once the view is fully bound.
        if (listItemNativeUnifiedInterface != null)
            listItemNativeUnifiedInterface.NativeAdLoaded();
    }

    //Interfejs
    public interface ListItemNativeUnifiedInterface{
        void NativeAdLoaded();
    }

    private void LogToConsole(String log){
    }
}
