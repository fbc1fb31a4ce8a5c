package digitalread18.news.thearunachaltimes18;

class Singlerows2 {

    String title, img;

    /**
     * The flag parameter is stored as img, which PhotoAdapter2 loads as the thumbnail.
     */
    Singlerows2(String title, String flag) {
        this.title = title;
        this.img = flag;

    }
}
