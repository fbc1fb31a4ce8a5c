/*
 * Holds the name of the app's C2D_MESSAGE permission as a compile-time string constant.
 */
package digitalread18.news.thearunachaltimes18;

public final class Manifest {
    public static final class permission {
      public static final String C2D_MESSAGE = "digitalread18.news.thearunachaltimes18.permission.C2D_MESSAGE";
    }
  }
