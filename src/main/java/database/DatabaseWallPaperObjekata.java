/*
 * Stores wallpaper records in a single SQLite table through Android's SQLiteOpenHelper, and
 * converts rows to and from WallpaperObjekatClass objects. onCreate builds the table with sixteen
 * columns. The reading methods run SELECT * and copy each column by its position, so their indexes
 * depend on the column order fixed there. Yes/no flags (favourite, downloaded, preview downloaded)
 * are kept as the text "0" or "1": the setters write those strings, and the readers treat anything
 * but "0" as true. Every query and update method goes through getWritableDatabase, which returns
 * the helper's cached connection, so they all share one handle; izbrisiSveWallpapere closes it.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseWallPaperObjekata extends SQLiteOpenHelper {


    private static final String specijalniKarakter="JanaPetrovic";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that already hold the
     * database. Here that drops and recreates the table.
     */
    private static final int DATABASE_VERSION =2;
    private static final String DATABASE_NAME="baza_wallpaper_i";

    public static final String TABLE_WALLPAPER_I="tabela_wallpaper_objekata";

    /**
     * Declared INTEGER PRIMARY KEY in onCreate, so in SQLite this column is the rowid and gets a
     * value on insert when none is given. The setters and vratiWallpaperSaId_jem find rows by it.
     */
    public static final String KEY_ID="id";
    public static final String KEY_LINK_NA_SLIKU="link_na_sliku";
    public static final String KEY_AUTOR_SLIKE="autor_slike";
    public static final String KEY_PUTANJA_EX_MEM_PRIEVIEW="putanja_preview";
    public static final String KEY_PUTANJA_EX_MEM_FULL_SIZE ="putanja_full_size";
    public static final String KEY_FAVORIT="favorit_wallpaper";
    public static final String KEY_INDEKS_U_NIZU_SVIH_SLIKA="indeks_u_glavnom_nizu";
    public static final String KEY_DOWNLOAD_OVAN="DOWNLOADOVAN_WALLPAPER";
    public static final String KEY_SAJT_AUTORA="sajt_autora";
    public static final String KEY_LICENCA="licenca";
    public static final String KEY_IME_SLIKE="ime_slike";
    public static final String KEY_LINK_NA_SLIKU_PRIVIEW="link_na_sliku_priview";
    public static final String KEY_DOWNLOAD_OVAN_PRIVIEW_WALPAPER="DOWNLOADOVAN_PRIVIEW_WALLPAPER";
    public static final String KEY_JEDINSTVEN_ID_WALLPAPER_A="KEY_JEDINSTVEN_ID_WALLPAPER_A";
    public static final String KEY_LICENCA_IMG_ID="KEY_LICENCA_IMG_ID";
    public static final String KEY_LINK_NA_LICENCU="KEY_LINK_NA_LICENCU";


    public DatabaseWallPaperObjekata( Context context) {
        // The null cursor factory gives the default cursor type. The database file is opened or
        // created on the first getWritableDatabase call, not by this constructor.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column order is the contract for every reader below: SELECT * returns id at index 0
        // through KEY_LINK_NA_LICENCU at index 15. Inserting or reordering a column here shifts
        // every getInt/getString index in the query methods. The flag columns are TEXT and hold
        // "0" or "1".
        String CREATE_WALLPAPER_i_TABLE="CREATE TABLE "+ TABLE_WALLPAPER_I +"("+KEY_ID+" INTEGER PRIMARY KEY,"
                +KEY_LINK_NA_SLIKU+" TEXT,"+KEY_AUTOR_SLIKE+" TEXT,"+ KEY_PUTANJA_EX_MEM_PRIEVIEW+" TEXT,"
                +KEY_PUTANJA_EX_MEM_FULL_SIZE +" TEXT,"+KEY_FAVORIT+" TEXT,"+KEY_INDEKS_U_NIZU_SVIH_SLIKA+" INTEGER,"
                +KEY_DOWNLOAD_OVAN+" TEXT,"
                +KEY_SAJT_AUTORA+" TEXT,"
                +KEY_LICENCA+" TEXT,"
                +KEY_IME_SLIKE + " TEXT,"
                +KEY_LINK_NA_SLIKU_PRIVIEW + " TEXT," +
                KEY_DOWNLOAD_OVAN_PRIVIEW_WALPAPER + " TEXT," + KEY_JEDINSTVEN_ID_WALLPAPER_A + " TEXT," +
                 KEY_LICENCA_IMG_ID + " TEXT,"+KEY_LINK_NA_LICENCU + " TEXT"+")";

        db.execSQL(CREATE_WALLPAPER_i_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.i("provera","Prolazi ovde u bazi");
        // Any version change discards every stored row, and onCreate then builds the current
        // schema as an empty table.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_WALLPAPER_I);
        onCreate(db);

    }

    public SQLiteDatabase vratiPokazivacNaBazu()
    {
        // The setters reach the database through this method, so they use the same cached handle
        // as the query methods.
        SQLiteDatabase bazaUpis=getWritableDatabase();
        return bazaUpis;
    }

    public ArrayList<WallpaperObjekatClass> vratiSveWallpaper_e()
    {
        ArrayList<WallpaperObjekatClass> listaSvihObejkata=new ArrayList<>();
        String query = "SELECT  * FROM " + TABLE_WALLPAPER_I;
        WallpaperObjekatClass wallpaperObjekatClass;

        // The writable handle also serves reads. SQLiteOpenHelper caches it, so repeated calls do
        // not reopen the file.
        SQLiteDatabase bazaCitaj = this.getWritableDatabase();
        Cursor kursor = bazaCitaj.rawQuery(query, null);

        // moveToFirst returns false on an empty table, so the caller gets an empty list, never
        // null.
        if (kursor.moveToFirst())
        {
            do {
                wallpaperObjekatClass = new WallpaperObjekatClass();
                // These indexes mirror the CREATE TABLE order: 0 is id, 1 the image link, 2 the
                // author, and 3 and 4 the preview and full-size paths.
                wallpaperObjekatClass.idUbazi = kursor.getInt(0);
                wallpaperObjekatClass.link_na_sliku =kursor.getString(1);
                wallpaperObjekatClass.autorSlike =kursor.getString(2);
                wallpaperObjekatClass.putanjaExternaMemorija_priview=kursor.getString(3);
                wallpaperObjekatClass.putanjaExternaMemorija_full_size=kursor.getString(4);

                // Only the exact text "0" maps to false; "1" or any other non-null text maps to
                // true. For example, a row written by setFavorite(id, true) holds "1" and reads
                // back as favorit = true.
                if (kursor.getString(5).equals("0"))
                    wallpaperObjekatClass.favorit=false;
                else
                    wallpaperObjekatClass.favorit=true;

                wallpaperObjekatClass.indeksUNizuSvihSlika=kursor.getInt(6);

                // Column 7 is the download flag written by setDownloadovan, decoded by the same
                // "0" means false rule.
                if (kursor.getString(7).equals("0"))
                    wallpaperObjekatClass.skinuta=false;
                else
                    wallpaperObjekatClass.skinuta=true;

                wallpaperObjekatClass.sajtAutora = kursor.getString(8);
                wallpaperObjekatClass.licenca = kursor.getString(9);
                wallpaperObjekatClass.imeSlike = kursor.getString(10);

                wallpaperObjekatClass.link_na_sliku_priview =kursor.getString(11);
                // Column 12 is the preview-download flag written by setDownloadovanPriview.
                if (kursor.getString(12).equals("0"))
                    wallpaperObjekatClass.skinutPriview = false;
                else
                    wallpaperObjekatClass.skinutPriview = true;

                wallpaperObjekatClass.jedinstvenIdWallpapera =kursor.getString(13);
                wallpaperObjekatClass.licenca_image_id = kursor.getString(14);
                wallpaperObjekatClass.link_na_licencu =kursor.getString(15);


                // A new object is created for each row, so list entries never share fields.
                listaSvihObejkata.add(wallpaperObjekatClass);
            } while (kursor.moveToNext());
        }
        // Only the cursor is released here. The database handle stays open for the next call.
        kursor.close();

        return listaSvihObejkata;

    }
    public ArrayList<String> vratiRazliciteAutore()
    {
        ArrayList<String> listaAutora=new ArrayList<String>();

        // DISTINCT returns each author once, and rows whose author is NULL add a single null
        // entry. With no ORDER BY, the order of the list is not guaranteed.
        String query = "SELECT DISTINCT "+KEY_AUTOR_SLIKE +" FROM " + TABLE_WALLPAPER_I;
        SQLiteDatabase bazaCitaj = this.getWritableDatabase();
        Cursor kursor = bazaCitaj.rawQuery(query, null);

        if (kursor.moveToFirst()) {
            do {

                listaAutora.add(kursor.getString(0));
            } while (kursor.moveToNext());
        }
        kursor.close();


        return listaAutora;
    }
    public void izbrisiSveWallpapere(){
        SQLiteDatabase bazaCitaj = this.getWritableDatabase();
        // A null where clause deletes every row but keeps the table. Once the table is empty,
        // SQLite hands out rowids starting again from 1 on the next insert.
        bazaCitaj.delete(TABLE_WALLPAPER_I,null,null);
        // This closes the shared handle. The next getWritableDatabase call made by any method of
        // this class opens it again.
        bazaCitaj.close();
    }
    public WallpaperObjekatClass vratiWallpaperSaId_jem(int idWallpapera)
    {
        // The id is passed as a bound argument, so "?" receives its decimal text; for example, 12
        // becomes "12".
        String query = "SELECT * FROM " + TABLE_WALLPAPER_I + " WHERE " + KEY_ID + "=?";

        // The object is created before the query. If no row has the id, the caller gets it with
        // whatever the no-argument constructor set, not null.
        WallpaperObjekatClass wallpaperObjekatClass=new WallpaperObjekatClass();

        SQLiteDatabase bazaCitaj = this.getWritableDatabase();
        Cursor kursor = bazaCitaj.rawQuery(query, new String[] { String.valueOf(idWallpapera)});

        // KEY_ID is the primary key, so at most one row matches and this loop body runs no more
        // than once.
        if (kursor.moveToFirst()) {
            do {

                wallpaperObjekatClass.idUbazi = kursor.getInt(0);
                wallpaperObjekatClass.link_na_sliku =kursor.getString(1);
                wallpaperObjekatClass.autorSlike =kursor.getString(2);
                wallpaperObjekatClass.putanjaExternaMemorija_priview=kursor.getString(3);
                wallpaperObjekatClass.putanjaExternaMemorija_full_size=kursor.getString(4);

                if (kursor.getString(5).equals("0"))
                {
                    wallpaperObjekatClass.favorit=false;
                }
                else
                    wallpaperObjekatClass.favorit=true;

                wallpaperObjekatClass.indeksUNizuSvihSlika=kursor.getInt(6);

                if (kursor.getString(7).equals("0"))
                    wallpaperObjekatClass.skinuta=false;
                else
                    wallpaperObjekatClass.skinuta=true;

                wallpaperObjekatClass.sajtAutora = kursor.getString(8);
                wallpaperObjekatClass.licenca = kursor.getString(9);
                wallpaperObjekatClass.imeSlike = kursor.getString(10);

                wallpaperObjekatClass.link_na_sliku_priview =kursor.getString(11);
                if (kursor.getString(12).equals("0"))
                    wallpaperObjekatClass.skinutPriview = false;
                else
                    wallpaperObjekatClass.skinutPriview = true;

                wallpaperObjekatClass.jedinstvenIdWallpapera =kursor.getString(13);
                wallpaperObjekatClass.licenca_image_id = kursor.getString(14);
                wallpaperObjekatClass.link_na_licencu =kursor.getString(15);


            } while (kursor.moveToNext());
        }
        // The cursor is closed whether or not a row was found. The returned object carries no
        // reference to it.
        kursor.close();

        return wallpaperObjekatClass;
    }
    public ArrayList<WallpaperObjekatClass> vratiSveFavorite()
    {
        ArrayList<WallpaperObjekatClass> listaSvihObejkata=new ArrayList<>();
        // KEY_FAVORIT has TEXT affinity, so SQLite compares the literal 1 as the text "1". Rows
        // that setFavorite marked with "1" match, and rows holding "0" do not.
        String query = "SELECT  * FROM " + TABLE_WALLPAPER_I+" where "+KEY_FAVORIT+"=1";
        WallpaperObjekatClass wallpaperObjekatClass;

        SQLiteDatabase bazaCitaj = this.getWritableDatabase();
        Cursor kursor = bazaCitaj.rawQuery(query, null);

        if (kursor.moveToFirst()) {
            do {
                wallpaperObjekatClass = new WallpaperObjekatClass();

                wallpaperObjekatClass.idUbazi = kursor.getInt(0);
                wallpaperObjekatClass.link_na_sliku =kursor.getString(1);
                wallpaperObjekatClass.autorSlike =kursor.getString(2);
                wallpaperObjekatClass.putanjaExternaMemorija_priview=kursor.getString(3);
                wallpaperObjekatClass.putanjaExternaMemorija_full_size=kursor.getString(4);

                if (kursor.getString(5).equals("0"))
                    wallpaperObjekatClass.favorit=false;
                else
                    wallpaperObjekatClass.favorit=true;

                wallpaperObjekatClass.indeksUNizuSvihSlika=kursor.getInt(6);

                if (kursor.getString(7).equals("0"))
                    wallpaperObjekatClass.skinuta=false;
                else
                    wallpaperObjekatClass.skinuta=true;

                wallpaperObjekatClass.sajtAutora = kursor.getString(8);
                wallpaperObjekatClass.licenca = kursor.getString(9);
                wallpaperObjekatClass.imeSlike = kursor.getString(10);

                wallpaperObjekatClass.link_na_sliku_priview =kursor.getString(11);
                if (kursor.getString(12).equals("0"))
                    wallpaperObjekatClass.skinutPriview = false;
                else
                    wallpaperObjekatClass.skinutPriview = true;

                wallpaperObjekatClass.jedinstvenIdWallpapera =kursor.getString(13);
                wallpaperObjekatClass.licenca_image_id = kursor.getString(14);
                wallpaperObjekatClass.link_na_licencu =kursor.getString(15);

                listaSvihObejkata.add(wallpaperObjekatClass);
            } while (kursor.moveToNext());
        }
        kursor.close();

        return listaSvihObejkata;
    }

    /**
     * Uses the same column mapping as vratiSveWallpaper_e, restricted to rows whose download flag
     * is set.
     */
    public ArrayList<WallpaperObjekatClass> vratiSveDownloadovane()
    {

        ArrayList<WallpaperObjekatClass> listaSvihObejkata=new ArrayList<>();
        // The same text-affinity comparison as in vratiSveFavorite: only rows where
        // setDownloadovan stored "1" are returned.
        String query = "SELECT  * FROM " + TABLE_WALLPAPER_I+" where "+KEY_DOWNLOAD_OVAN+"=1";
        WallpaperObjekatClass wallpaperObjekatClass;

        SQLiteDatabase bazaCitaj = this.getWritableDatabase();
        Cursor kursor = bazaCitaj.rawQuery(query, null);

        if (kursor.moveToFirst()) {
            do {
                wallpaperObjekatClass = new WallpaperObjekatClass();

                wallpaperObjekatClass.idUbazi = kursor.getInt(0);
                wallpaperObjekatClass.link_na_sliku =kursor.getString(1);
                wallpaperObjekatClass.autorSlike =kursor.getString(2);
                wallpaperObjekatClass.putanjaExternaMemorija_priview=kursor.getString(3);
                wallpaperObjekatClass.putanjaExternaMemorija_full_size=kursor.getString(4);

                if (kursor.getString(5).equals("0"))
                    wallpaperObjekatClass.favorit=false;
                else
                    wallpaperObjekatClass.favorit=true;

                wallpaperObjekatClass.indeksUNizuSvihSlika=kursor.getInt(6);

                if (kursor.getString(7).equals("0"))
                    wallpaperObjekatClass.skinuta=false;
                else
                    wallpaperObjekatClass.skinuta=true;

                wallpaperObjekatClass.sajtAutora = kursor.getString(8);


                wallpaperObjekatClass.licenca = kursor.getString(9);
                wallpaperObjekatClass.imeSlike = kursor.getString(10);

                wallpaperObjekatClass.link_na_sliku_priview =kursor.getString(11);
                if (kursor.getString(12).equals("0"))
                    wallpaperObjekatClass.skinutPriview = false;
                else
                    wallpaperObjekatClass.skinutPriview = true;

                wallpaperObjekatClass.jedinstvenIdWallpapera =kursor.getString(13);
                wallpaperObjekatClass.licenca_image_id = kursor.getString(14);
                wallpaperObjekatClass.link_na_licencu =kursor.getString(15);


                listaSvihObejkata.add(wallpaperObjekatClass);
            } while (kursor.moveToNext());
        }
        kursor.close();

        return listaSvihObejkata;
    }

    public boolean setFavorite(long id,boolean stanjeFav)
    {
       ContentValues cv = new ContentValues();

        // The flag is stored as the text "1" or "0", which the readers decode and the favourites
        // query filters on.
        if (stanjeFav)
            cv.put(KEY_FAVORIT,"1");
        else
            cv.put(KEY_FAVORIT,"0");
        // The where clause is built from the long id; for example, id 7 gives "id=7". update
        // returns the number of rows changed, so false means no row has that id.
        return this.vratiPokazivacNaBazu().update(TABLE_WALLPAPER_I, cv, KEY_ID + "=" + id, null) > 0;
    }
    public boolean setLinkNaSliku(long id,String linkNaSliku)
    {
        ContentValues cv = new ContentValues();

        cv.put(KEY_LINK_NA_SLIKU,linkNaSliku);
        // The link is stored exactly as given. A null value writes SQL NULL into the column.
        return this.vratiPokazivacNaBazu().update(TABLE_WALLPAPER_I, cv, KEY_ID + "=" + id, null) > 0;
    }
    public boolean setLinkNaPriviewSliku(long id,String linkNaSliku)
    {
        ContentValues cv = new ContentValues();

        cv.put(KEY_LINK_NA_SLIKU_PRIVIEW,linkNaSliku);
        // This writes the preview link column (index 11 in the readers), separate from the
        // full-size link written by setLinkNaSliku.
        return this.vratiPokazivacNaBazu().update(TABLE_WALLPAPER_I, cv, KEY_ID + "=" + id, null) > 0;
    }

    /**
     * idUbazi is the KEY_ID value of the row, the same number readers put into idUbazi on the
     * returned objects.
     */
    public boolean setDownloadovan(long idUbazi,boolean stanjeZaSkinute)
    {
        ContentValues cv = new ContentValues();

        if (stanjeZaSkinute)
            cv.put(KEY_DOWNLOAD_OVAN,"1");
        else
            cv.put(KEY_DOWNLOAD_OVAN,"0");
        // Returns true only when a row with this id exists and was updated. After "1" is stored,
        // that row appears in vratiSveDownloadovane.
        return this.vratiPokazivacNaBazu().update(TABLE_WALLPAPER_I, cv, KEY_ID + "=" + idUbazi, null) > 0;
    }
    public boolean setDownloadovanPriview(long idUbazi,boolean stanjeZaSkinute)
    {
        ContentValues cv = new ContentValues();

        if (stanjeZaSkinute)
            cv.put(KEY_DOWNLOAD_OVAN_PRIVIEW_WALPAPER,"1");
        else
            cv.put(KEY_DOWNLOAD_OVAN_PRIVIEW_WALPAPER,"0");
        // Like the other setters, this matches by KEY_ID. The value written here is read back at
        // column 12 as skinutPriview.
        return this.vratiPokazivacNaBazu().update(TABLE_WALLPAPER_I, cv, KEY_ID + "=" + idUbazi, null) > 0;
    }

}
