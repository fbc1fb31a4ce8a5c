/*
 * Holds the four strings that PhotoAdapter shows in one row; the constructor takes img last, after
 * belowtxt and datetxt.
 */
package digitalread18.news.thearunachaltimes18;

class Singlerows {

    String title, img, belowtxt, datetxt;


    Singlerows(String title, String belowtxt, String datetxt, String img) {
        this.title = title;
        this.belowtxt = belowtxt;
        this.datetxt = datetxt;
        this.img = img;

    }
}
