/*
 * Shows a date line and a progress bar while it fetches Firebase Remote Config, then scrapes the
 * news site's front page on a background task and passes the headlines, links and image URLs to
 * MainActivity. The remote config callback sets version and Play_Store_Url before it starts the
 * scrape, so onPostExecute can compare version with 1.0 and either continue or show an update
 * dialog. When no network is active, the arrays saved by the last successful scrape are read back
 * from the disk cache instead. Retry and update dialogs call back into onDialogPositiveClick, and
 * updateDialogShown tells the two kinds apart.
 */
package digitalread18.news.thearunachaltimes18;

import drametec.news.thearunachaltimes18.CacheManager;
import drametec.news.thearunachaltimes18.Dialog;
import drametec.news.thearunachaltimes18.DiskCache;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Splash extends AppCompatActivity implements Dialog.NoticeDialogListener {
    TextView cal;
    ProgressBar progressBar;
    int date, monthIndex, dayOfWeek;
    String day = null, month = null;
    Calendar calendar;
    /**
     * asyncTask is the first scrape, started from onCreate; task_ananda is the fresh task each
     * retry builds.
     */
    AsyncTask task_ananda, asyncTask;

    FirebaseRemoteConfig remoteConfig;
    String Play_Store_Url;
    /**
     * Keys shared by the disk cache and the Bundle given to MainActivity: the first three name the
     * cached arrays, the next three the Bundle extras.
     */
    private final String text_array = "text_array", url_array = "url_array", img_array = "img_array", text = "text", url = "url0", img = "img", Notification_Int = "Notification_Int";
    NetworkInfo networkInfo;
    ConnectivityManager connectivityManager;
    CacheManager cacheManager;
    /**
     * Both are used as flags holding 0 or 1.
     */
    int updateDialogShown = 0, retryStarted = 0;
    /**
     * Stays 0.0 unless a remote config fetch succeeds, so a failed fetch passes the version check
     * in onPostExecute.
     */
    Double version = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressBar = (ProgressBar) findViewById(R.id.pr);

        String cacheDir = getCacheDir().getPath();
        // The cache sits in a sub-directory of the app's cache directory; a later launch without a
        // network reads the saved arrays back from here.
        File cache = new File(cacheDir + File.separator + "1.0.0");
        try {
            cacheManager = CacheManager.getInstance(new DiskCache(cache, 1, 10 * 1024 * 1024));
        } catch (IOException e) {
            e.printStackTrace();
        }
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
        remoteConfig.setConfigSettings(settings);
        // Created now but executed only once the remote config fetch completes, so version is
        // already set when onPostExecute reads it.
        asyncTask = new Ananda();

        calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from SUNDAY to SATURDAY and every value is matched below, so day is
        // never left null.
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        date = calendar.get(Calendar.DATE);
        monthIndex = calendar.get(Calendar.MONTH);
        if (dayOfWeek == Calendar.MONDAY)
            day = "Monday";
        else if (dayOfWeek == Calendar.TUESDAY)
            day = "Tuesday";
        else if (dayOfWeek == Calendar.WEDNESDAY)
            day = "Wednesday";
        else if (dayOfWeek == Calendar.THURSDAY)
            day = "Thursday";
        else if (dayOfWeek == Calendar.FRIDAY)
            day = "Friday";
        else if (dayOfWeek == Calendar.SATURDAY)
            day = "Saturday";
        else if (dayOfWeek == Calendar.SUNDAY)
            day = "Sunday";
        // Comparing against the Calendar constants avoids dealing with MONTH being zero-based, and
        // all twelve months are covered.
        if (monthIndex == Calendar.FEBRUARY)
            month = "February";
        else if (monthIndex == Calendar.MARCH)
            month = "March";
        else if (monthIndex == Calendar.APRIL)
            month = "April";
        else if (monthIndex == Calendar.MAY)
            month = "May";
        else if (monthIndex == Calendar.JUNE)
            month = "June";
        else if (monthIndex == Calendar.JULY)
            month = "July";
        else if (monthIndex == Calendar.AUGUST)
            month = "August";
        else if (monthIndex == Calendar.SEPTEMBER)
            month = "September";
        else if (monthIndex == Calendar.OCTOBER)
            month = "October";
        else if (monthIndex == Calendar.NOVEMBER)
            month = "November";
        else if (monthIndex == Calendar.DECEMBER)
            month = "December";
        else if (monthIndex == Calendar.JANUARY)
            month = "January";
        cal = (TextView) findViewById(R.id.calender);
        // For Tuesday the 5th of March this appends "Tuesday, 5  March", with two spaces before
        // the month, after any text the layout already holds.
        cal.append(day + ", " + date + "  " + month);
        // An expiration of 0 seconds asks for fresh values on every launch. Both outcomes start
        // the scrape; on failure version keeps 0.0 and Play_Store_Url stays null.
        remoteConfig.fetch(0).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // activateFetched makes the fetched values the ones that getDouble and
                    // getString return.
                    remoteConfig.activateFetched();
                    version = remoteConfig.getDouble("Version_Code");
                    Play_Store_Url = remoteConfig.getString("Play_Store_Url");
                    asyncTask.execute();
                } else {
                    asyncTask.execute();
                }
            }
        });
    }

    /**
     * Builds a new Ananda because an AsyncTask instance can only be executed once; the first one
     * is already spent. retryStarted records that task_ananda now exists.
     */
    public void Fetch() {
        remoteConfig.fetch(0).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    remoteConfig.activateFetched();
                    version = remoteConfig.getDouble("Version_Code");
                    Play_Store_Url = remoteConfig.getString("Play_Store_Url");
                    task_ananda = new Ananda();
                    task_ananda.execute();
                    retryStarted = 1;
                } else {
                    // On failure version keeps whatever an earlier successful fetch set.
                    task_ananda = new Ananda();
                    task_ananda.execute();
                    retryStarted = 1;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Calling cancel on a task that has already finished has no effect, so this is done
        // unconditionally.
        asyncTask.cancel(true);
        // task_ananda is only assigned once Fetch has completed, so it is only cancelled when
        // retryStarted is 1.
        if (retryStarted == 1)
            task_ananda.cancel(true);
        super.onDestroy();
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialogFragment) {
        // updateDialogShown is 0 for the retry dialogs and 1 for the update dialog.
        if (updateDialogShown == 0)
            Fetch();
        else {
            // The update dialog appears only after a successful fetch set version above 1.0, so
            // Play_Store_Url has been read by then. The splash closes once the store link is
            // opened.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(Play_Store_Url));
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialogFragment) {
        // Exit on the update dialog and Cancel on a retry dialog both close the splash.
        finish();
    }

    /**
     * Scrapes the front page off the main thread. onPostExecute then chooses between opening
     * MainActivity, asking for an update, offering a retry, or falling back to the cache. Each
     * instance runs once, with its own arrays and indices starting at 0.
     */
    public class Ananda extends AsyncTask {
        String[] texts, urls, imgs;
        Document document;
        Elements elements1;
        /**
         * The three indices advance together, so they always hold the same value and one row sits
         * at the same position in all three arrays.
         */
        int urlIndex = 0, textIndex = 0, imageIndex = 0;


        @Override
        protected void onPreExecute() {
            Toast.makeText(getBaseContext(), "Loading...", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The network state is sampled here and read only in onPostExecute; a null result
            // means no active network.
            connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            URL url = null;
            try {
                url = new URL("https://arunachaltimes.in/");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                // The timeout is 90000 ms. If parsing throws, document stays null and, when a
                // network is present, onPostExecute offers a retry.
                document = Jsoup.parse(url, 90000);
                elements1 = document.getElementsByClass("td_module_wrap");
                // The size is fixed at 54 rows; when the page has fewer modules, the unfilled tail
                // stays null.
                urls = new String[54];
                texts = new String[54];
                imgs = new String[54];
                for (Element element : elements1) {
                    // Once the 54 slots are full, later modules have no row.
                    if (urlIndex == urls.length) {
                        break;
                    }
                    // section headings are inserted at fixed positions
                    if (urlIndex == 5) {
                        // A heading takes one slot and the current module still fills the next.
                        // After modules at 0 to 4, the heading goes at 5 and the module at 6, so
                        // the next check sees 7. Heading rows carry "NULL" as their url and image.
                        urls[urlIndex++] = "NULL";
                        imgs[imageIndex++] = "NULL";
                        texts[textIndex++] = "State News";
                    } else if (urlIndex == 27) {
                        urls[urlIndex++] = "NULL";
                        imgs[imageIndex++] = "NULL";
                        texts[textIndex++] = "Readers Forum";
                    } else if (urlIndex == 34) {
                        urls[urlIndex++] = "NULL";
                        imgs[imageIndex++] = "NULL";
                        texts[textIndex++] = "Editorial";
                    } else if (urlIndex == 38) {
                        urls[urlIndex++] = "NULL";
                        imgs[imageIndex++] = "NULL";
                        texts[textIndex++] = "world";
                    } else if (urlIndex == 42) {
                        urls[urlIndex++] = "NULL";
                        imgs[imageIndex++] = "NULL";
                        texts[textIndex++] = "North East";
                    } else if (urlIndex == 46) {
                        urls[urlIndex++] = "NULL";
                        imgs[imageIndex++] = "NULL";
                        texts[textIndex++] = "National";
                    } else if (urlIndex == 50) {
                        urls[urlIndex++] = "NULL";
                        imgs[imageIndex++] = "NULL";
                        texts[textIndex++] = "Sports";
                    }
                    // Jsoup's attr and text return empty strings when the module has no h3 link,
                    // so the row is filled rather than left null.
                    urls[urlIndex++] = element.select("h3").select("a").attr("href");
                    texts[textIndex++] = element.select("h3").text();
                    // This checks the module's HTML for an img tag. Modules without one get the
                    // same "NULL" image marker as heading rows.
                    if (element.toString().contains("<img")) {
                        imgs[imageIndex++] = element.getElementsByClass("td-module-thumb").select("img").attr("src");
                    } else
                        imgs[imageIndex++] = "NULL";
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The return value is unused; onPostExecute reads the fields set above.
            return true;
        }

        @Override
        protected void onPostExecute(Object o) {
            progressBar.setVisibility(View.GONE);
            // Being online is judged by the network state sampled in doInBackground, not by
            // whether the download worked.
            if (networkInfo != null && networkInfo.isAvailable()) {
                if (document != null) {
                    // Versions above 1.0 block this build. After a failed fetch, version is 0.0
                    // and the app continues.
                    if (version <= 1.0) {
                        // Saving the arrays lets a later launch without a network show this
                        // scrape.
                        cacheManager.put(text_array, texts);
                        cacheManager.put(url_array, urls);
                        cacheManager.put(img_array, imgs);
                        Bundle bundle = new Bundle();
                        bundle.putStringArray(text, texts);
                        bundle.putStringArray(url, urls);
                        bundle.putStringArray(img, imgs);
                        // Both paths that open MainActivity pass 0 for Notification_Int.
                        bundle.putInt(Notification_Int, 0);
                        Intent intent = new Intent(Splash.this, MainActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        // finish removes the splash so that Back from MainActivity does not return
                        // here.
                        finish();
                    } else {
                        Dialog dialogFragment = new Dialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("header", "Update App");
                        bundle.putString("body", "New version is available.This version can not be used anymore");
                        bundle.putString("positive", "Update");
                        bundle.putString("negative", "Exit");
                        dialogFragment.setArguments(bundle);
                        // This is set before the dialog is shown so that its positive click opens
                        // the store instead of retrying.
                        updateDialogShown = 1;
                        dialogFragment.show(getSupportFragmentManager(), "ok");
                    }
                } else {
                    // The network was up but the page could not be parsed; Ok retries through
                    // Fetch.
                    Dialog dialogFragment = new Dialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("header", "Do you want to retry");
                    bundle.putString("body", "No data downloaded");
                    bundle.putString("positive", "Ok");
                    bundle.putString("negative", "Cancel");
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getSupportFragmentManager(), "ok");
                }
            } else {
                // The TypeToken captures String[] for the cache lookups. Only the presence of
                // text_array decides whether the cache is used; url_array and img_array are read
                // alongside it.
                Type stringArrayType = new TypeToken<String[]>() {
                }.getType();
                if (cacheManager.get(text_array, String[].class, stringArrayType) != null) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArray(text, cacheManager.get(text_array, String[].class, stringArrayType));
                    bundle.putStringArray(url, cacheManager.get(url_array, String[].class, stringArrayType));
                    bundle.putStringArray(img, cacheManager.get(img_array, String[].class, stringArrayType));
                    bundle.putInt(Notification_Int, 0);
                    Intent intent = new Intent(Splash.this, MainActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    finish();
                } else {
                    // Offline with nothing cached: Ok retries through Fetch, which scrapes again.
                    Dialog dialogFragment = new Dialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("header", "Do you want to retry");
                    bundle.putString("body", "No internet connection");
                    bundle.putString("positive", "Ok");
                    bundle.putString("negative", "Cancel");
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getSupportFragmentManager(), "ok");
                }
            }
        }
    }
}
