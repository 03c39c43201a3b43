/*
 * Constants for MoreAppsHelper: the refresh interval in milliseconds, a failure sentinel, two
 * preference keys and a JSON field name.
 */
package helper;

public class StaticMembersMoreApps
{
    // preuzima se samo na svaka 3 dana
    public static long VREME_ZA_PROVERU_JSON = 259200000;

    /**
     * A fetched term equal to this string is treated as a failed fetch.
     */
    public static String ERROR = "UNKNOWN_ERROR";

    public static String KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS = "KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS";
    public static String KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS = "KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS";
    public static String TAG_TERMIN_ZA_PRETRAGU = "termin_za_pretragu";
}
