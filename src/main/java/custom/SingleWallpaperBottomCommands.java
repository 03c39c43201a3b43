/*
 * Bar of save, share and set-as-wallpaper buttons for one wallpaper. The owner supplies the
 * current wallpaper with setWallpaperObject and a handler with
 * setSingleWallpaperBottomCommandsInterface; each button click passes the stored wallpaper to the
 * matching handler method. StartAlphaAnim fades the whole bar in and StopAlphaAnim cancels that
 * fade.
 */
package custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import models.WallpaperRecyclerModel;

import lanbenix.wallpapersnewtemplate.R;

public class SingleWallpaperBottomCommands extends RelativeLayout {

    public View shareView, saveView, setAsWallpaper;
    public RelativeLayout mainWrap;
    Context context;

    Animation alphaAnimation;

    /**
     * Fade length in milliseconds, read by StartAlphaAnim.
     */
    long alpha_animDURRATION = 500;

    //Model
    WallpaperRecyclerModel wallpaperObject;

    /**
     * Read at click time, so replacing it later redirects all three buttons without rebinding
     * listeners; a click before it is set passes null to the handler.
     */
    public void setWallpaperObject(WallpaperRecyclerModel wallpaperObject) {
        this.wallpaperObject = wallpaperObject;
    }

    //Interfejs
    SingleWallpaperBottomCommandsInterface singleWallpaperBottomCommandsInterface;

    public void setSingleWallpaperBottomCommandsInterface(SingleWallpaperBottomCommandsInterface singleWallpaperBottomCommandsInterface) {
        this.singleWallpaperBottomCommandsInterface = singleWallpaperBottomCommandsInterface;
    }

    public interface SingleWallpaperBottomCommandsInterface{
        void Save(WallpaperRecyclerModel wallpaperRecyclerModel);
        void Share(WallpaperRecyclerModel wallpaperRecyclerModel);
        void SetAsWallpaper(WallpaperRecyclerModel wallpaperRecyclerModel);
    }

    //Metode
    public SingleWallpaperBottomCommands(Context context) {
        super(context);

        this.context = context;

        init();
    }

    public SingleWallpaperBottomCommands(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        init();
    }

    public SingleWallpaperBottomCommands(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        init();
    }


    /**
     * Fades the bar from fully transparent to fully opaque over 500 ms at a constant rate;
     * setFillAfter keeps the end state applied after the fade finishes.
     */
    public void StartAlphaAnim(){
        alphaAnimation = new AlphaAnimation(0,1);
        alphaAnimation.setDuration(alpha_animDURRATION);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setInterpolator(new LinearInterpolator());

        // Any running animation is cleared first, so a repeated call restarts the fade from
        // transparent.
        this.clearAnimation();
        this.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    /**
     * Clearing the animation also drops the fill-after state, leaving the view at its own alpha.
     */
    public void StopAlphaAnim(){
        this.clearAnimation();
        alphaAnimation = null;
    }

    private void init() {
        View view = View.inflate(context, R.layout.single_wallpaper_bottom_comands, this);

        mainWrap = (RelativeLayout) view.findViewById(R.id.main_wrap);

        saveView = view.findViewById(R.id.save_btn);
        shareView = view.findViewById(R.id.share_btn);
        setAsWallpaper = view.findViewById(R.id.set_as_wallpaper_btn);

        // Each listener checks the handler at click time, so clicks before a handler is registered
        // are ignored.
        setAsWallpaper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (singleWallpaperBottomCommandsInterface != null)
                    singleWallpaperBottomCommandsInterface.SetAsWallpaper(wallpaperObject);
            }
        });

        saveView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (singleWallpaperBottomCommandsInterface != null)
                    singleWallpaperBottomCommandsInterface.Save(wallpaperObject);
            }
        });

        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (singleWallpaperBottomCommandsInterface != null)
                    singleWallpaperBottomCommandsInterface.Share(wallpaperObject);
            }
        });

    }
}
