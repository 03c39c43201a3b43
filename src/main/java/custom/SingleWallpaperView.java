/*
 * Page view for one wallpaper: it inflates its layout, keeps the name text, image and
 * set-as-wallpaper button, and redraws as soon as a wallpaper is assigned. setWallpaperObject
 * stores the model and calls setViewData, which writes the name and loads the low-resolution image
 * through the Picasso instance held statically by MainActivity. Clicks on the button are forwarded
 * with the current model to an optional handler.
 */
package custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;

import models.WallpaperRecyclerModel;

import lanbenix.wallpapersnewtemplate.MainActivity;
import lanbenix.wallpapersnewtemplate.R;

public class SingleWallpaperView extends RelativeLayout {

    //Views
    public View wholeViewWrap;

    public ImageView wallpaper_image;

    public TextView imageName, imageAuthor, licence;

    public RelativeLayout setAsWallaperBtn;

    Context context;

    //Model
    WallpaperRecyclerModel wallpaperObject;

    /**
     * Binding happens immediately, so the model passed here must be non-null.
     */
    public void setWallpaperObject(WallpaperRecyclerModel wallpaperObject) {
        this.wallpaperObject = wallpaperObject;

        setViewData();
    }

    //Interfejs
    SingleWallpaperViewInterface singleWallpaperViewInterface;

    public void setSingleWallpaperViewInterface(SingleWallpaperViewInterface singleWallpaperViewInterface) {
        this.singleWallpaperViewInterface = singleWallpaperViewInterface;
    }

    public interface SingleWallpaperViewInterface{
        void AuthorClicked(WallpaperRecyclerModel wallpaperRecyclerModel);
        void LicenceClicked(WallpaperRecyclerModel wallpaperRecyclerModel);
        void SetAsWallaperClicked(WallpaperRecyclerModel wallpaperRecyclerModel);
    }

    //Metode
    public SingleWallpaperView(Context context) {
        super(context);

        this.context = context;

        init();
    }

    public SingleWallpaperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        init();
    }

    public SingleWallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        init();
    }

    /**
     * Only the name and image are written; the request goes through the shared
     * MainActivity.picasso, which must exist before this runs. Both load callbacks are empty, so
     * nothing extra happens on success or failure.
     */
    public void setViewData(){
        imageName.setText(wallpaperObject.getImageName());
        MainActivity.picasso.load(wallpaperObject.getImageLowResolutionLink())
                .into(wallpaper_image, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    private void init() {
        View view = View.inflate(context, R.layout.single_page_image_item, this);

        imageName = (TextView) view.findViewById(R.id.left_top_text);

        wallpaper_image = (ImageView) view.findViewById(R.id.main_image);

        setAsWallaperBtn = (RelativeLayout) view.findViewById(R.id.call_to_action);

        wholeViewWrap = view.findViewById(R.id.main_view_wrapper);

        // Forwards the current model, which is null if no wallpaper was assigned yet; nothing
        // happens without a handler.
        setAsWallaperBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (singleWallpaperViewInterface != null)
                    singleWallpaperViewInterface.SetAsWallaperClicked(wallpaperObject);
            }
        });

        // Hidden from the start, so its click listener can only fire if a caller makes the button
        // visible again.
        setAsWallaperBtn.setVisibility(GONE);
    }
}
