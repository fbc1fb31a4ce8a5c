/*
 * Shows one news article and its related articles in a single scrolling list. The arguments supply
 * arrays of article links and headlines plus a position, and the header row holds the headline,
 * the body HTML, the featured image and a banner ad. The body, image link and related arrays are
 * cached on disk under the article link plus a suffix. On a cache hit the views are filled
 * straight from the cache; otherwise AnandaDetails fetches and parses the page with Jsoup, fills
 * the views and writes the cache. Inline body images go through Imageget, which returns a
 * placeholder at once and starts Imageload to fetch, scale and swap in the real bitmap.
 */
package digitalread18.news.thearunachaltimes18;

import drametec.news.thearunachaltimes18.CacheManager;
import drametec.news.thearunachaltimes18.DiskCache;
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
    /**
     * These seven constants are set in the constructor. news_detail, image_detail and the three
     * photo keys are suffixes appended to the article link to build cache keys, while headlinekey
     * and urlkey name the string arrays in the argument bundles.
     */
    private final String news_detail;
    private final String image_detail;
    private final String headlinekey;
    private final String urlkey;
    private final String photourl_photo;
    private final String photodescription_photo;
    private final String photoimage_photo;
    TextView textView,headline,Aro_Text_View;
    Bundle b1;
    LinearLayout admob_linear_layout;
    /**
     * One-slot arrays holding null, given to PhotoAdapter2 when there is nothing related to show,
     * so the list still has an adapter beneath its header.
     */
    String[] emptyTitles={null};
    String[] emptyImages={null};
    String imagelink;
    Fragment fragment;
    CacheManager cacheManager;
    Document document;
    /**
     * Set false when the view is built and true in onDestroyView; Imageload checks it before
     * touching the text view.
     */
    boolean isDestroyed;
    ImageView imageView;
    ListView listView;
    String featuredImage;
    AdView adView;
    /**
     * Aro_url, Aro_text and Aro_image are filled by the background parse; url_photo, image_photo
     * and text_photo hold the same three arrays read back from the cache.
     */
    String articleUrl;                                                                               String[] image_photo,url_photo,text_photo,Title,Aro_url,Aro_text,Aro_image;
    int articleIndex;
    AsyncTask asyncTask;
    ProgressBar progressBar;
    String actionbar;
    /**
     * Holds only the most recently started Imageload; earlier ones are no longer referenced here.
     */
    AsyncTask imagegettertask;
    /**
     * No-argument constructor; the article data arrives through the arguments bundle instead of
     * constructor parameters.
     */
    public DetailnewsFragment() {
        news_detail="news_detail";
        image_detail="image";
        headlinekey="headline";
        urlkey="url";
       photoimage_photo="photoimage_photo";
        photodescription_photo="photodescription_photo";
        photourl_photo="photourl_photo";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must carry "url" and "headline" arrays, "Toolbar" and "posi".
        // Title[articleIndex] has to be in range.
        b1=getArguments();
        String[] urlArray=b1.getStringArray(urlkey);
        Title=b1.getStringArray(headlinekey);
        actionbar=b1.getString("Toolbar");
        articleIndex=b1.getInt("posi");
        // When the arguments lack a link array, articleUrl stays null and every cache key becomes
        // "null" followed by its suffix.
        if(urlArray!=null)
            articleUrl =urlArray[articleIndex];

        getActivity().setTitle(actionbar);
        View view=inflater.inflate(R.layout.fragment_photogallery_image_uttarbanga,container,false);
        // The header holds the headline, body, image, progress bar and ad slot; adding it to the
        // list makes all of it scroll together with the related items below.
        View header=inflater.inflate(R.layout.photogallery_listview_header_uttarbanga,null);
        textView=(TextView)header.findViewById(R.id.newsdetails);
        headline=(TextView)header.findViewById(R.id.Headline);
        imageView=(ImageView)header.findViewById(R.id.imagenews);
        Aro_Text_View=(TextView)header.findViewById(R.id.Aro_khobor);
        admob_linear_layout=(LinearLayout)header.findViewById(R.id.admob_banner);
        listView=(ListView)view.findViewById(R.id.listView6);
        listView.setVerticalScrollBarEnabled(false);
        progressBar=(ProgressBar)header.findViewById(R.id.progressbar);
        listView.addHeaderView(header);
        isDestroyed=false;
        fragment=this;
        headline.setText(Title[articleIndex]);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
            textView.setLinkTextColor(getResources().getColor(R.color.colorAccent,null));
        else
            textView.setLinkTextColor(getResources().getColor(R.color.colorAccent));
        asyncTask=new AnandaDetails();

        String cacheDirPath = getActivity().getCacheDir().getPath();
        // The cache lives in a subfolder of the app cache directory and is capped at 10*1024*1024
        // = 10485760 bytes.
        File cacheDir = new File(cacheDirPath+File.separator+"1.0.0");
        try {
            cacheManager =CacheManager.getInstance(new DiskCache(cacheDir, 1, 10*1024*1024));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The ad is attached before the cache check, so both the cached and fetched paths show it
        // once the ad layout is made visible.
        load_admob_ad();

        Type stringType=new TypeToken<String>() {}.getType();
        Type stringArrayType=new TypeToken<String[]>() {}.getType();
        // Whether a stored body exists for this link decides the path: with it, everything is
        // filled from the cache and no request is made; without it, AnandaDetails fetches the
        // page.
        if(cacheManager.get(articleUrl+news_detail,String.class,stringType)!=null)
        {
            Spanned spanned=Html.fromHtml(cacheManager.get(articleUrl+news_detail,String.class,stringType),new Imageget(),null);
            textView.setText(spanned);
            imagelink=cacheManager.get(articleUrl+ image_detail,String.class,stringType);
            // The link is compared exactly against the text "Null", and the featured image is
            // loaded only when it differs.
            if(!imagelink.contentEquals("Null"))
                Glide.with(getActivity())
                        .load(imagelink).into(imageView);

            url_photo=cacheManager.get(articleUrl+this.photourl_photo,String[].class,stringArrayType);
            image_photo=cacheManager.get(articleUrl+this.photoimage_photo,String[].class,stringArrayType);
            text_photo=cacheManager.get(articleUrl+this.photodescription_photo,String[].class,stringArrayType);
            admob_linear_layout.setVisibility(View.VISIBLE);
            // The three related arrays are written to the cache together, and only when the page
            // had at least one related block, so a stored url_photo means the other two were
            // stored as well.
            if(url_photo!=null) {
                Aro_Text_View.setText("Related Articles");
                Aro_Text_View.setTextSize(25);
                PhotoAdapter2 photoAdapter = new PhotoAdapter2(getActivity(), text_photo, image_photo);
                listView.setAdapter(photoAdapter);
                ColorDrawable colorDrawable=new ColorDrawable(getResources().getColor(R.color.black));
                listView.setDivider(colorDrawable);
                listView.setDividerHeight(5);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
                // The bottom margin is 280 when the related list is filled and 150 when it is
                // empty.
                marginLayoutParams.setMargins(0, 0, 0, 280);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the header, so position - 1 indexes the related arrays; a
                        // tap at list position 3 opens related entry 2, passed under the key
                        // "position".
                        if(position>0)
                        {
                            Bundle bundle = new Bundle();
                            bundle.putStringArray(urlkey, url_photo);
                            bundle.putStringArray(headlinekey, text_photo);
                            bundle.putInt("position", position-1);
                            bundle.putString("Toolbar","Related Articles");
                            Intent intent = new Intent(getActivity(), Aro_ArunachaltimesDetailnews.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }
                    }
                });
            }
            else {
                PhotoAdapter2 photoAdapter2=new PhotoAdapter2(getActivity(),emptyTitles,emptyImages);
                listView.setAdapter(photoAdapter2);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
                marginLayoutParams.setMargins(0, 0, 0, 150);
            }
        }
        else
            asyncTask.execute();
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
        // The preference is read on every resume, so a changed setting applies when the user
        // returns. A missing value counts as medium, and any value other than "medium" or "big"
        // gives the small size.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String textSize=sharedPreferences.getString("pref_ananda_textsize","medium");
        if(textSize.contentEquals("medium"))
            setMediumTextSize();
        else if(textSize.contentEquals("big"))
            setBigTextSize();
        else
            setSmallerTextSize();

        super.onResume();
    }

    /**
     * The medium, big and small presets set headline and body to 30/20, 40/25 and 20/15.
     */
    public void setMediumTextSize(){
        headline.setTextSize(30);
        textView.setTextSize(20);
    }

    public void setBigTextSize(){
        headline.setTextSize(40);
        textView.setTextSize(25);
    };

    public void setSmallerTextSize(){
        headline.setTextSize(20);
        textView.setTextSize(15);
    }


    @Override
    public void onDestroyView() {
        // The flag is set before cancelling so that any Imageload finishing later skips the views;
        // only the article task is cancelled here, not the image loads.
        isDestroyed=true;
        asyncTask.cancel(true);
        // The ad view was created by load_admob_ad during onCreateView, so it exists by now.
        adView.destroy();
        super.onDestroyView();
    }

    private void loadrect(){
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Creates a medium-rectangle banner, adds it to the header's ad layout and requests an ad;
     * whenever a load fails, the listener requests one again.
     */
    public void load_admob_ad() {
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
     * Html.fromHtml calls getDrawable once per img tag and needs a drawable back at once. So a
     * placeholder sized to the bundled image is returned at level 0, and Imageload later adds the
     * fetched bitmap as level 1 of the same drawable.
     */
    public class Imageget implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String source) {
            LevelListDrawable levelListDrawable = new LevelListDrawable();
            Drawable empty = null;
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                empty = getResources().getDrawable(R.drawable.the_arunachal_times, null);
            else
                empty = getResources().getDrawable(R.drawable.the_arunachal_times);
            levelListDrawable.addLevel(0, 0, empty);
            levelListDrawable.setBounds(0, 0,empty.getIntrinsicWidth(),empty.getIntrinsicHeight());
            imagegettertask = new Imageload();
            imagegettertask.execute(source, levelListDrawable);
            return levelListDrawable;
        }
    }

    /**
     * doInBackground fetches and parses the page off the UI thread, and onPostExecute fills the
     * views and the cache on it. The three counters mark the next free slot in the related arrays.
     */
    public class AnandaDetails extends AsyncTask{
        Element postContent;
        Elements Aro_Elements;
        ConnectivityManager connectivityManager;
        NetworkInfo networkInfo;
        int urlIndex=0,textIndex=0,imgIndex=0;
        @Override
        protected void onPreExecute() {
            // The list gets the empty adapter before the fetch so that the header, with its
            // progress bar visible, shows at once.
            PhotoAdapter2 photoAdapter2=new PhotoAdapter2(getActivity(),emptyTitles,emptyImages);
            listView.setAdapter(photoAdapter2);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            connectivityManager=(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
             // The network state is captured here and read in onPostExecute to choose which
             // message to show.
             networkInfo=connectivityManager.getActiveNetworkInfo();
            URL url=null;
            try {
                url=new URL(articleUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // No page to fetch: document stays null and onPostExecute shows a message.
                return true;
            }
            try {
                // Fetches and parses with a 90000 ms timeout. On an IOException the catch below
                // leaves document unset and postContent null, and onPostExecute then shows a
                // message.
                document= Jsoup.parse(url,90000);
                    // The featured image src is read from the whole page before any blocks are
                    // removed.
                    featuredImage=document.getElementsByClass("td-post-featured-image").select("img").attr("src");

                // Blocks with these two classes are removed before the content block is taken, so
                // they are absent from the body that is shown and cached.
                document.getElementsByClass("td-featured-image-rec").remove();
                document.getElementsByClass("td-a-rec-id-content_bottom").remove();

                postContent=document.getElementsByClass("td-post-content").first();
                //Aro Text View
                Aro_Elements=document.getElementsByClass("td-related-span4");
                // All three arrays have one slot per related block; urlIndex, textIndex and
                // imgIndex advance together, so index k describes the same article in each.
                Aro_url =new String[Aro_Elements.size()];
                Aro_text=new String[Aro_Elements.size()];
                Aro_image=new String[Aro_Elements.size()];

                for(Element e:Aro_Elements)
                {
                    Aro_url[urlIndex++]=e.select("h3").select("a").attr("href");
                    Aro_text[textIndex++]=e.select("h3").text();
                    // A block with no img tag gets the literal "NULL" as its image link, so all
                    // three arrays stay filled slot for slot.
                    if(e.toString().contains("<img"))
                    Aro_image[imgIndex++]=e.getElementsByClass("td-module-thumb").select("img").attr("src");
                    else
                        Aro_image[imgIndex++]="NULL";
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        protected void onPostExecute(Object o) {
            // The progress bar is hidden whichever branch follows.
            progressBar.setVisibility(View.GONE);
            // No network shows one message; a network but no parsed document, or a page without
            // a post-content block, shows the other.
            if(networkInfo!=null&&networkInfo.isAvailable()) {
                if (document != null && postContent != null) {
                    // The post-content element's HTML is rendered and the same HTML is cached, so
                    // a later visit renders the same text through the cached path.
                    Spanned spanned = Html.fromHtml(postContent.toString(), new Imageget(), null);
                    textView.setText(spanned);
                    cacheManager.put(articleUrl + news_detail, postContent.toString());
                    Glide.with(getActivity())
                            .load(featuredImage).into(imageView);
                    cacheManager.put(articleUrl + image_detail, featuredImage);
                    admob_linear_layout.setVisibility(View.VISIBLE);

                    // The related list is shown and cached for one entry or more.
                    if(Aro_url.length>0) {
                        Aro_Text_View.setText("Related Articles");
                        Aro_Text_View.setTextSize(25);
                        PhotoAdapter2 photoAdapter = new PhotoAdapter2(getActivity(), Aro_text,Aro_image);
                        listView.setAdapter(photoAdapter);
                        ColorDrawable colorDrawable=new ColorDrawable(getActivity().getResources().getColor(R.color.black));
                        listView.setDivider(colorDrawable);
                        listView.setDividerHeight(5);
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
                        marginLayoutParams.setMargins(0, 0, 0, 280);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if(position>0)
                                {
                                    Bundle bundle = new Bundle();
                                    bundle.putStringArray(urlkey, Aro_url);
                                    bundle.putStringArray(headlinekey, Aro_text);
                                    bundle.putInt("position", position-1);
                                    bundle.putString("Toolbar","Related Articles");
                                    Intent intent = new Intent(getActivity(), Aro_ArunachaltimesDetailnews.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                }
                            }
                        });
                        // Written under the same keys the cached path in onCreateView reads back.
                        cacheManager.put(articleUrl+photodescription_photo,Aro_text);
                        cacheManager.put(articleUrl+photoimage_photo,Aro_image);
                       cacheManager.put(articleUrl+photourl_photo,Aro_url);
                    }
                    else
                    {
                        PhotoAdapter2 photoAdapter2=new PhotoAdapter2(getActivity(),emptyTitles,emptyImages);
                        listView.setAdapter(photoAdapter2);
                    }
                }
                    else
                    Toast.makeText(getContext(), "Please try letter", Toast.LENGTH_LONG).show();
                }
                    else
                        Toast.makeText(getContext(),"No Internet Connection",Toast.LENGTH_LONG).show();
                }

            }



    /**
     * Loads one inline image off the UI thread; params are the source link and the
     * LevelListDrawable that Imageget returned to Html.fromHtml.
     */
    class Imageload extends AsyncTask<Object,Void,Bitmap>{
        private LevelListDrawable mdrawble;
        String  source;

        @Override
        protected Bitmap doInBackground(Object... params) {
            source = (String) params[0];
            mdrawble = (LevelListDrawable) params[1];
            try {
                // The view's context stays set after the fragment is detached; getActivity() does
                // not.
                Bitmap bitmap=Picasso.with(textView.getContext()).load(source).get();
                // Width becomes the screen width minus 64 px and the height follows it, so the
                // aspect ratio is kept. A 1080 px wide screen gives 1016.
                int width=Resources.getSystem().getDisplayMetrics().widthPixels-64;
                // Height is scaled by the same factor, multiplying before dividing: a 2000 by 1000
                // bitmap on that screen gets 1000*1016/2000 = 508. Math.max keeps the height at
                // least 1 for very wide images.
                return Bitmap.createScaledBitmap(bitmap,width,Math.max(1,bitmap.getHeight()*width/bitmap.getWidth()),false);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Nothing is changed after a failed load or once the view is gone.
            if(!(bitmap==null)&&!(isDestroyed)) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                // Level 1 is added and selected, which replaces the placeholder, and the bounds
                // become those of the scaled bitmap so that the image span takes its full size.
                mdrawble.addLevel(1, 1, bitmapDrawable);
                mdrawble.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                mdrawble.setLevel(1);
                // Setting the same text again makes the TextView lay its spans out afresh with the
                // new drawable bounds.
                CharSequence t = textView.getText();
                textView.setText(t);
            }
        }
    }
}
