/*
 * Checks the wallpaper database's query and update calls and the JSON fetcher against the app's
 * first start and the local host the tests serve. The first two tests take the database filled by
 * startApp, then mark, read back and delete rows by their database id. The third fetches from the
 * host and expects an exception for wallpapers.json, for an address the host does not serve, and
 * for any address once the host is stopped.
 */
package lanbenix.wallpapersnewtemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import database.DatabaseWallPaperObjekata;
import database.WallpaperObjekatClass;

import helper.JSONParser;

import java.util.ArrayList;

import org.junit.Test;

/** The database's calls and JSONParser. */
public class PublicCallsTest extends AppRunner {

    @Test
    public void theDatabaseListsFindsMarksUpdatesAndDeletesWallpapers() {
        DatabaseWallPaperObjekata db = startApp().get().bazaWallpapera;
        ArrayList<WallpaperObjekatClass> all = db.vratiSveWallpaper_e();
        // The served list gives ten rows after the first start; index 1 is picked because its
        // name, Green Valley, is known.
        assertEquals(10, all.size());
        // Later calls look rows up by idUbazi, the database's own id, not by list position.
        int id = all.get(1).idUbazi;
        assertEquals("Green Valley", db.vratiWallpaperSaId_jem(id).imeSlike);
        // The ten wallpapers share five authors, and each author is counted once.
        assertEquals(5, db.vratiRazliciteAutore().size());

        // Each setter returns true when it changed a row; the unknown id 999 in the next test
        // gives false instead.
        assertTrue(db.setFavorite(id, true));
        assertTrue(db.setDownloadovan(id, true));
        assertTrue(db.setDownloadovanPriview(id, true));
        assertTrue(db.setLinkNaSliku(id, "full"));
        assertTrue(db.setLinkNaPriviewSliku(id, "preview"));
        WallpaperObjekatClass marked = db.vratiWallpaperSaId_jem(id);
        assertTrue(marked.favorit && marked.skinuta && marked.skinutPriview);
        assertEquals("full", marked.link_na_sliku);
        assertEquals("preview", marked.link_na_sliku_priview);
        // Only this row is marked, so it heads both the favourite list and the downloaded list.
        assertEquals(id, db.vratiSveFavorite().get(0).idUbazi);
        assertEquals(id, db.vratiSveDownloadovane().get(0).idUbazi);

        db.izbrisiSveWallpapere();
        // Deleting every row leaves an empty list, not null.
        assertTrue(db.vratiSveWallpaper_e().isEmpty());
    }

    @Test
    public void theFlagsReadBackAsWrittenAndUnknownIdsChangeNothing() {
        DatabaseWallPaperObjekata db = startApp().get().bazaWallpapera;
        int id = db.vratiSveWallpaper_e().get(0).idUbazi;
        db.setFavorite(id, true);
        // Writing false after true must clear the flag, so a flag reads back as its last write.
        db.setFavorite(id, false);
        assertFalse(db.vratiWallpaperSaId_jem(id).favorit);
        assertTrue(db.vratiSveFavorite().isEmpty());
        // No row has id 999, so the setter reports false and no row turns downloaded.
        assertFalse(db.setDownloadovan(999, true));
        assertTrue(db.vratiSveDownloadovane().isEmpty());
    }

    @Test
    public void getJSONFromUrlGivesTheObjectAtTheAddressAndThrowsOnAnyFailure() throws Exception {
        JSONParser parser = new JSONParser();
        assertEquals("Lanbenix Wallpapers", parser.getJSONFromUrl(host.getAddress() + "/more_apps.json").getString("termin_za_pretragu"));
        // getJSONFromUrl must throw here rather than return null or an empty object.
        for (String address : new String[]{host.getAddress() + "/wallpapers.json", host.getAddress() + "/missing.json"}) {
            try {
                parser.getJSONFromUrl(address);
                fail(address);
            } catch (Exception expected) {
            }
        }
        // A stopped host turns the connection failure itself into an exception.
        host.stop();
        try {
            parser.getJSONFromUrl(host.getAddress() + "/more_apps.json");
            fail("host stopped");
        } catch (Exception expected) {
        }
    }
}
