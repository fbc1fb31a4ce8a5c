/*
 * Holds the title and image string of one PhotoAdapter2 row.
 */
package digitalread18.news.thearunachaltimes18;

class Singlerows2 {

    String title, img;

    Singlerows2(String title, String img) {
        this.title = title;
        this.img = img;

    }
}
