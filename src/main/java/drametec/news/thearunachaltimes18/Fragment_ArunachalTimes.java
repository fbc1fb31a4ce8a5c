/*
 * Shows a list of news headlines scraped from the arunachaltimes.in front page, with seven section
 * header rows mixed in at fixed list positions. When the hosting activity's intent carries a zero
 * notification flag, the list comes from string arrays in the intent extras; otherwise the inner
 * AsyncTask downloads and parses the page with jsoup, caches the arrays and fills the list itself.
 * Pull-to-refresh always starts a fresh download. Tapping a header opens a section screen, and
 * tapping an article opens the detail screen with header-free arrays and a position shifted to
 * match them.
 */
package drametec.news.thearunachaltimes18;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Fragment_ArunachalTimes extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Keys for the string arrays read from the hosting activity's intent extras when the list is
     * not fetched here.
     */
    private final String text = "text";
    private final String url = "url0";
    private final String img = "img";
    /**
     * Keys under which a successful fetch stores its three arrays in the cache manager.
     */
    private final String text_array = "text_array";
    private final String url_array = "url_array";
    private final String img_array = "img_array";
    private final String headlinekey = "headline";
    private final String urlkey = "url";
    /**
     * Intent extra key whose integer value selects between showing passed-in arrays and fetching
     * the page.
     */
    private final String Notification_Int = "Notification_Int";
    /**
     * Zero means the arrays come from the intent extras; any other value makes onCreateView start
     * a download.
     */
    int Check_isNotification;
    ListView listView;
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;
    ProgressBar progressBar;
    CacheManager cacheManager;
    /**
     * The *_arrays fields keep the header rows so they line up with list positions; the *_final
     * fields have the seven headers removed so they line up with the detail screen's indices.
     */
    String[] text_arrays,text_final;
    String[] img_arrays;
    String[] url_arrays,url_final;
    /**
     * asyncTask is the load started from onCreateView or Adapter; task holds the latest
     * pull-to-refresh run.
     */
    AsyncTask asyncTask;
    AsyncTask task;
    SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_arunachaltimes, container, false);
        listView = v.findViewById(R.id.listView2);
        progressBar = v.findViewById(R.id.p1);
        swipeRefreshLayout = v.findViewById(R.id.refreshlayout);
        // Pull-to-refresh gestures call onRefresh on this fragment.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        Bundle bundle = getActivity().getIntent().getExtras();

        // Created before either branch so both the else branch below and Adapter's fallback can
        // start this one instance; an AsyncTask may be executed only once, and at most one of
        // those paths runs per onCreateView.
        asyncTask = new Ananda();
        // Bundle.getInt yields 0 for a missing key, so an intent without this extra takes the
        // passed-in arrays path.
        Check_isNotification = bundle.getInt(Notification_Int);
        String rootPath = getActivity().getCacheDir().getPath();
        // The cache lives in a "1.0.0" directory under the app's cache dir; 10 * 1024 * 1024 =
        // 10485760 is passed as the size argument.
        File file = new File(rootPath + File.separator + "1.0.0");
        try {
            cacheManager = CacheManager.getInstance(new DiskCache(file, 1, 10 * 1024 * 1024));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The arrays are copied before Final and Adapter because both read these fields.
        if (Check_isNotification == 0) {
            url_arrays = bundle.getStringArray(url);
            img_arrays = bundle.getStringArray(img);
            text_arrays = bundle.getStringArray(text);
            // Must run before Adapter so that url_final and text_final exist when an article row
            // is tapped.
            Final();
            Adapter();
        } else {
            connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            // The download only starts when an active network is reported as available; otherwise
            // the list stays empty and a toast explains why.
            if (networkInfo != null && networkInfo.isAvailable()) {
                asyncTask.execute();
            } else {
                Toast.makeText(getContext(), "No internet connection", Toast.LENGTH_LONG).show();
            }
        }

         return v;
    }
    // Drops the section header rows so the arrays hold only the articles
    public void Final(){
        if (url_arrays == null) {
            return;
        }
        // Each remove shifts later items left by one, so the indices 5, 26, 32, 35, 38, 41, 44 hit
        // the original header slots 5, 27, 34, 38, 42, 46, 50. For example, after removing 5 the
        // old slot 27 sits at 26. With a 54-entry input the result has 47 entries.
        List<String> urls= new ArrayList<String>(Arrays.asList(url_arrays));
        urls.remove(5);
        urls.remove(26);
        urls.remove(32);
        urls.remove(35);
        urls.remove(38);
        urls.remove(41);
        urls.remove(44);
        url_final = urls.toArray(new String[urls.size()]);
        List<String> texts= new ArrayList<String>(Arrays.asList(text_arrays));
        texts.remove(5);
        texts.remove(26);
        texts.remove(32);
        texts.remove(35);
        texts.remove(38);
        texts.remove(41);
        texts.remove(44);
        // Sized from the url list; both lists shrink by the same seven removals, so the sizes
        // agree when the two input arrays are equally long.
        text_final = texts.toArray(new String[urls.size()]);
    }
    /**
     * Binds the list to the arrays that still include headers and installs the tap handling; if no
     * url array was passed in, it falls back to downloading instead.
     */
    public void Adapter() {
        if (url_arrays != null) {
            //Creating CustomAdapter Object
            CustomAdapter obj = new CustomAdapter(getActivity(), text_arrays, img_arrays);
            //Setting adapter to ListView
            listView.setAdapter(obj);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The header rows sit at the fixed list positions 5, 27, 34, 38, 42, 46 and
                    // 50, matching the slots the downloader fills; each opens a section screen
                    // with that section's category URL and title.
                    if (position == 5) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ananda_urls", "http://arunachaltimes.in/index.php/category/state-news/");
                        bundle.putString("name", "State News");
                        Intent intent = new Intent(getActivity(), Arunachal_activity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }else if(position==27){
                        Bundle bundle = new Bundle();
                        bundle.putString("ananda_urls", "http://arunachaltimes.in/index.php/category/readers-forum/");
                        bundle.putString("name", "Readers Forum");
                        Intent intent = new Intent(getActivity(), Arunachal_activity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }else if(position==34){
                        Bundle bundle = new Bundle();
                        bundle.putString("ananda_urls", "http://arunachaltimes.in/index.php/category/editorial/");
                        bundle.putString("name", "Editorial");
                        Intent intent = new Intent(getActivity(), Arunachal_activity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }else if(position==38){
                        Bundle bundle = new Bundle();
                        bundle.putString("ananda_urls", "http://arunachaltimes.in/index.php/category/world/");
                        bundle.putString("name", "World");
                        Intent intent = new Intent(getActivity(), Arunachal_activity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }else if(position==42){
                        Bundle bundle = new Bundle();
                        bundle.putString("ananda_urls", "http://arunachaltimes.in/index.php/category/north-east/");
                        bundle.putString("name", "North East");
                        Intent intent = new Intent(getActivity(), Arunachal_activity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }else if(position==46){
                        Bundle bundle = new Bundle();
                        bundle.putString("ananda_urls", "http://arunachaltimes.in/index.php/category/national/");
                        bundle.putString("name", "National");
                        Intent intent = new Intent(getActivity(), Arunachal_activity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }else if(position==50){
                        Bundle bundle = new Bundle();
                        bundle.putString("ananda_urls", "http://arunachaltimes.in/index.php/category/sports/");
                        bundle.putString("name", "Sports");
                        Intent intent = new Intent(getActivity(), Arunachal_activity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }else {
                        // Map the list position to the index in the header-free arrays
                        if(position>=5){
                            // The subtracted amount equals the number of headers above the tapped
                            // row. For example, position 30 lies between headers 27 and 34, so two
                            // headers precede it and it becomes index 28 in text_final; position
                            // 52 becomes 45. Positions below 5 stay unchanged.
                            if(position>5 && position<27){
                                position--;
                            }else if(position>27 && position<34){
                                position=position-2;
                            }else if(position>34 && position<38){
                                position=position-3;
                            }else if(position>38 && position<42){
                                position=position-4;
                            }else if(position>42 && position<46){
                                position=position-5;
                            }else if(position>46 && position<50){
                                position=position-6;
                            }else if(position>50){
                                position=position-7;
                            }else{
                                position=0;
                            }
                        }
                        // The detail screen receives the whole header-free arrays plus the shifted
                        // index, not a single article.
                        Bundle bundle = new Bundle();
                        bundle.putStringArray("url", url_final);
                        bundle.putStringArray("headline", text_final);
                        bundle.putInt("position", position);
                        bundle.putString("Toolbar", "Top News");
                        Intent intent = new Intent(getActivity(), Arunachaldetailnews.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }

                }
            });
        } else {
            // Reached when no url array came with the intent, so the same network check and
            // download as in onCreateView apply.
            connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                asyncTask.execute();
            } else {
                Toast.makeText(getContext(), "No internet connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRefresh() {
        // A new instance is needed on every refresh because an AsyncTask that has already run
        // cannot be executed again.
        task=new Ananda();
        task.execute();
        Toast.makeText(getContext(), "Refreshing", Toast.LENGTH_LONG).show();

    }

    /**
     * Downloads the front page off the main thread, fills 54 slots of url, headline and image
     * strings with header rows inserted, then caches them and rebuilds the list and its tap
     * handling on the main thread.
     */
    public class Ananda extends AsyncTask {
        /**
         * The *_preli arrays and imgs keep the header slots for display and caching; urls and
         * texts are the 47-entry header-free copies handed to the detail screen.
         */
        String[] urls, texts, imgs, urls_preli,texts_preli;
        /**
         * The three indices advance together, one slot per header and one per article, so they
         * always point at the same row.
         */
        int urlIndex = 0, textIndex = 0, imgIndex = 0;
        Document document;
        Elements elements1;
        @Override
        protected void onPreExecute() {
            // During a pull-to-refresh the swipe layout already shows its own spinner, so the
            // progress bar is shown only for other loads.
            if (!swipeRefreshLayout.isRefreshing()) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        @Override
        protected Object doInBackground(Object[] objects) {
            connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            URL url = null;
            try {
                url = new URL("https://arunachaltimes.in/");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                // jsoup fetches and parses the page with a 90 * 1000 = 90000 ms timeout. If this
                // throws, document stays null, which onPostExecute uses as the failure signal.
                document = Jsoup.parse(url, 90 * 1000);
                elements1 = document.getElementsByClass("td_module_wrap");
                // 54 slots hold 47 articles plus the 7 header rows.
                urls_preli = new String[54];
                texts_preli = new String[54];
                imgs = new String[54];
                for (Element element : elements1) {
                    // Once the 54 slots are full, later modules have no row.
                    if (urlIndex == urls_preli.length) {
                        break;
                    }
                    // A header fills its slot and the same iteration still writes the current
                    // article into the next slot, so no module is skipped. For example, the sixth
                    // module arrives with urlIndex 5: slot 5 gets "State News" and the module goes
                    // to slot 6. The last header is at 50, so the article after it lands at 51 and
                    // nothing passes slot 53.
                    if (urlIndex == 5) {
                        urls_preli[urlIndex++] = "NULL";
                        imgs[imgIndex++] = "NULL";
                        texts_preli[textIndex++] = "State News";
                    }else if(urlIndex==27){
                        urls_preli[urlIndex++] = "NULL";
                        imgs[imgIndex++] = "NULL";
                        texts_preli[textIndex++] = "Readers Forum";
                    }else if(urlIndex==34){
                        urls_preli[urlIndex++] = "NULL";
                        imgs[imgIndex++] = "NULL";
                        texts_preli[textIndex++] = "Editorial";
                    }else if(urlIndex==38){
                        urls_preli[urlIndex++] = "NULL";
                        imgs[imgIndex++] = "NULL";
                        texts_preli[textIndex++] = "world";
                    }else if(urlIndex==42){
                        urls_preli[urlIndex++] = "NULL";
                        imgs[imgIndex++] = "NULL";
                        texts_preli[textIndex++] = "North East";
                    }else if(urlIndex==46){
                        urls_preli[urlIndex++] = "NULL";
                        imgs[imgIndex++] = "NULL";
                        texts_preli[textIndex++] = "National";
                    }else if(urlIndex==50){
                        urls_preli[urlIndex++] = "NULL";
                        imgs[imgIndex++] = "NULL";
                        texts_preli[textIndex++] = "Sports";
                    }
                    // The link and headline both come from the module's h3 element; the href is
                    // read from the anchor inside it.
                    urls_preli[urlIndex++] = element.select("h3").select("a").attr("href");
                    texts_preli[textIndex++] = element.select("h3").text();
                    // Modules whose HTML has no img tag get the "NULL" marker, the same value used
                    // for header rows.
                    if (element.toString().contains("<img")) {
                        imgs[imgIndex++] = element.getElementsByClass("td-module-thumb").select("img").attr("src");
                    } else {
                        imgs[imgIndex++] = "NULL";
                    }
                }
                // Same removal pattern as Final: each removal shifts later entries left, so these
                // indices drop the original header slots 5, 27, 34, 38, 42, 46 and 50, leaving 47
                // entries. The arrays are always 54 long here, so every index is in range even
                // when fewer modules were found; unfilled slots stay null.
                List<String> urls1= new ArrayList<String>(Arrays.asList(urls_preli));
                urls1.remove(5);
                urls1.remove(26);
                urls1.remove(32);
                urls1.remove(35);
                urls1.remove(38);
                urls1.remove(41);
                urls1.remove(44);
                urls = urls1.toArray(new String[urls1.size()]);
                List<String> texts1= new ArrayList<String>(Arrays.asList(texts_preli));
                texts1.remove(5);
                texts1.remove(26);
                texts1.remove(32);
                texts1.remove(35);
                texts1.remove(38);
                texts1.remove(41);
                texts1.remove(44);
                texts = texts1.toArray(new String[urls1.size()]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The return value is ignored; onPostExecute checks document instead.
            return true;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Hides whichever indicator onPreExecute left showing.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            if (document != null) {
                // The cached arrays keep the header rows, in the same layout as the list.
                cacheManager.put(text_array, texts_preli);
                cacheManager.put(url_array, urls_preli);
                cacheManager.put(img_array, imgs);
                // The adapter gets the header-including arrays so list positions match the header
                // checks below.
                CustomAdapter obj = new CustomAdapter(getActivity(), texts_preli, imgs);
                listView.setAdapter(obj);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 5) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ananda_urls", "http://arunachaltimes.in/index.php/category/state-news/");
                            bundle.putString("name", "State News");
                            Intent intent = new Intent(getActivity(), Arunachal_activity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }else if(position==27){
                            Bundle bundle = new Bundle();
                            bundle.putString("ananda_urls", "http://arunachaltimes.in/index.php/category/readers-forum/");
                            bundle.putString("name", "Readers Forum");
                            Intent intent = new Intent(getActivity(), Arunachal_activity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }else if(position==34){
                            Bundle bundle = new Bundle();
                            bundle.putString("ananda_urls", "http://arunachaltimes.in/index.php/category/editorial/");
                            bundle.putString("name", "Editorial");
                            Intent intent = new Intent(getActivity(), Arunachal_activity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }else if(position==38){
                            Bundle bundle = new Bundle();
                            bundle.putString("ananda_urls", "http://arunachaltimes.in/index.php/category/world/");
                            bundle.putString("name", "World");
                            Intent intent = new Intent(getActivity(), Arunachal_activity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }else if(position==42){
                            Bundle bundle = new Bundle();
                            bundle.putString("ananda_urls", "http://arunachaltimes.in/index.php/category/north-east/");
                            bundle.putString("name", "North East");
                            Intent intent = new Intent(getActivity(), Arunachal_activity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }else if(position==46){
                            Bundle bundle = new Bundle();
                            bundle.putString("ananda_urls", "http://arunachaltimes.in/index.php/category/national/");
                            bundle.putString("name", "National");
                            Intent intent = new Intent(getActivity(), Arunachal_activity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }else if(position==50){
                            Bundle bundle = new Bundle();
                            bundle.putString("ananda_urls", "http://arunachaltimes.in/index.php/category/sports/");
                            bundle.putString("name", "Sports");
                            Intent intent = new Intent(getActivity(), Arunachal_activity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        } else {
                            // Map the list position to the index in the header-free arrays
                            if(position>=5){
                                if(position>5 && position<27){
                                    position--;
                                }else if(position>27 && position<34){
                                    position=position-2;
                                }else if(position>34 && position<38){
                                    position=position-3;
                                }else if(position>38 && position<42){
                                    position=position-4;
                                }else if(position>42 && position<46){
                                    position=position-5;
                                }else if(position>46 && position<50){
                                    position=position-6;
                                }else if(position>50){
                                    position=position-7;
                                }else{
                                    position=0;
                                }
                            }
                            Bundle bundle = new Bundle();
                            // Uses the header-free arrays from this fetch, not url_final, which
                            // may be unset when the list was downloaded here.
                            bundle.putStringArray("url", urls);
                            bundle.putStringArray("headline", texts);
                            bundle.putString("Toolbar", "Top News");
                            bundle.putInt("position", position);
                            Intent intent = new Intent(getActivity(), Arunachaldetailnews.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }
                    }
                });
            } else {
                // Reached when the download or parse failed and no document was obtained.
                Toast.makeText(getContext(), "Please try letter", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // task is assigned only in onRefresh, so it is cancelled only while a refresh is showing.
        // The initial asyncTask may still be running beside it.
        if(swipeRefreshLayout.isRefreshing()){
            task.cancel(true);
        }
        asyncTask.cancel(true);
        super.onDestroyView();

    }
}
