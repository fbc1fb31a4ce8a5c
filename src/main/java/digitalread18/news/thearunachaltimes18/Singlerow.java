/*
 * Holds a title, an img string and an int value, all set once by the constructor.
 */
package digitalread18.news.thearunachaltimes18;

class Singlerow {

    String title, img;
    int value;

    Singlerow(String title, String img, int value) {
        this.title = title;
        this.img = img;
        this.value = value;
    }
}
