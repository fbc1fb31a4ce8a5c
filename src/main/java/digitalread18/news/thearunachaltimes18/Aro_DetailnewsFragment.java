/*
 * Shows one article as the header of a list: the headline from the arguments, the article body
 * rendered from HTML, a featured image and a medium-rectangle ad. onCreateView first looks for the
 * body in a disk cache under the article URL; on a hit it renders it at once, otherwise
 * AnandaDetails downloads and parses the page, renders it and writes the body and image link to
 * the cache. Inline images in the body go through Imageget, which returns a placeholder drawable
 * and starts an Imageload task that later swaps in the downloaded bitmap. onResume applies the
 * saved text size, and onDestroyView sets isDestroyed so that late image results are dropped.
 */
package digitalread18.news.thearunachaltimes18;

import drametec.news.thearunachaltimes18.CacheManager;
import drametec.news.thearunachaltimes18.DiskCache;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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

public class Aro_DetailnewsFragment extends Fragment {

   /**
    * Suffix added to the article URL to form the cache key of the body HTML.
    */
   private final String news_detail="news_detail";
    /**
     * Suffix added to the article URL to form the cache key of the featured image link.
     */
    private final String image_detail="image";
    private final String headlinekey="headline";
    private final String urlkey="url";
    private final String photourl_photo="photourl_photo";
    private final String photodescription_photo="photodescription_photo";
    private final String photoimage_photo="photoimage_photo";

    String Aro_url[];
    String Title[];
    String Aro_text[];
    String Aro_image[];
    TextView textView,headline;
    ImageView imageView;
    Fragment fragment;
    ListView listView;
    LinearLayout admob_linear_layout;
    AdView adView;
    AsyncTask asyncTask,imagegettertask;
    Bundle b1;
    ProgressBar progressBar;
    Document document;
    String featuredImage,imagelink,actionbar,articleUrl;
    /**
     * Position in the url and headline arrays of the article to show, read from the "posi"
     * argument.
     */
    int articleIndex;
    String [] text_photo;
    String [] url_photo;
    boolean isDestroyed;
    CacheManager cacheManager;
    /**
     * One-element arrays holding null, given to PhotoAdapter2 as titles and images; the adapter is
     * set because a ListView shows its header views only through an adapter.
     */
    String[] emptyTitles = new String []{null};
    String[] emptyImages = new String []{null};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The arguments must be present: "headline" and "posi" are read without checks, and
        // Title[articleIndex] below needs the index to be in range.
        b1 = this.getArguments();
        String urlArray[] =  b1.getStringArray("url");
        Title = b1.getStringArray("headline");
        actionbar = b1.getString("Toolbar");
        articleIndex = b1.getInt("posi");



        // articleUrl stays null when no "url" array was passed.
        if(urlArray != null){
            articleUrl = urlArray[articleIndex];
        }
        getActivity().setTitle(actionbar)  ;
        View view = inflater.inflate(R.layout.fragment_photogallery_image_uttarbanga, container, false);
        // Inflated without a parent because addHeaderView attaches it, so the whole article
        // scrolls with the list.
        View header = inflater.inflate(R.layout.photogallery_listview_header_uttarbanga,null);

        textView = (TextView) header.findViewById(R.id.newsdetails);
        headline = (TextView)header.findViewById(R.id.Headline);
        imageView = (ImageView) header.findViewById(R.id.imagenews);
        admob_linear_layout = (LinearLayout) header.findViewById(R.id.admob_banner);
        listView = (ListView) view.findViewById(R.id.listView6);
        listView.setVerticalScrollBarEnabled(false);
        progressBar =(ProgressBar) header.findViewById(R.id.progressbar);
        // Added before any setAdapter call in this fragment, which older ListView versions
        // require.
        listView.addHeaderView(header);
        isDestroyed = false;
        fragment = this;

        headline.setText(Title[articleIndex]);





