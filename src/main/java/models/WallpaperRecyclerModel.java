/*
 * Row model for one wallpaper. The constructor fixes its view type, which MainRecyclerAdapter
 * reads to build a SingleWallpaperView and to cast the item back to this class. Its strings are
 * null until their setters run, and the row view and click callbacks read them through the
 * getters.
 */
package models;

/**
 * A wallpaper row of the main list.
 */
public class WallpaperRecyclerModel extends RecyclerItemModel {
    /**
     * Like every string field below, it stays null until its setter is called.
     */
    private String imageAuthor;
    private String imageAuthorLink;
    private String licenceName;
    private String imageLicenceLink;
    private String imageName;
    private String imageLowResolutionLink;
    private String imageHighResolutionLink;

    public WallpaperRecyclerModel() {
        // Setting the type here means every instance reports the wallpaper view type without the
        // caller doing it; any other type would make the adapter give the row an ad slot.
        recycler_view_type = RECYCLER_VIEW_TYPE.WALLPAPER_ITEM_TYPE;
    }

    public void setImageAuthor(String imageAuthor) {
        this.imageAuthor = imageAuthor;
    }

    public String getImageAuthorLink() {
        return imageAuthorLink;
    }

    public void setImageAuthorLink(String imageAuthorLink) {
        this.imageAuthorLink = imageAuthorLink;
    }

    public void setLicenceName(String licenceName) {
        this.licenceName = licenceName;
    }

    public String getImageLicenceLink() {
        return imageLicenceLink;
    }

    public void setImageLicenceLink(String imageLicenceLink) {
        this.imageLicenceLink = imageLicenceLink;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageLowResolutionLink() {
        return imageLowResolutionLink;
    }

    public void setImageLowResolutionLink(String imageLowResolutionLink) {
        this.imageLowResolutionLink = imageLowResolutionLink;
    }

    public String getImageHighResolutionLink() {
        return imageHighResolutionLink;
    }

    public void setImageHighResolutionLink(String imageHighResolutionLink) {
        this.imageHighResolutionLink = imageHighResolutionLink;
    }
}
