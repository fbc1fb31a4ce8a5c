/*
 * Shows one news article in a list whose header holds the headline, body, featured image, an ad
 * and a label, with related articles as the list rows. The arguments carry parallel URL and
 * headline arrays plus the index to show. That URL, plus a suffix per field, keys every disk-cache
 * entry. A cached body renders at once; otherwise AnandaDetails fetches and parses the page off
 * the main thread, renders it and writes the fields to the cache. Inline body images start as a
 * placeholder from Imageget and are swapped in by Imageload once downloaded, unless isDestroyed is
 * set.
 */
package drametec.news.thearunachaltimes18;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * A simple {@link Fragment} subclass.
 */
public class DetailnewsFragment extends Fragment {


    public DetailnewsFragment() {
        // Required empty public constructor
    }

    Bundle b1;
   TextView Aro_Text_View;
    /**
     * Key suffixes appended to the article URL; each names one cached field, so one article uses
     * five cache keys.
     */
    private final String news_detail="news_detail";
    private final String image_detail="image";
    private final String headlinekey="headline";
    private final String urlkey="url";
    private final String photourl_photo="photourl_photo";
    private final String photodescription_photo="photodescription_photo";
    private final String photoimage_photo="photoimage_photo";
    ListView listView;
    /**
     * Index into both argument arrays for the article shown.
     */
    int articleIndex;
    TextView textView;
    TextView headline;
    AsyncTask asyncTask,imagegettertask;
    CacheManager cacheManager;
    Fragment fragment;
    /**
     * Set false in onCreateView and true in onDestroyView; Imageload checks it before updating the
     * body text.
     */
    boolean isDestroyed;
    ImageView imageView;
    Document document;
    String actionbar;
    LinearLayout admob_linear_layout;
    /**
     * Aro_* arrays come from a fresh fetch and *_photo arrays from the cache; both hold related
     * articles as parallel URL, title and image arrays. The one-null-element arrays feed the
     * adapter when there is nothing to list.
     */
    String[] Title,url_photo,text_photo,Aro_url,Aro_text,Aro_image,emptyTitles={null},emptyImages={null},image_photo;
    AdView adView;
    String imagelink,featuredImage,articleUrl;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Expects the keys url, headline, Toolbar and posi, with posi indexing both arrays.
        // Without a url array articleUrl stays null, and string concatenation then makes cache
        // keys begin with "null".
        b1=getArguments();
        String[] urlArray=b1.getStringArray(urlkey);
        Title=b1.getStringArray(headlinekey);
        actionbar=b1.getString("Toolbar");
        articleIndex=b1.getInt("posi");
        if(urlArray!=null)
        this.articleUrl=urlArray[articleIndex];
        getActivity().setTitle(actionbar);

        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_photogallery_image_uttarbanga,container,false);
        View header=inflater.inflate(R.layout.photogallery_listview_header_uttarbanga,null);
        textView=(TextView)header.findViewById(R.id.newsdetails);
        headline=(TextView)header.findViewById(R.id.Headline);
        imageView=(ImageView)header.findViewById(R.id.imagenews);
        Aro_Text_View=(TextView)header.findViewById(R.id.Aro_khobor);
        admob_linear_layout=(LinearLayout)header.findViewById(R.id.admob_banner);
        listView= (ListView) view.findViewById(R.id.listView6);
        listView.setVerticalScrollBarEnabled(false);
        progressBar=(ProgressBar)header.findViewById(R.id.progressbar);
        // The header is added before any adapter is set, which older platform versions require,
        // and it sits at list position 0.
        listView.addHeaderView(header);
        isDestroyed=false;
        fragment=this;
        headline.setText(Title[articleIndex]);

        // The getColor overload that takes a theme exists only from API 23; earlier versions use
        // the one-argument form.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            textView.setLinkTextColor(getResources().getColor(R.color.colorAccent,null));
        }else{
            textView.setLinkTextColor(getResources().getColor(R.color.colorAccent));
        }


        asyncTask=new AnandaDetails();


        // The cache lives under the app's cache directory, which the system may clear when storage
        // runs low.
        String dir = getActivity().getCacheDir().getPath();
        File cacheDir = new File(dir + File.separator + "1.0.0");
        try {
            cacheManager = CacheManager.getInstance(new DiskCache(cacheDir, 1, 10485760));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The ad view is added in both branches below; its container is made visible only once
        // article content is shown.
        load_admob_ad();


       // Each TypeToken captures a type passed to the cache's get together with the matching
       // class: one for single strings, one for string arrays.
       Type stringtype=new TypeToken<String>(){}.getType();
        Type arraytype=new TypeToken<String[]>(){}.getType();

        // A cached body is taken as a cached article, so the image link and related arrays are
        // read from the cache too and no fetch runs. The related arrays are stored only when there
        // was at least one, hence the null check below.
        if(cacheManager.get(articleUrl+news_detail,String.class,stringtype)!=null)
        {
                Spanned spanned=Html.fromHtml(cacheManager.get(articleUrl+news_detail,String.class,stringtype),new Imageget(),null);
                textView.setText(spanned);

            imagelink=cacheManager.get(articleUrl+image_detail,String.class,stringtype);
            // A stored "Null" link skips the image load.
            if(!imagelink.contentEquals("Null")) {
                Glide.with(getActivity()).load(imagelink).into(imageView);
            }

            url_photo=cacheManager.get(articleUrl+photourl_photo,String[].class,arraytype);
            image_photo=cacheManager.get(articleUrl+photoimage_photo,String[].class,arraytype);
            text_photo=cacheManager.get(articleUrl+photodescription_photo,String[].class,arraytype);

            admob_linear_layout.setVisibility(View.VISIBLE);
            if( url_photo!=null){

                Aro_Text_View.setText("Related Articles");
                Aro_Text_View.setTextSize(25);
                PhotoAdapter2 photoAdapter2=new PhotoAdapter2(getActivity(),text_photo,image_photo);
                listView.setAdapter(photoAdapter2);

                // Related rows get black dividers 5 px tall.
                ColorDrawable color = new ColorDrawable(getResources().getColor(R.color.black));
                listView.setDivider(color);
                listView.setDividerHeight(5);



                ((ViewGroup.MarginLayoutParams)listView.getLayoutParams()).setMargins(0,0,0,280);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id  ) {
                        // Position 0 is the header, so taps on it do nothing and row n maps to
                        // array index n-1: the first related row, at position 1, opens index 0.
                        if(position>0){
                            Bundle b=new Bundle();
                            b.putStringArray(urlkey, url_photo);
                            b.putStringArray(headlinekey, text_photo);
                            b.putInt("position",position-1);
                            b.putString("Toolbar", "Related Articles");
                            // The new activity gets the related arrays under the same keys this
                            // fragment reads, but gets the index under "position" rather than
                            // "posi".
                            Intent intent=new Intent(getActivity(),Aro_ArunachaltimesDetailnews.class);
                            intent.putExtras(b);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }

                    }
                });
            }else {
                PhotoAdapter2 photoAdapter2=new PhotoAdapter2(getActivity(),emptyTitles,emptyImages);
                listView.setAdapter(photoAdapter2);
                ((ViewGroup.MarginLayoutParams)listView.getLayoutParams()).setMargins(0,0,0,150);
            }

        }
        else {
            // No cached body, so the article is fetched in the background.
            asyncTask.execute();
        }


        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {

        // The size preference is read on each resume, so a change made elsewhere applies on
        // return. Any value but medium or big selects the small sizes.
        SharedPreferences settings= PreferenceManager.getDefaultSharedPreferences(getActivity());
        String textSize=settings.getString("pref_ananda_textsize","medium");
        if(textSize.contentEquals("medium")){
            setMediumTextSize();
        }else if(textSize.contentEquals("big")){
            setBigTextSize();
        }else {
            setSmallerTextSize();
        }
        super.onResume();
    }

    /**
     * Sizes are in scaled pixels, the unit setTextSize(float) uses, and headline and body always
     * change together.
     */
    public void setMediumTextSize(){
        headline.setTextSize(30);
        textView.setTextSize(20);
    }
    public void setBigTextSize(){
        headline.setTextSize(40);
        textView.setTextSize(25);
    }
    public void setSmallerTextSize(){
        headline.setTextSize(20);
        textView.setTextSize(15);
    }

    @Override
    public void onDestroyView() {
        // Marks the view as gone before cancelling, so Imageload results that still arrive are
        // dropped.
        isDestroyed=true;
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so no rendering or
        // caching follows; true also interrupts the fetch thread.
        asyncTask.cancel(true);
        adView.destroy();
        super.onDestroyView();
    }

    /**
     * doInBackground fills the document, body element and related arrays; onPostExecute, back on
     * the main thread, renders them and fills the cache.
     */
    public class AnandaDetails extends AsyncTask{
        Element postContent;
        Elements Aro_Elements;
        /**
         * One counter per array; each loop pass advances all three once, so they stay equal and
         * the arrays stay aligned by index.
         */
        int urlIndex=0,textIndex=0,imgIndex=0;

        ConnectivityManager connectivityManager;
        NetworkInfo networkInfo;
        @Override
        protected void onPreExecute() {
            // Shows the empty placeholder list and the spinner while the fetch runs.
            PhotoAdapter2 photoAdapter2=new PhotoAdapter2(getActivity(),emptyTitles,emptyImages);
            listView.setAdapter(photoAdapter2);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            // Connectivity is sampled here but judged only in onPostExecute.
            connectivityManager=(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo=connectivityManager.getActiveNetworkInfo();

            URL url = null;
            try {
                url = new URL(articleUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // No page to fetch: document stays null and onPostExecute shows a message.
                return true;
            }

            try {
                // Jsoup fetches and parses in one call with a 90-second timeout. On failure the
                // IOException handler runs and document keeps its previous value.
                document = Jsoup.parse(url,90000);
                // Jsoup's attr yields an empty string on an empty selection, so a page with no
                // featured image gives an empty link, not null.
                featuredImage = document.getElementsByClass("td-post-featured-image").select("img").attr("src");

                // Both removals happen before the content block is picked, so those blocks drop
                // out of the rendered and stored body.
                document.getElementsByClass("td-featured-image-rec").remove();
                document.getElementsByClass("td-a-rec-id-content_bottom").remove();

                postContent=document.getElementsByClass("td-post-content").first();

                Aro_Elements= document.getElementsByClass("td-related-span4");


                Aro_url=new String[Aro_Elements.size()];
                Aro_text=new String[Aro_Elements.size()];
                Aro_image=new String[Aro_Elements.size()];

                // Each related block gives a link and title from its h3, and a thumbnail from its
                // td-module-thumb image.
                for(Element element:Aro_Elements){
                    Aro_url[urlIndex++]=element.select("h3").select("a").attr("href");
                    Aro_text[textIndex++]=element.select("h3").text();
                    if(element.toString().contains("<img")){
                        Aro_image[imgIndex++]=element.getElementsByClass("td-module-thumb").select("img").attr("src");
                    }else{
                        // The "NULL" marker keeps the image array aligned when a block has no
                        // picture.
                        Aro_image[imgIndex++]="NULL";
                    }

                }


            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Object o) {

            progressBar.setVisibility(View.GONE);
            // Without an active network a toast is shown and nothing is rendered, even if parsing
            // succeeded.
            if(networkInfo!=null && networkInfo.isAvailable() ) {

                // A page without a post-content block, such as a category page, has no article.
                if (document != null && postContent != null) {
                    Spanned spanned = Html.fromHtml(postContent.toString(),new Imageget(),null);
                    textView.setText(spanned);
                    // Body and image link are cached before the related arrays; the cached branch
                    // in onCreateView tests the body key only.
                    cacheManager.put(articleUrl + news_detail, postContent.toString());
                    Glide.with(getActivity()).load(featuredImage).into(imageView);
                    cacheManager.put(articleUrl + image_detail, featuredImage);
                    admob_linear_layout.setVisibility(View.VISIBLE);
                    // One related entry or more shows the list. Otherwise only the empty placeholder
                    // adapter is set.
                    if(Aro_url.length>0){
                    Aro_Text_View.setText("Related Articles");
                    Aro_Text_View.setTextSize(25);
                    PhotoAdapter2 photoAdapter2=new PhotoAdapter2(getActivity(),Aro_text,Aro_image);
                    listView.setAdapter(photoAdapter2);

                    ColorDrawable color = new ColorDrawable(getActivity().getResources().getColor(R.color.black));
                    listView.setDivider(color);
                    listView.setDividerHeight(5);



                    ((ViewGroup.MarginLayoutParams)listView.getLayoutParams()).setMargins(0,0,0,280);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id  ) {
                            // Same header offset as in the cached branch: list position minus one
                            // is the array index.
                            if(position>0){
                                Bundle b=new Bundle();
                                b.putStringArray(urlkey, Aro_url);
                                b.putStringArray(headlinekey, Aro_text);
                                b.putInt("position",position-1);
                                b.putString("Toolbar", "Related Articles");
                                Intent intent=new Intent(getActivity(),Aro_ArunachaltimesDetailnews.class);
                                intent.putExtras(b);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            }

                        }
                    });

                    // These three arrays are stored only when there is at least one related
                    // article, and the cached branch reads their absence back as null.
                    cacheManager.put(articleUrl+photodescription_photo,Aro_text);
                    cacheManager.put(articleUrl+photoimage_photo,Aro_image);
                    cacheManager.put(articleUrl+photourl_photo,Aro_url);
                    }else {

                        PhotoAdapter2 photoAdapter2=new PhotoAdapter2(getActivity(),emptyTitles,emptyImages);
                        listView.setAdapter(photoAdapter2);
                    }

                } else {
                    Toast.makeText(getContext(), "Please try letter", Toast.LENGTH_LONG).show();
                }
            }else {

                Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void loadrect(){
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    /**
     * Builds a medium-rectangle ad in the header's ad container and requests an ad. Each failed
     * load triggers another request through loadrect.
     */
    public void load_admob_ad(){
        adView=new AdView(getActivity());
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        admob_linear_layout.addView(adView);
        loadrect();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                loadrect();
            }
        });

    }

    /**
     * Called by Html.fromHtml for each img tag. It returns a level-list drawable that shows the
     * app logo at level 0, sized to the logo, and starts an Imageload that later adds the real
     * picture at level 1.
     */
    public class Imageget implements Html.ImageGetter{


        @Override

        public Drawable getDrawable(String s) {
            Drawable drawable=null;
            LevelListDrawable levelListDrawable = new LevelListDrawable();
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                drawable = getResources().getDrawable(R.drawable.the_arunachal_times, null);
            }else{
                drawable=getResources().getDrawable(R.drawable.the_arunachal_times);
            }
            levelListDrawable.addLevel(0, 0, drawable);
            levelListDrawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // By default, AsyncTask.execute runs tasks one at a time on a shared serial executor,
            // so inline images load in order and queue behind other tasks.
            imagegettertask=new Imageload();
            imagegettertask.execute(s,levelListDrawable);
            return levelListDrawable;
        }
    }
    /**
     * Downloads one inline image, scales it to the screen width and installs it in the placeholder
     * drawable from Imageget.
     */
    class Imageload extends AsyncTask<Object,Void,Bitmap>{
        private LevelListDrawable mdrawble;
        String source;
        @Override
        protected Bitmap doInBackground(Object... objects) {
            source= (String) objects[0];
            mdrawble= (LevelListDrawable) objects[1];

            try {
                // Picasso's get() blocks, so it must run off the main thread. The view's context
                // stays set after the fragment is detached; getActivity() does not.
                Bitmap bitmap=  Picasso.with(textView.getContext()).load(source).get();
                // The width is set to the screen width minus 64 px, and the height follows it to
                // keep the aspect ratio: on a 1080 px screen a 600x400 image becomes 1016x677.
                int width=Resources.getSystem().getDisplayMetrics().widthPixels-2*32;
                return  Bitmap.createScaledBitmap(bitmap,width,Math.max(1,bitmap.getHeight()*width/bitmap.getWidth()),false);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            // A null bitmap means the download failed, and the logo placeholder stays.
            if(bitmap!=null && !isDestroyed){
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),bitmap);
                mdrawble.addLevel(1,1,bitmapDrawable);
                mdrawble.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                // Switching to level 1 shows the bitmap in place of the logo.
                mdrawble.setLevel(1);
                CharSequence sequence=textView.getText();
                // Setting the same text again makes the TextView lay out anew, so the drawable's
                // larger bounds take effect.
                textView.setText(sequence);

            }
        }
    }

}
