/*
 * Holds one PhotoAdapter2 row: a title and an image URL.
 */
package drametec.news.thearunachaltimes18;

class Singlerows2 {
    String title,img;
    Singlerows2(String title,String img){
        this.title=title;
        this.img=img;
    }
}
