/*
 * A data holder made only of public fields, with no behaviour or checks. Callers read and write
 * the fields directly, so strings stay null, ints 0 and booleans false until something sets them.
 */
package database;

/**
 * One row of the wallpaper table, filled by DatabaseWallPaperObjekata.
 */
public class WallpaperObjekatClass {
    public int idUbazi;
    public String link_na_sliku;
    public String autorSlike;
    public String putanjaExternaMemorija_priview;
    public String putanjaExternaMemorija_full_size;
    public boolean favorit;
    public int indeksUNizuSvihSlika;
    public boolean skinuta;
    public String sajtAutora;
    public String licenca;
    public String imeSlike;
    public String link_na_sliku_priview;
    public boolean skinutPriview;
    public String jedinstvenIdWallpapera;
    public String licenca_image_id;
    public String link_na_licencu;
}
