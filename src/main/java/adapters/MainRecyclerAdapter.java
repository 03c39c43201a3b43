/*
 * Turns a list of row models into views by type. Wallpaper rows get a SingleWallpaperView whose
 * taps are forwarded to WallaperClickInterface. Every other row gets an empty FrameLayout that
 * each bind clears and refills: with the position's native ad view if NativeAdsManager reports it
 * loaded, or else with a new HoseAdCustomView built from HouseAdsManager's item for that position.
 * Binding an ad slot calls the click interface at once to get both managers, so
 * setWallaperClickInterface must run before any ad slot is bound.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import custom.HoseAdCustomView;
import custom.SingleWallpaperView;

import models.RecyclerItemModel;
import models.WallpaperRecyclerModel;

import nativeads.HouseAds.HouseAdItem;
import nativeads.HouseAds.HouseAdsManager;
import nativeads.NativeAdsManager;

/**
 * The main list: a SingleWallpaperView per wallpaper and, in each ad slot, the slot's native ad or
 * else a house ad.
 */
public class MainRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's own list is kept rather than copied, so adapter positions are its indices and
     * an ad slot is any index holding a non-wallpaper model.
     */
    private ArrayList<RecyclerItemModel> items;
    private WallaperClickInterface wallaperClickInterface;

    public MainRecyclerAdapter(ArrayList<RecyclerItemModel> items) {
        this.items = items;
    }

    public void setWallaperClickInterface(WallaperClickInterface wallaperClickInterface) {
        this.wallaperClickInterface = wallaperClickInterface;
    }

    @Override
    public int getItemViewType(int position) {
        // The model's enum value is the view type, so onCreateViewHolder can choose the view class
        // from the number alone.
        return items.get(position).getRecycler_view_type().getValue();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Only the wallpaper type gets a SingleWallpaperView; any other value, such as the native
        // ad type, falls through to a bare FrameLayout.
        if (viewType == RecyclerItemModel.RECYCLER_VIEW_TYPE.WALLPAPER_ITEM_TYPE.getValue()) {
            view = new SingleWallpaperView(parent.getContext());
        } else {
            view = new FrameLayout(parent.getContext());
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch follows the holder's view class rather than the item; the cast below holds
        // because getItemViewType and onCreateViewHolder agree on the type.
        if (holder.itemView instanceof SingleWallpaperView) {
            final WallpaperRecyclerModel model = (WallpaperRecyclerModel) items.get(position);
            SingleWallpaperView row = (SingleWallpaperView) holder.itemView;
            row.setWallpaperObject(model);
            // Set on every bind, so a recycled row always shows the button.
            row.setAsWallaperBtn.setVisibility(View.VISIBLE);
            row.setSingleWallpaperViewInterface(new SingleWallpaperView.SingleWallpaperViewInterface() {
                @Override
                public void AuthorClicked(WallpaperRecyclerModel wallpaperRecyclerModel) {
                    wallaperClickInterface.AuthorClicked(wallpaperRecyclerModel);
                }

                @Override
                public void LicenceClicked(WallpaperRecyclerModel wallpaperRecyclerModel) {
                    wallaperClickInterface.LicenceClicked(wallpaperRecyclerModel);
                }

                @Override
                public void SetAsWallaperClicked(WallpaperRecyclerModel wallpaperRecyclerModel) {
                    wallaperClickInterface.SetAsWallaperClicked(wallpaperRecyclerModel);
                }
            });
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the row's Y offset in its parent at the moment of the tap, together
                    // with the model captured at bind time.
                    wallaperClickInterface.ImageWallaperClicked(model, view.getY());
                }
            });
            return;
        }

        FrameLayout slot = (FrameLayout) holder.itemView;
        // A recycled slot may still hold the ad of the position it showed before.
        slot.removeAllViews();
        NativeAdsManager nativeAdsManager = wallaperClickInterface.ReturnNativeAdsManager();
        // A loaded native ad wins; the house ad is only the fallback.
        if (nativeAdsManager.isNativeAdForPositionLoaded(position)) {
            View adView = nativeAdsManager.returnNativeAdModelForPositionInList(position).returnViewForInflatingInAdapter();
            // A view can have only one parent and addView throws if it already has one, so the ad
            // view is detached from wherever it was shown before.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            slot.addView(adView);
        } else {
            final HouseAdsManager houseAdsManager = wallaperClickInterface.ReturnHouseAdmanager();
            // This call also marks the position in HouseAdsManager, so when the native ad later
            // loads, UnMarkAdForPosition can tell its listener that the slot needs a refresh.
            final HouseAdItem houseAdItem = houseAdsManager.ReturnHouseAdForPosition(position);
            HoseAdCustomView houseAdView = new HoseAdCustomView(slot.getContext());
            houseAdView.setHouseAdCustomViewInterface(new HoseAdCustomView.HouseAdCustomViewInterface() {
                @Override
                public void HouseAdCustomViewClicked() {
                    houseAdsManager.HouseAdClicked(houseAdItem);
                }

                @Override
                public HouseAdItem ReturnHouseAdItem() {
                    return houseAdItem;
                }
            });
            houseAdView.PopulateHouseAd();
            slot.addView(houseAdView);
        }
    }

    /**
     * Callbacks to the host screen for row taps; it also supplies the two ad managers the adapter
     * asks for on each ad-slot bind.
     */
    public interface WallaperClickInterface {
        void ImageWallaperClicked(WallpaperRecyclerModel clickedWallaper, float clickedViewYposition);

        void SetAsWallaperClicked(WallpaperRecyclerModel clickedWallaper);

        void AuthorClicked(WallpaperRecyclerModel clickedWallaper);

        void LicenceClicked(WallpaperRecyclerModel clickedWallaper);

        NativeAdsManager ReturnNativeAdsManager();

        HouseAdsManager ReturnHouseAdmanager();
    }
}
