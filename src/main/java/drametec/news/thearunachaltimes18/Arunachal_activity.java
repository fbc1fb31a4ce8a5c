/*
 * Shows a list of news items scraped from a page whose address and title come from the launching
 * intent. When a network is available, onCreate runs an Ananda task. It fetches and parses the
 * page off the main thread, caches five parallel string arrays and binds them to a PhotoAdapter.
 * Offline, the same list is rebuilt from those cached arrays, and with no cache a toast is shown
 * instead. A swipe runs a fresh Ananda task, and tapping a row opens Arunachaldetailnews with the
 * url and headline arrays and the tapped position.
 */
package drametec.news.thearunachaltimes18;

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

/**
 * Implementing OnRefreshListener lets the swipe gesture on refreshLayout call onRefresh.
 */
public class Arunachal_activity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout refreshLayout;
    /**
     * Set by onRefresh for each swipe and stays null until the first one.
     */
    AsyncTask task;
    ListView listView;
    String title;
    ConnectivityManager connectivityManager;
    /**
     * Read once in onCreate to choose between fetching and reading the cache; it is not updated
     * afterwards.
     */
    NetworkInfo networkInfo;
    CacheManager cacheManager;
    String url_string;
    ProgressBar progressBar;
    /**
     * Cache key suffixes, each appended to url_string, so every page address keeps its own
     * entries. For example, page "P" stores its headlines under "P" + "Anandatext_array".
     */
    private final String text_array = "Anandatext_array";
    private final String url_array = "Anandaurl_array";
    private final String url_array_belowtxt = "Anandaurl_array_belowtxt";
    private final String url_array_datetxt = "Anandaurl_array_datetxt";
    private final String img_array = "Anandaimg_array";
    private final String headlinekey = "headline";
    private final String urlkey = "url";
    private final String is_Bindubisorgo = "isBindubisorgo";
    private InterstitialAd mInterstitialAd;

    Activity activity;
    AdView adView;
    /**
     * The task started in onCreate, kept so onDestroy can cancel it.
     */
    AsyncTask asyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uttarbanga_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //set the status bar color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        }
        // The launching intent must carry "name" for the toolbar title and "ananda_urls" for the
        // page to load.
        Bundle args = getIntent().getExtras();
        title = args.getString("name");
        getSupportActionBar().setTitle(title);
        // url_string is both the address fetched and the prefix of every cache key.
        url_string = args.getString("ananda_urls");

        adView = (AdView) findViewById(R.id.arunachal_activity);
        loadBannerad();
        // Every banner failure triggers another request straight away, with no limit on attempts.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadBannerad();
            }
        });
        // The field must be assigned before loadInterstitial runs, because loadInterstitial loads
        // into mInterstitialAd. The listener shows the ad as soon as it has loaded.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
        String cacheDir = getCacheDir().getPath();
        // The cache lives in a "1.0.0" folder under the app cache directory, capped at 10 * 1024 *
        // 1024 = 10,485,760 bytes.
        final File dir = new File(cacheDir + File.separator + "1.0.0");
        try {
            cacheManager = CacheManager.getInstance(new DiskCache(dir, 1, 10 * 1024 * 1024));
        } catch (IOException e) {
            e.printStackTrace();
        }
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ananda_layout);
        refreshLayout.setOnRefreshListener(this);
        progressBar = (ProgressBar) findViewById(R.id.p3);
        listView = (ListView) findViewById(R.id.listView3);
        activity = this;
        asyncTask = new Ananda();
        // The anonymous TypeToken subclass captures the String[] type that the cache uses to read
        // arrays back.
        Type typearray = new TypeToken<String[]>() {
        }.getType();
        // Online always refetches. The cache is used only when offline and a cached headline array
        // exists for this url_string.
        if (networkInfo != null && networkInfo.isAvailable()) {
            asyncTask.execute();
        } else if (cacheManager.get(url_string + text_array, String[].class, typearray) != null) {
            // The arrays go in the order headlines, excerpts, dates, images, the same order
            // onPostExecute uses for fresh data.
            PhotoAdapter imageAdapter = new PhotoAdapter(activity,
                    cacheManager.get(url_string + text_array, String[].class, typearray),
                    cacheManager.get(url_string + url_array_belowtxt, String[].class, typearray),cacheManager.get(url_string + url_array_datetxt, String[].class, typearray),
                    cacheManager.get(url_string + img_array, String[].class, typearray));
            listView.setAdapter(imageAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    // The url and headline arrays are read from the cache at click time rather
                    // than held in fields.
                    bundle.putStringArray(urlkey, cacheManager.get(url_string + url_array, String[].class, typearray));
                    bundle.putStringArray(headlinekey, cacheManager.get(url_string + text_array, String[].class, typearray));
                    bundle.putInt("position", position);
                    bundle.putString("Toolbar", title);
                    Intent photointent = new Intent(activity, Arunachaldetailnews.class);
                    photointent.putExtras(bundle);
                    startActivity(photointent);
                    // Opening a story slides left; onResume plays the slide-right pair when this
                    // screen comes back.
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            });
        } else{
            Toast.makeText(getBaseContext(),"No internet connection",Toast.LENGTH_LONG).show();
        }
    }

    private void loadBannerad()
    {AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadInterstitial();

            }
        });

        return interstitialAd;


    }

    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        // Cancels the refresh task if a refresh is running, and the task started in onCreate,
        // which may still be running beside it.
        if (refreshLayout.isRefreshing()) {
            task.cancel(true);
        }
        asyncTask.cancel(true);
        adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the return from the detail screen.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onRefresh() {
        // A new task is needed for each refresh because an AsyncTask instance can execute only
        // once. Overwriting task means onDestroy cancels only the latest refresh.
        task = new Ananda();
        task.execute();
        Toast.makeText(getBaseContext(), "Refreshing", Toast.LENGTH_SHORT).show();
    }


    /**
     * Scrapes url_string. Each "td_module_wrap" element fills one slot of urls, texts, imgs,
     * excerpts and dates.
     */
    public class Ananda extends AsyncTask {
        /**
         * All five indexes advance once per module, so slot i of every array describes the same
         * story, and list row i maps to urls[i].
         */
        int urlIndex = 0, textIndex = 0, imgIndex = 0, belowTxtIndex = 0, dateTxtIndex=0;
        URL url1;
        Document document1;
        Elements elements1;
        String[] urls,belowtxts,datetxts, texts, imgs;

        @Override
        protected void onPreExecute() {
            // A swipe refresh already shows its own spinner, so the progress bar appears only for
            // a load not started by a swipe.
            if (!refreshLayout.isRefreshing()) {
                progressBar.setVisibility(ProgressBar.VISIBLE);
            }


        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                url1 = new URL(url_string);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            try {
                // This fetches and parses the page in one call, with a 90000 ms (90 second)
                // timeout.
                document1 = Jsoup.parse(url1, 90000);
                elements1 = document1.getElementsByClass("td_module_wrap");
                urls = new String[elements1.size()];
                imgs = new String[elements1.size()];
                texts = new String[elements1.size()];
                belowtxts = new String[elements1.size()];
                datetxts= new String[elements1.size()];
                for (Element element : elements1) {
                    // The href of the link inside the module's h3 heading is the address later
                    // handed to the detail screen.
                    urls[urlIndex++] = element.select("h3").select("a").attr("href");
                    texts[textIndex++] = element.select("h3").text();

                    String elementString = element.toString();
                    // The test is on the module's raw HTML text. A module without any "<img" gets
                    // the literal "NULL" in its image slot, which keeps the arrays aligned.
                    if (elementString.contains("<img")) {
                        imgs[imgIndex++] = element.getElementsByClass("td-module-thumb").select("img").attr("src");
                    } else {
                        imgs[imgIndex++] = "NULL";
                    }
                    // The module's own excerpt and date; a module without one gets an empty text.
                    belowtxts[belowTxtIndex++] = element.getElementsByClass("td-excerpt").text();
                    datetxts[dateTxtIndex++] = element.getElementsByClass("td-post-date").text();

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The return value is not inspected; onPostExecute judges success by whether document1
            // was set.
            return true;
        }

        @Override
        protected void onPostExecute(Object aVoid) {
            // Hides whichever indicator onPreExecute used: the swipe spinner or the progress bar.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            } else {
                progressBar.setVisibility(ProgressBar.GONE);
            }
            // document1 is non-null only when the fetch returned a page, so the cache is
            // overwritten only then; after a failed fetch the earlier cached arrays stay in place.
            if (document1 != null) {
                cacheManager.put(url_string + text_array, texts);
                cacheManager.put(url_string + url_array, urls);
                cacheManager.put(url_string + img_array, imgs);
                cacheManager.put(url_string + url_array_belowtxt, belowtxts);
                cacheManager.put(url_string + url_array_datetxt, datetxts);
                // For example, 12 modules give 12 rows; tapping row 3 passes position 3 together
                // with the full 12-entry urls and texts arrays.
                PhotoAdapter imageAdapter = new PhotoAdapter(activity, texts,belowtxts,datetxts, imgs);
                listView.setAdapter(imageAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        bundle.putStringArray(urlkey, urls);
                        bundle.putStringArray(headlinekey, texts);
                        bundle.putInt("position", position);
                        bundle.putString("Toolbar", title);
                        Intent photointent = new Intent(activity, Arunachaldetailnews.class);
                        photointent.putExtras(bundle);
                        startActivity(photointent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);


                    }
                });
            } else {
                Toast.makeText(getBaseContext(), "please try letter", Toast.LENGTH_LONG).show();
            }


        }
    }
}
