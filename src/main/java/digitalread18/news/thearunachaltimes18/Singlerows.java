package digitalread18.news.thearunachaltimes18;

class Singlerows {

    String title, img, belowtxt, datetxt;


    /**
     * The flag parameter is stored as img, which PhotoAdapter loads as the thumbnail.
     */
    Singlerows(String title, String belowtxt, String datetxt, String flag) {
        this.title = title;
        this.belowtxt = belowtxt;
        this.datetxt = datetxt;
        this.img = flag;

    }
}