        // getColor(int, Theme) exists only from API 23; older devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setLinkTextColor(getResources().getColor(R.color.colorAccent,null));
        }
        else {
            textView.setLinkTextColor(getResources().getColor(R.color.colorAccent));
        }



        //Admob Start//

        load_admob_ad();

        //Admob Finished//

        asyncTask = new AnandaDetails();

        String cacheDirPath = getActivity().getCacheDir().getPath();

        // The activity builds its cache in the same "1.0.0" directory, so the two read each
        // other's entries.
        File cacheDir = new File(cacheDirPath + File.separator + "1.0.0");
        try {
            cacheManager = CacheManager.getInstance(new DiskCache(cacheDir, 1, 10 * 1024 * 1024)); // 10 mb disk cache size
        } catch (IOException e) {
            e.printStackTrace();
        }




        // Type tokens passed to cacheManager.get to describe the stored value.
        Type stringType = new TypeToken<String>(){}.getType();
        Type stringArrayType = new TypeToken<String[]>(){}.getType();



        // A stored body means the article was fetched before; it is read once for this check and
        // again to render it.
        if(cacheManager.get(articleUrl + news_detail,String.class,stringType) != null){

            // Rendering the cached HTML runs Imageget again, so inline images are downloaded on
            // every visit, not cached.
            Spanned  html = Html.fromHtml(cacheManager.get(articleUrl + news_detail, String.class, stringType), new Imageget(), null);
            textView.setText(html);

            imagelink=cacheManager.get(articleUrl + image_detail, String.class, stringType);

            // Glide is skipped only for the literal stored text "Null".
            if(!imagelink.contentEquals("Null")){
                Glide.with(getActivity())
                        .load(imagelink)
                        .into(imageView);

            }

            admob_linear_layout.setVisibility(View.VISIBLE);

           PhotoAdapter2 adapter=new PhotoAdapter2(getActivity(),emptyTitles,emptyImages);
           listView.setAdapter(adapter);

           // Leaves a 300 px bottom margin; the cast needs the parent's layout params to be
           // MarginLayoutParams.
           ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
            marginLayoutParams.setMargins(0, 0, 0, 300);


        }else{

            // Cache miss: AnandaDetails fills the views when the download ends.
            asyncTask.execute();

        }


        return view;

    }


    private void loadrect(){
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

       /**
        * Builds the ad view in code and puts it in admob_linear_layout, which stays hidden until
        * the article content is shown.
        */
       public void load_admob_ad(){


           adView=new AdView(getActivity());
           adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
           adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
           admob_linear_layout.addView(adView);
           loadrect();



           // Each failed load sends a new request straight away.
           adView.setAdListener(new AdListener(){
               @Override
               public void onAdFailedToLoad(int i) {
                   loadrect();
               }
           });


   }


    /**
     * Fields set in doInBackground are read in onPostExecute on the UI thread once the background
     * work ends.
     */
    public class AnandaDetails extends AsyncTask{

        ConnectivityManager connectivityManager;
        NetworkInfo networkInfo;
        Element postContent;

        @Override
        protected void onPreExecute() {


           PhotoAdapter2 adapter=new PhotoAdapter2(getActivity(),emptyTitles,emptyImages);
            listView.setAdapter(adapter);
            progressBar.setVisibility(View.VISIBLE);


        }

        @Override
        protected Object doInBackground(Object[] params) {

            connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Network state is only recorded here; the download below runs whether or not a
            // network is active.
            networkInfo = connectivityManager.getActiveNetworkInfo();



            URL url=null;

            try {
                url = new URL(articleUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // No page to fetch: document stays null and the retry toast is shown.
                return true;
            }

            try {
                // Fetches and parses the page, with a timeout of 90000 ms.
                document = Jsoup.parse(url,90000);

                // attr returns the src of the first matched image, read before the ad blocks are
                // removed.
                featuredImage = document.getElementsByClass("td-post-featured-image").select("img").attr("src");
                // The ad blocks are removed before the content is taken, so they are neither shown
                // nor cached.
                document.getElementsByClass("td-featured-image-rec").remove();
                document.getElementsByClass("td-a-rec-id-content_bottom").remove();

                // first() gives null when the page has no such block, which onPostExecute treats
                // as a failure.
                postContent = document.getElementsByClass("td-post-content").first();

            } catch (IOException e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        protected void onPostExecute(Object o) {


            progressBar.setVisibility(View.GONE);

            // Content is shown only when the network was available and the page parsed with a
            // post-content block.
            if(networkInfo !=null && networkInfo.isAvailable()){


                 if(document !=null && postContent != null){


            Spanned Html_text = Html.fromHtml(postContent.toString(), new Imageget(), null);
            textView.setText(Html_text);

            // The HTML string is cached, not the Spanned, so a later cache hit renders it again
            // through Imageget.
            cacheManager.put(articleUrl + news_detail, postContent.toString());

            admob_linear_layout.setVisibility(View.VISIBLE);

            Glide.with(getActivity())
                    .load(featuredImage)
                    .into(imageView);

            // Stored so that the cache-hit path in onCreateView can load the same image.
            cacheManager.put(articleUrl + image_detail,featuredImage);




                     // Same adapter and margin as the cache-hit path, so both paths give the same
                     // layout.
                     PhotoAdapter2 adapter=new PhotoAdapter2(getActivity(),emptyTitles,emptyImages);
                     listView.setAdapter(adapter);

                     ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
                     mlp.setMargins(0, 0, 0, 300);




                             }else{

                 Toast.makeText(getContext(), "Please try letter", Toast.LENGTH_LONG).show();
                   }

            }else {

                Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_LONG).show();

            }

        }
    }

    /**
     * Html.fromHtml calls getDrawable once for each img tag, and each call starts its own
     * Imageload task.
     */
    public class Imageget implements Html.ImageGetter{



        @Override
        public Drawable getDrawable(String s) {

            LevelListDrawable levelListDrawable = new LevelListDrawable();

            Drawable  empty ;

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {

                empty = getResources().getDrawable(R.drawable.the_arunachal_times, null);
            }

            else{

                empty=getResources().getDrawable(R.drawable.the_arunachal_times);

            }

            // Level 0 holds the app logo as a placeholder until the bitmap arrives.
            levelListDrawable.addLevel(0,0,empty);
            // The bounds give the TextView the logo's size to reserve until the real image is set.
            levelListDrawable.setBounds(0,0,empty.getIntrinsicWidth(),empty.getIntrinsicHeight());

            // imagegettertask keeps only the most recently started task.
            imagegettertask = new Imageload();
            imagegettertask.execute(s,levelListDrawable);

            return levelListDrawable;
        }
    }


    /**
     * Expects two arguments in this order: the image source as a String and the LevelListDrawable
     * to update.
     */
    class Imageload extends AsyncTask<Object,Void,Bitmap>{


         private LevelListDrawable mdrawble;
         String source;



        @Override
        protected Bitmap doInBackground(Object... arg) {


             source = (String) arg[0];
            mdrawble=(LevelListDrawable) arg[1];
            try {
                // The view's context stays set after the fragment is detached; getActivity() does
                // not.
                Bitmap bitmap = Picasso.with(textView.getContext()).load(source).get();

                // The width becomes the screen width minus 64 px and the height follows it, so the
                // aspect ratio is kept. For example, a 1080 px screen gives a 1016 px wide image.
                int width = Resources.getSystem().getDisplayMetrics().widthPixels - 64;
                return Bitmap.createScaledBitmap(bitmap, width, Math.max(1, bitmap.getHeight() * width / bitmap.getWidth()), false);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // On a failed load nothing changes and the placeholder stays.
            return null;

        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {


            // isDestroyed is set in onDestroyView, so late results never touch a destroyed view.
            if(bitmap !=null  &&  !isDestroyed) {

                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),bitmap);

                // Level 1 holds the scaled bitmap; switching to it and resizing the bounds
                // replaces the placeholder.
                mdrawble.addLevel(1, 1, bitmapDrawable);
                mdrawble.setBounds(0,0,bitmap. getWidth(), bitmap.getHeight());
                mdrawble.setLevel(1);
                // Setting the same text again makes the TextView measure the drawable's new
                // bounds; without it the logo-sized space would remain.
                CharSequence t = textView.getText();
                textView.setText(t);
            }
        }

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

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

            // The default is "medium"; any value other than "medium" or "big" selects the small
            // sizes.
            String textSize = sp.getString("pref_ananda_textsize", "medium");

                  if (textSize.contentEquals("medium")) {

                  setMediumTextSize();

                   } else if (textSize.contentEquals("big")) {

                    setBigTextSize();

                    } else {

               setSmallerTextSize();
                    }




        super.onResume();
    }


    /**
     * setTextSize(float) uses sp; headline and body are 30/20 for medium, 40/25 for big and 20/15
     * for small.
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
        isDestroyed=true;

        // Only the article task is cancelled. Image tasks are stopped by the isDestroyed check
        // instead.
        asyncTask.cancel(true);
        // The ad view was created by load_admob_ad for this view, so it is released together with
        // it.
        adView.destroy();

        super.onDestroyView();
    }
}
