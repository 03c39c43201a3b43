package models.old_models;

/**
 * One wallpaper as read from the JSON list by IzparsirajLinkove.
 */
public class WallpaperJsonObject {
    public String autorSlike;
    public String osnovniLink;
    public String sajtAutora;
    public String licenca;
    public String url_licence;
    public String imeSlike;
    public String jedinstvenIdWallpapera;
    public String licenceImageID;
}
