/*
 * Declares the app's custom cloud-to-device messaging permission name as a constant.
 */
package drametec.news.thearunachaltimes18;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "drametec.news.thearunachaltimes18.permission.C2D_MESSAGE";
    }
}
