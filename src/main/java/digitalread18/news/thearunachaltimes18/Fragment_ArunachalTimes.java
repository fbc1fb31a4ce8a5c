/*
 * Shows a news home page as a headline list with section header rows, and opens a section or an
 * article when a row is tapped. With a Notification_Int extra of 0, the url, image and text arrays
 * come from the launching intent: Final strips the header rows into url_final and text_final, and
 * Adapter binds the full arrays. Otherwise, or when no url array came in, the Ananda task
 * downloads the page with Jsoup if a network is available, builds the same layout, caches it and
 * binds it. Both click handlers map list positions using the header positions Ananda inserts.
 */
package digitalread18.news.thearunachaltimes18;

import drametec.news.thearunachaltimes18.Arunachaldetailnews;
import drametec.news.thearunachaltimes18.CacheManager;
import drametec.news.thearunachaltimes18.CustomAdapter;
import drametec.news.thearunachaltimes18.DiskCache;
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

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Implements OnRefreshListener so that a pull-down on the SwipeRefreshLayout calls onRefresh;
 * onCreateView registers this instance as that listener.
 */
public class Fragment_ArunachalTimes extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    ListView listView;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressBar progressBar;
    /**
     * Arrays read from the launching intent's extras. The code treats them as laid out like
     * Ananda's output, with header rows at list positions 5, 27, 34, 38, 42, 46 and 50.
     */
    String[] url_arrays,img_arrays,text_arrays;
    /**
     * The url and text arrays with the seven header rows removed, so an index here is an article
     * index as sent to Arunachaldetailnews. Only Final sets them.
     */
    String[] url_final,text_final;

    /**
     * Extras keys for the arrays read in onCreateView. The url array sits under "url0", not under
     * urlkey.
     */
    private final String text = "text";
    private final String url = "url0";
    private final String img = "img";
    /**
     * Cache keys under which onPostExecute stores the fetched arrays, header rows included.
     */
    private final String text_array = "text_array";
    private final String url_array = "url_array";
    private final String img_array = "img_array";
    /**
     * Read from the Notification_Int extra. A value of 0 selects the passed-in arrays, and any
     * other value fetches the page.
     */
    int Check_isNotification;

    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;
    /**
     * asyncTask is the fetch created in onCreateView. task gets a new Ananda on every refresh,
     * because an AsyncTask instance can execute only once.
     */
    AsyncTask asyncTask,task;
    /**
     * Stays null if the DiskCache could not be opened in onCreateView.
     */
    CacheManager cacheManager;

    /**
     * Keys of the bundle sent to Arunachaldetailnews, which carries the header-free arrays and the
     * article index.
     */
    private final String headlinekey = "headline";
    private final String urlkey = "url";
    private final String Notification_Int = "Notification_Int";


    /**
     * Inflates the list, wires the refresh listener and opens the disk cache, then either shows
     * the passed-in arrays or starts a fetch. The Ananda is created before either branch, so
     * Adapter can also execute it when no url array came in.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_arunachaltimes,container,false);

        listView = v.findViewById(R.id.listView2);
        progressBar = v.findViewById(R.id.p1);
        swipeRefreshLayout = v.findViewById(R.id.refreshlayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        Bundle bundle  = getActivity().getIntent().getExtras();
        asyncTask = new Ananda();

        // Bundle.getInt returns 0 when the key is absent, so an intent without this extra takes
        // the passed-in-array branch.
        Check_isNotification = bundle.getInt(Notification_Int);

        // The cache lives in a "1.0.0" folder under the app cache directory. The last DiskCache
        // argument is 10 * 1024 * 1024 = 10,485,760.
        String root = getActivity().getCacheDir().getPath();
        File dir = new File(root + File.separator + "1.0.0");
        try {
            cacheManager = CacheManager.getInstance(new DiskCache(dir, 1, 10 * 1024 * 1024));
        } catch (IOException e) {
            // The exception is only printed, and cacheManager stays null.
            e.printStackTrace();
        }

        if(Check_isNotification == 0){

            url_arrays = bundle.getStringArray(url);
            img_arrays = bundle.getStringArray(img);
            text_arrays = bundle.getStringArray(text);
            // Final must run before Adapter, because Adapter's click handler sends url_final and
            // text_final.
            Final();
            Adapter();
        }

        else {
            // The fetch starts only when an active network is reported available. Otherwise a
            // toast is the only result and the list stays empty.
            connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if(networkInfo != null && networkInfo.isAvailable()){
                asyncTask.execute();
            }
            else{
                Toast toast = Toast.makeText(getContext(),"No internet connection", Toast.LENGTH_LONG);
                toast.show();
            }
        }
        return v;
    }
    // Drops the section header rows so the arrays hold only the articles
    public void Final(){

        // The removals must run in ascending order. Each remove shifts later items left by one, so
        // every index is the original header position minus the headers already removed: 27-1=26,
        // 34-2=32, 38-3=35, 42-4=38, 46-5=41, 50-6=44. Changing or reordering one index breaks
        // every index after it. The input needs at least 51 entries, or the last remove throws
        // IndexOutOfBoundsException. With no arrays passed in there is nothing to strip, and
        // Adapter fetches the page instead.
        if(url_arrays == null)
            return;
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before
        // anything is removed.
        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(url_arrays));
        arrayList.remove(5);
        arrayList.remove(26);
        arrayList.remove(32);
        arrayList.remove(35);
        arrayList.remove(38);
        arrayList.remove(41);
        arrayList.remove(44);
        // The result is 7 entries shorter than the input; for example, 54 entries in gives 47 out.
        url_final = arrayList.toArray(new String[arrayList.size()]);
        // The text array gets exactly the same removals, so headline i still pairs with url i.
        ArrayList<String> arrayList1 = new ArrayList<>(Arrays.asList(text_arrays));
        arrayList1.remove(5);
        arrayList1.remove(26);
        arrayList1.remove(32);
        arrayList1.remove(35);
        arrayList1.remove(38);
        arrayList1.remove(41);
        arrayList1.remove(44);
        text_final = arrayList1.toArray(new String[arrayList.size()]);
    }
    /**
     * Binds the passed-in arrays, header rows included, to the list, or fetches the page when no
     * url array came in.
     */
    public void Adapter(){
        if(url_arrays != null){
            // The adapter gets the unstripped arrays, so list positions count header rows and the
            // click handler must map them back.
            CustomAdapter customAdapter = new CustomAdapter(getActivity(),text_arrays,img_arrays);
            listView.setAdapter(customAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle3 = new Bundle();
                    Intent intent;
                    // A header row opens Arunachal_activity with that section's category page URL
                    // and title instead of an article.
                    if(position==5){
                        bundle3.putString("ananda_urls","http://arunachaltimes.in/index.php/category/state-news/");
                        bundle3.putString("name","State News");
                        intent = new Intent(getActivity(),Arunachal_activity.class);
                        intent.putExtras(bundle3);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                    else if(position==27) {
                        bundle3.putString("ananda_urls","http://arunachaltimes.in/index.php/category/readers-forum/");
                        bundle3.putString("name","Readers Forum");
                        intent = new Intent(getActivity(),Arunachal_activity.class);
                        intent.putExtras(bundle3);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                    }
                    else if(position==34) {
                        bundle3.putString("ananda_urls", "http://arunachaltimes.in/index.php/category/editorial/");
                        bundle3.putString("name", "Editorial");
                        intent = new Intent(getActivity(), Arunachal_activity.class);
                        intent.putExtras(bundle3);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);


                    }

                    else if(position==38) {
                        bundle3.putString("ananda_urls","http://arunachaltimes.in/index.php/category/world/");
                        bundle3.putString("name","World");
                        intent = new Intent(getActivity(),Arunachal_activity.class);
                        intent.putExtras(bundle3);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                    }
                    else if(position==42) {
                        bundle3.putString("ananda_urls","http://arunachaltimes.in/index.php/category/north-east/");
                        bundle3.putString("name","North East");
                        intent = new Intent(getActivity(),Arunachal_activity.class);
                        intent.putExtras(bundle3);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);


                    }
                    else if(position==46) {
                        bundle3.putString("ananda_urls","http://arunachaltimes.in/index.php/category/national/");
                        bundle3.putString("name","National");
                        intent = new Intent(getActivity(),Arunachal_activity.class);
                        intent.putExtras(bundle3);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);


                    }
                    else if(position==50) {
                        bundle3.putString("ananda_urls","http://arunachaltimes.in/index.php/category/sports/");
                        bundle3.putString("name","Sports");
                        intent = new Intent(getActivity(),Arunachal_activity.class);
                        intent.putExtras(bundle3);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                    }
                    else {
                        // Shift the list position past the header rows above it
                        int p=position;
                        if(p<5){
                            // Rows above the first header keep their index.
                        }
                        else if(p>5 && p<27){
                            // Position 6, the first row after the State News header, becomes
                            // article 5.
                            p= p-1;
                        }
                        else if(p>27 && p<34){
                            // Two headers, at 5 and 27, lie above this range, so position 30
                            // becomes 28, which indexes url_final and text_final.
                            p= p -2;
                        }
                        else if(p>34 && p<38){
                            p=p-3;}
                        else if(p>38 && p<42){
                            p=p-4;}
                        else if(p>42 && p<46){
                            p=p-5;}
                        else if(p>46 && p<50){
                            p=p-6;}
                        else if(p>50){
                            p=p-7;}
                        else
                            p=0;
                        // The detail screen gets the whole header-free lists plus the article
                        // index, not a single article.
                        Bundle bundle2 = new Bundle();
                        bundle2.putStringArray(urlkey, url_final);
                        bundle2.putStringArray(headlinekey, text_final);
                        bundle2.putInt("position", p);
                        bundle2.putString("Toolbar","Top News");

                        intent = new Intent(getActivity(),Arunachaldetailnews.class);
                        intent.putExtras(bundle2);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }

                }
            });
        }

        else {
            // Reached when no url array was passed in, so the page has to be fetched instead,
            // under the same network check as onCreateView.
            connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if(networkInfo != null && networkInfo.isAvailable()){
                asyncTask.execute();
            }
            else{
                Toast toast = Toast.makeText(getContext(),"No internet connection", Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }
    /**
     * The new task's onPreExecute sees the swipe spinner active and leaves the progress bar
     * hidden, and its onPostExecute stops the spinner.
     */
    @Override
    public void onRefresh() {
        task = new Ananda();
        task.execute();
        Toast toast = Toast.makeText(getContext(),"Refreshing", Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void onDestroyView() {
        // During a swipe refresh the running fetch is task. The one created in onCreateView may
        // still be running beside it.
        if(swipeRefreshLayout.isRefreshing()){
            task.cancel(true);
        }
        // cancel(true) interrupts the background thread, and a cancelled AsyncTask runs
        // onCancelled instead of onPostExecute, so it does not touch the views being torn down.
        asyncTask.cancel(true);
        super.onDestroyView();
    }


    /**
     * Fetches the home page and builds parallel url, text and image arrays. A header row is
     * inserted at positions 5, 27, 34, 38, 42, 46 and 50. A new instance starts urlIndex,
     * textIndex and imgIndex at 0.
     */
    public class Ananda extends AsyncTask{
        /**
         * Every element with class td_module_wrap, in document order; each one is treated as one
         * article.
         */
        Elements element1;
        /**
         * urls and texts are the header-free results handed to Arunachaldetailnews. The *_preli
         * arrays keep the header rows for the list and the cache.
         */
        String urls[];
        String texts[];
        String urls_preli[];
        String text_preli[];
        String img_preli[];

        /**
         * urlIndex, textIndex and imgIndex advance together, one step per row written, so the three
         * arrays stay aligned.
         */
        int urlIndex=0,textIndex=0,imgIndex=0;
        /**
         * Stays null when the download throws, and onPostExecute uses that as the failure signal.
         */
        Document document;
        /**
         * Runs on the UI thread before the fetch. The progress bar is used only when no swipe
         * refresh is active, because the swipe layout shows its own spinner.
         */
        @Override
        protected void onPreExecute() {
            if(!swipeRefreshLayout.isRefreshing())
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Runs off the UI thread, so it only fills fields, and all view work waits for
         * onPostExecute. The returned true is ignored by onPostExecute.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            URL url1 = null;
            try {
                url1 = new URL("https://arunachaltimes.in/");
            } catch(MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                // Downloads and parses the page with a 90000 ms (90 second) timeout. An
                // IOException here skips everything below and leaves document null.
                document = Jsoup.parse(url1,90000);
                element1 = document.getElementsByClass("td_module_wrap");
                // The arrays have a fixed 54 slots: 7 headers plus up to 47 articles. Because the
                // length is fixed, the removes below stay in range even when the page has fewer
                // modules, and unused slots stay null.
                urls_preli = new String[54];
                text_preli = new String[54];
                img_preli = new String[54];

                for(Element element : element1){
                    // Once the 54 slots are full, later modules have no row.
                    if(urlIndex==urls_preli.length)
                        break;
                    // Insert a section header row before the article at these positions
                    if(urlIndex==5) {
                        // A header stores "NULL" as url and image and the section title as text,
                        // and the current module is still written right after it. With urlIndex 5,
                        // slot 5 becomes the State News header and the module goes to slot 6. The
                        // last header is at 50, so no iteration writes past slot 53.
                        urls_preli[urlIndex++] = "NULL";
                        img_preli[imgIndex++] ="NULL";
                        text_preli[textIndex++] = "State News";
                    }
                    else if(urlIndex==27){
                    urls_preli[urlIndex++] = "NULL";
                    img_preli[imgIndex++] ="NULL";
                    text_preli[textIndex++] = "Readers Forum";
                    }
                    else if(urlIndex==34){
                    urls_preli[urlIndex++] = "NULL";
                    img_preli[imgIndex++] ="NULL";
                    text_preli[textIndex++] = "Editorial";
                    }
                    else if(urlIndex==38){
                    urls_preli[urlIndex++] = "NULL";
                    img_preli[imgIndex++] ="NULL";
                    text_preli[textIndex++] = "world";
                    }
                    else if(urlIndex==42){
                    urls_preli[urlIndex++] = "NULL";
                    img_preli[imgIndex++] ="NULL";
                    text_preli[textIndex++] = "North East";
                    }
                    else if(urlIndex==46){
                    urls_preli[urlIndex++] = "NULL";
                    img_preli[imgIndex++] ="NULL";
                    text_preli[textIndex++] = "National";
                    }
                    else if(urlIndex==50){
                    urls_preli[urlIndex++] = "NULL";
                    img_preli[imgIndex++] ="NULL";
                    text_preli[textIndex++] = "Sports";
                    }
                    // Each module contributes its h3 link's href and its h3 text. Jsoup returns
                    // empty strings, not null, when these are missing.
                    urls_preli[urlIndex++]  = element.select("h3").select("a").attr("href");
                    text_preli[textIndex++] = element.select("h3").text();
                    // The check runs on the module's whole HTML, so any img tag counts, but the
                    // src is taken only from an img inside a td-module-thumb element and is empty
                    // if there is none.
                    if(element.toString().contains("<img")){
                        img_preli[imgIndex++] = element.getElementsByClass("td-module-thumb").select("img").attr("src");
                    }
                    else{
                        img_preli[imgIndex++] = "NULL";
                    }

                }
                // Applies the same seven removes as Final, so 54 slots become 47 article urls; the
                // index arithmetic is explained there.
                ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(urls_preli));
                arrayList.remove(5);
                arrayList.remove(26);
                arrayList.remove(32);
                arrayList.remove(35);
                arrayList.remove(38);
                arrayList.remove(41);
                arrayList.remove(44);
                urls = arrayList.toArray(new String[arrayList.size()]);

                // texts gets identical removes, so it stays index-aligned with urls.
                ArrayList<String> arrayList1 = new ArrayList<>(Arrays.asList(text_preli));
                arrayList1.remove(5);
                arrayList1.remove(26);
                arrayList1.remove(32);
                arrayList1.remove(35);
                arrayList1.remove(38);
                arrayList1.remove(41);
                arrayList1.remove(44);
                texts = arrayList1.toArray(new String[arrayList.size()]);

            } catch(IOException e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * Runs on the UI thread. It clears whichever loading indicator onPreExecute chose, then
         * either caches and shows the result or reports failure.
         */
        @Override
        protected void onPostExecute(Object o) {
            if(swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
            else
            progressBar.setVisibility(View.GONE);
            // A non-null document means Jsoup.parse returned, so the arrays were filled.
            if(document!=null) {
                // The cache gets the arrays with header rows, the same layout the list shows.
                cacheManager.put(text_array, text_preli);
                cacheManager.put(url_array, urls_preli);
                cacheManager.put(img_array, img_preli);
                // As in Adapter, the list shows the arrays with headers, so positions count header
                // rows.
                CustomAdapter customAdapter = new CustomAdapter(getActivity(), text_preli,img_preli);
                listView.setAdapter(customAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle3 = new Bundle();
                        Intent intent;
                        // Uses the same header positions and targets as Adapter's handler. A
                        // change to Ananda's header positions must be made in both handlers and in
                        // both remove sequences.
                        if(position==5){
                            bundle3.putString("ananda_urls","http://arunachaltimes.in/index.php/category/state-news/");
                            bundle3.putString("name","State News");
                            intent = new Intent(getActivity(),Arunachal_activity.class);
                            intent.putExtras(bundle3);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }
                        else if(position==27) {
                            bundle3.putString("ananda_urls","http://arunachaltimes.in/index.php/category/readers-forum/");
                            bundle3.putString("name","Readers Forum");
                            intent = new Intent(getActivity(),Arunachal_activity.class);
                            intent.putExtras(bundle3);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                        }
                        else if(position==34) {
                            bundle3.putString("ananda_urls", "http://arunachaltimes.in/index.php/category/editorial/");
                            bundle3.putString("name", "Editorial");
                            intent = new Intent(getActivity(), Arunachal_activity.class);
                            intent.putExtras(bundle3);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);


                        }

                        else if(position==38) {
                            bundle3.putString("ananda_urls","http://arunachaltimes.in/index.php/category/world/");
                            bundle3.putString("name","World");
                            intent = new Intent(getActivity(),Arunachal_activity.class);
                            intent.putExtras(bundle3);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                        }
                        else if(position==42) {
                            bundle3.putString("ananda_urls","http://arunachaltimes.in/index.php/category/north-east/");
                            bundle3.putString("name","North East");
                            intent = new Intent(getActivity(),Arunachal_activity.class);
                            intent.putExtras(bundle3);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);


                        }
                        else if(position==46) {
                            bundle3.putString("ananda_urls","http://arunachaltimes.in/index.php/category/national/");
                            bundle3.putString("name","National");
                            intent = new Intent(getActivity(),Arunachal_activity.class);
                            intent.putExtras(bundle3);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);


                        }
                        else if(position==50) {
                            bundle3.putString("ananda_urls","http://arunachaltimes.in/index.php/category/sports/");
                            bundle3.putString("name","Sports");
                            intent = new Intent(getActivity(),Arunachal_activity.class);
                            intent.putExtras(bundle3);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                        }
                        else{
                            // Shift the list position past the header rows above it
                            int p=position;
                            if(p<5){
                                // Rows above the first header keep their index.
                            }
                            else if(p>5 && p<27){
                                p= p-1;
                            }
                            else if(p>27 && p<34){
                                p= p -2;
                            }
                            else if(p>34 && p<38){
                                p=p-3;}
                            else if(p>38 && p<42){
                                p=p-4;}
                            else if(p>42 && p<46){
                                p=p-5;}
                            else if(p>46 && p<50){
                                p=p-6;}
                            else if(p>50){
                                // All seven headers lie above this range, so position 53 becomes
                                // 46, the last of 47 articles from a full 54-slot fetch.
                                p=p-7;}
                            else
                                p=0;
                            Bundle bundle2 = new Bundle();
                            // Sends this task's own urls and texts, so after a refresh the detail
                            // screen gets the newly fetched lists.
                            bundle2.putStringArray(urlkey, urls);
                            bundle2.putStringArray(headlinekey, texts);
                            bundle2.putString("Toolbar","Top News");
                            bundle2.putInt("position", p);

                            intent = new Intent(getActivity(),Arunachaldetailnews.class);
                            intent.putExtras(bundle2);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }

                    }
                });
            }
            else{
                // Reached when the download failed; the list keeps whatever adapter it had before.
                Toast toast = Toast.makeText(getContext(),"Please try letter", Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }
}
