/*
 * Card that shows a single in-app promotion. It inflates its layout once, keeps the title,
 * description, call-to-action and icon views, and forwards taps to a registered callback. The same
 * callback supplies the data: PopulateHouseAd pulls a HouseAdItem from it and copies its fields
 * into the views, so the callback has to be set before populating or the card keeps its layout
 * defaults.
 */
package custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nativeads.HouseAds.HouseAdItem;

import lanbenix.wallpapersnewtemplate.R;

public class HoseAdCustomView extends RelativeLayout {

    //Views
    TextView appTitle;
    TextView appDescription;
    TextView callToActionTxt;

    ImageView appIcon;

    Context context;

    /**
     * Null until setHouseAdCustomViewInterface is called; both click forwarding and
     * PopulateHouseAd do nothing while it is null.
     */
    HouseAdCustomViewInterface houseAdCustomViewInterface = null;

    //Interfejs
    public interface HouseAdCustomViewInterface{
        void HouseAdCustomViewClicked();
        HouseAdItem ReturnHouseAdItem();
    }

    public void setHouseAdCustomViewInterface(HouseAdCustomViewInterface houseAdCustomViewInterface){
        this.houseAdCustomViewInterface = houseAdCustomViewInterface;
    }

    //Metode
    public HoseAdCustomView(Context context) {
        super(context);

        this.context = context;

        init();
    }

    public HoseAdCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        init();
    }

    public HoseAdCustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        init();
    }

    private void init(){

        // Passing this as root attaches the layout to this view and returns this view, so the
        // click listener below covers the whole card.
        View view = View.inflate(context, R.layout.house_ad_layout, this);

        //Nalazim elemente
        appTitle = (TextView) view.findViewById(R.id.left_top_text);
        appTitle.setSelected(true);

        appDescription = (TextView) view.findViewById(R.id.licence);
        appDescription.setSelected(true);

        callToActionTxt = (TextView) view.findViewById(R.id.call_to_action_label);
        callToActionTxt.setSelected(true);

        appIcon = (ImageView) view.findViewById(R.id.main_image);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (houseAdCustomViewInterface != null)
                    houseAdCustomViewInterface.HouseAdCustomViewClicked();
            }
        });
    }

    public void PopulateHouseAd(){

        // If either the callback or the item it returns is null, the views keep whatever text and
        // image they already had.
        if (houseAdCustomViewInterface != null && houseAdCustomViewInterface.ReturnHouseAdItem() != null) {
            // Each field is read through a separate ReturnHouseAdItem call rather than one stored
            // item.
            appTitle.setText(houseAdCustomViewInterface.ReturnHouseAdItem().getAppTitle());
            appDescription.setText(houseAdCustomViewInterface.ReturnHouseAdItem().getAppDescription());
            callToActionTxt.setText(houseAdCustomViewInterface.ReturnHouseAdItem().getCallToAction());
            // getAppIconRID is used as a drawable resource id, so the icon has to be a resource
            // bundled with the app.
            appIcon.setImageResource(houseAdCustomViewInterface.ReturnHouseAdItem().getAppIconRID());
        }

    }
}
