/*
 * Callback for parsing the wallpaper list, with two outcomes: a list of parsed wallpapers together
 * with an int, or a parse error.
 */
package network;

import java.util.ArrayList;

import models.old_models.WallpaperJsonObject;

public interface JsonParseLinksCallBack {
    void ObradioLinkove(ArrayList<WallpaperJsonObject> listaZaObradu, int aktuelaVerzija);

    void GreskaUParsiranju();
}
