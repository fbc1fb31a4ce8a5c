/*
 * Lists the articles of one section page, whose address comes in the "ananda_urls" extra, and
 * opens Arunachaldetailnews for a tapped row. When a network is active, the Ananda task downloads
 * the page, pulls link, title, thumbnail, excerpt and date from each article module into parallel
 * arrays, caches them and shows them; with no network, the list is rebuilt from those cached
 * arrays. A swipe refresh runs a new Ananda task, and onDestroy cancels the running tasks.
 * onCreate also requests a banner ad and an interstitial that is shown as soon as it loads.
 */
package digitalread18.news.thearunachaltimes18;

import drametec.news.thearunachaltimes18.Arunachaldetailnews;
import drametec.news.thearunachaltimes18.CacheManager;
import drametec.news.thearunachaltimes18.DiskCache;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Arunachal_activity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    ListView listView;
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;
    Activity activity;
    AsyncTask asyncTask,task;
    ProgressBar progressBar;
    SwipeRefreshLayout refreshLayout;
    CacheManager cacheManager;
    AdView adView;
    private InterstitialAd mInterstitialAd;
    String title,url_string;

    /**
     * Suffixes added to url_string to form cache keys; the five arrays written together in
     * onPostExecute are read back in the offline branch of onCreate.
     */
    private final String text_array="Anandatext_array";
    private final String url_array="Anandaurl_array";
    private final String url_array_belowtxt="Anandaurl_array_belowtxt";
    private final String url_array_datetxt="Anandaurl_array_datetxt";
    private final String img_array="Anandaimg_array";
    /**
     * Extras keys for the url and headline arrays that Arunachaldetailnews receives, along with
     * "position" and "Toolbar".
     */
    private final String headlinekey="headline";
    private final String urlkey="url";
    private final String is_Bindubisorgo="isBindubisorgo";





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uttarbanga_activity);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setStatusBarColor exists only from Lollipop; the translucent flag must be cleared and
        // the bar-background flag set for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }


        // The extras must be present; "ananda_urls" is both the page to fetch and the prefix of
        // every cache key.
        Bundle b = getIntent().getExtras();
        title =b.getString("name");
        getSupportActionBar().setTitle(title);

        url_string = b.getString("ananda_urls");

        //Admob Start(Banner ad)

        adView=(AdView) findViewById(R.id.arunachal_activity);

        loadBannerad();

        // Each failed banner load sends a new request straight away.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadBannerad();
            }
        });

        //Admob Finished//

        // admob Interstitial ad  Start//
        mInterstitialAd=newInterstitialAd();
        // Must follow the assignment above, because loadInterstitial and the listener both use
        // mInterstitialAd.
        loadInterstitial();
        //admob Interstitial ad  Finished//



        // CacheManager Start//
        String cacheDirPath = getCacheDir().getPath();
        File cacheDir = new File(cacheDirPath + File.separator + "1.0.0");
        try {
            cacheManager = CacheManager.getInstance(new DiskCache(cacheDir, 1, 10 * 1024 * 1024)); // 10 mb disk cache size
        } catch (IOException e) {
            e.printStackTrace();
        }
        // CacheManager Finished//

        connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        // The network is checked once, at creation; the online path does not read the cache at
        // all.
        networkInfo = connectivityManager.getActiveNetworkInfo();
        refreshLayout=(SwipeRefreshLayout) findViewById(R.id.ananda_layout);
        refreshLayout.setOnRefreshListener(this);
        progressBar = (ProgressBar) findViewById(R.id.p3);
        listView = (ListView) findViewById(R.id.listView3);
        activity = this;
        asyncTask = new Ananda();
        final Type stringArrayType = new TypeToken<String[]>(){}.getType();


        if (networkInfo != null && networkInfo.isAvailable() ) {

            asyncTask.execute();


        }else {

            // Only the title array is checked; the other four are written at the same time, so
            // they are expected to be present too.
            if (cacheManager.get(url_string + text_array,String[].class,stringArrayType) != null) {
                final PhotoAdapter adapter = new PhotoAdapter(activity, cacheManager.get(url_string + text_array, String[].class, stringArrayType), cacheManager.get(url_string + url_array_belowtxt, String[].class, stringArrayType), cacheManager.get(url_string + url_array_datetxt, String[].class, stringArrayType), cacheManager.get(url_string + img_array, String[].class, stringArrayType));
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Bundle bundle = new Bundle();
                        // The arrays are read again on each click, so the detail screen gets the
                        // url and headline lists in the same order as the rows.
                        bundle.putStringArray(urlkey, cacheManager.get(url_string + url_array, String[].class, stringArrayType));
                        bundle.putStringArray(headlinekey, cacheManager.get(url_string + text_array, String[].class, stringArrayType));
                        bundle.putInt("position", position);
                        bundle.putString("Toolbar",title);


                        Intent intent = new Intent(activity, Arunachaldetailnews.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);


                    }
                });
            }else{
                Toast.makeText(getBaseContext(),"No internet connection",Toast.LENGTH_LONG).show();
            }

        }
    }

    private void loadBannerad(){
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    //Interstial ad Start//

    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // Shows the interstitial as soon as a load succeeds, so it appears over this
                // screen on each creation of the activity.
                mInterstitialAd.show();
            }
            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load is retried at once, again with no limit.
                loadInterstitial();
            }
        });
        return interstitialAd;
    }

    private void loadInterstitial(){
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    //Interstitial ad Finished//


    @Override
    protected void onDestroy() {

        // While a refresh is in progress, the refresh task is cancelled, and the initial task too,
        // which may still be running beside it.
        if(refreshLayout.isRefreshing()){

            task.cancel(true);
        }
        asyncTask.cancel(true);
        adView.destroy();
        super.onDestroy();
    }


    /**
     * AsyncTask runs only once per instance, so each load or refresh uses a new Ananda with its
     * own fields.
     */
    public class Ananda extends AsyncTask{

        URL url;
        Document document;
        String urls[],img[],text[],belowtext[],date[];
        Elements elements;
        /**
         * All five counters advance once per module, so they stay equal and entry k of each array
         * comes from module k.
         */
        int textIndex=0,imgIndex=0,belowIndex=0,dateIndex=0,urlIndex=0;

        @Override
        protected void onPreExecute() {

            // During a swipe refresh the refresh layout already shows its spinner, so the progress
            // bar is shown only on the first load.
            if(refreshLayout.isRefreshing()){

            }else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {

            try {
                url = new URL(url_string);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            try {
                // Fetches and parses the list page, with a timeout of 90000 ms.
                document = Jsoup.parse(url,90000);

                elements = document.getElementsByClass("td_module_wrap");
                // Arrays are sized by the module count, and entry k of each comes from module k.
                urls = new String[elements.size()];
                img = new String[elements.size()];
                text = new String[elements.size()];
                belowtext = new String[elements.size()];
                date = new String[elements.size()];

                for (Element element : elements) {
                    urls[urlIndex++]=element.select("h3").select("a").attr("href");
                    text[textIndex++] = element.select("h3").text();

                    // Checks the module's HTML for an image tag; modules without one get the text
                    // "NULL" as their image.
                    if(element.toString().contains("<img")){
                        img[imgIndex++] = element.getElementsByClass("td-module-thumb").select("img").attr("src");
                    }
                    else {
                        img[imgIndex++]="NULL";
                    }
                    // The module's own excerpt and date; a module without one gets an empty text.
                    belowtext[belowIndex++] = element.getElementsByClass("td-excerpt").text();
                    date[dateIndex++] = element.getElementsByClass("td-post-date").text();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            return true;

        }

        @Override
        protected void onPostExecute(Object o) {

            if(refreshLayout.isRefreshing()){
                refreshLayout.setRefreshing(false);
            }else {
                progressBar.setVisibility(View.GONE);
            }

            // document stays null when the download fails, and since each task is new, a failed
            // refresh is caught here even after an earlier success; the old cached arrays are
            // kept.
            if(document !=null) {

                // Overwrites this page's previous entries, which the offline path will read next
                // time.
                cacheManager.put(url_string + text_array, text);
                cacheManager.put(url_string + url_array, urls);
                cacheManager.put(url_string + img_array, img);
                cacheManager.put(url_string + url_array_belowtxt, belowtext);
                cacheManager.put(url_string + url_array_datetxt, date);


                 PhotoAdapter adapter = new PhotoAdapter(activity,text,belowtext,date,img);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Bundle bundle = new Bundle();
                        // The click passes this run's arrays, and the row position indexes into
                        // them.
                        bundle.putStringArray(urlkey,urls);
                        bundle.putStringArray(headlinekey,text);
                        bundle.putInt("position",position);
                        bundle.putString("Toolbar",title);

                        Intent intent = new Intent(activity,Arunachaldetailnews.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);

                    }
                });

            }else{

                Toast.makeText(getBaseContext(),"please try letter",Toast.LENGTH_LONG).show();

            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Sets the slide-right animation for the transition that brings this activity forward,
        // such as a return from the detail screen.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onRefresh() {
        // task keeps the latest refresh task so that onDestroy can cancel it.
        task = new Ananda();
        task.execute();
        Toast.makeText(getBaseContext(),"Refreshing",Toast.LENGTH_SHORT).show();


    }
}
