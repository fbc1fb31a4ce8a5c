/*
 * Holds one article row for PhotoAdapter; the constructor takes the image URL last.
 */
package drametec.news.thearunachaltimes18;

class Singlerows {
    String title,img,belowtxt,datetxt;
    Singlerows(String title,String below,String date,String img){
        this.title=title;
        this.belowtxt=below;
        this.datetxt=date;
        this.img=img;
    }
}
