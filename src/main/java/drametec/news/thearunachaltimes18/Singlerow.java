/*
 * Holds one row's title, image URL and an integer value.
 */
package drametec.news.thearunachaltimes18;

class Singlerow {
    String title,img;
    int value;
    Singlerow(String title,String img,int value){
        this.title=title;
        this.img=img;
        this.value=value;
    }
}
