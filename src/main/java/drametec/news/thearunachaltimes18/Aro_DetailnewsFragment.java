/*
 * Shows one article inside a list header that holds the headline, the body text, the featured
 * image and an ad slot. onCreateView reads the arguments, fills the headline and looks up the
 * article URL in a disk cache. On a hit it renders the cached HTML; on a miss AnandaDetails
 * downloads and parses the page with Jsoup, renders its post-content block and caches the body and
 * the image link. Each inline image in the body gets a placeholder from Imageget, and an Imageload
 * task swaps in the scaled bitmap later. The shared isDestroyed flag, set in onDestroyView, stops
 * late image tasks from touching the view.
 */
package drametec.news.thearunachaltimes18;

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
    String actionbar;
    public Aro_DetailnewsFragment() {
    }
    TextView headline;
    /**
     * Suffixes appended to the article URL to form the two cache keys, one for the body HTML and
     * one for the featured-image link.
     */
    private final String news_detail = "news_detail";
    private final String image_detail = "image";
    /**
     * Reset to false each time the view is created and set to true in onDestroyView; Imageload
     * skips updating the text once it is true.
     */
    boolean isDestroyed;
    CacheManager cacheManager;
    LinearLayout admob_linear_layout;
    AdView adView;
    Fragment fragment;
    private final String headlinekey = "headline";
    private final String urlkey = "url";
    AsyncTask imagegettertask;
    ListView listView;
    /**
     * A ListView shows its header views only once it has an adapter, so every adapter set here is
     * built from these one-element arrays.
     */
    String[] emptyTitles = {null};
    String[] emptyImages = {null};
    private final String photourl_photo = "photourl_photo";
    private final String photodescription_photo = "photodescription_photo";
    private final String photoimage_photo = "photoimage_photo";
    ProgressBar progressBar;
    String imagelink;
    AsyncTask asyncTask;
    Document document;
    String[] Aro_text,Aro_url,Aro_image,text_photo,url_photo,Title;
    String articleUrl;
    int articleIndex;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // "headline" must have an entry at "posi". If "url" is absent, articleUrl stays null and
        // the cache keys and URL are built from null.
        Bundle b1 = this.getArguments();
        String urlArray[] = b1.getStringArray("url");
        Title = b1.getStringArray("headline");
        actionbar = b1.getString("Toolbar");
        articleIndex = b1.getInt("posi");
        if (urlArray != null){
            articleUrl = urlArray[articleIndex];
        }
        getActivity().setTitle(actionbar);
        // The article views live in a header so that they scroll together with the list.
        final View view = inflater.inflate(R.layout.fragment_photogallery_image_uttarbanga, container, false);
        final View header = inflater.inflate(R.layout.photogallery_listview_header_uttarbanga, null);
        textView = header.findViewById(R.id.newsdetails);
        headline = header.findViewById(R.id.Headline);
        imageView = header.findViewById(R.id.imagenews);
        admob_linear_layout = header.findViewById(R.id.admob_banner);
        listView = view.findViewById(R.id.listView6);
        listView.setVerticalScrollBarEnabled(false);
        progressBar = header.findViewById(R.id.progressbar);
        // The header is added before any adapter is set, which older ListView versions require.
        listView.addHeaderView(header);
        isDestroyed = false;
        fragment = this;
        // The headline comes from the arguments, so it shows at once whether or not the body is
        // cached.
        headline.setText(Title[articleIndex]);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            textView.setLinkTextColor(getResources().getColor(R.color.colorAccent,null));
        else
            textView.setLinkTextColor(getResources().getColor(R.color.colorAccent));
        load_admob_ad();
        asyncTask = new AnandaDetails();
        String cacheDir = getActivity().getCacheDir().getPath();
        // The cache sits in a subfolder of the app's cache directory and is capped at 10 * 1024 *
        // 1024 = 10,485,760 bytes.
        File cacheLocation = new File(cacheDir
            + File.separator + "1.0.0");
        try {
            cacheManager = CacheManager.getInstance(new DiskCache(cacheLocation,
                            1, 10 * 1024 * 1024));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Gson type tokens give CacheManager the runtime type it uses to read a stored value back.
        final Type stringType = new TypeToken<String>(){}.getType();
        final Type stringArrayType = new TypeToken<String[]>(){}.getType();
        // The body and the image link are written together after a successful fetch, so a body hit
        // means the whole article can be shown without any network access.
        if (cacheManager.get(articleUrl + news_detail, String.class, stringType) != null) {
            Spanned spanned = Html.fromHtml(cacheManager.get(articleUrl + news_detail, String.class, stringType), new Imageget(), null);
            textView.setText(spanned);
            imagelink = cacheManager.get(articleUrl + image_detail, String.class, stringType);
            // A stored link of "Null" means no featured image is loaded.
            if (!imagelink.contentEquals("Null")) {
                Glide.with(getActivity()).load(imagelink).into(imageView);
            }
            admob_linear_layout.setVisibility(View.VISIBLE);
            PhotoAdapter2 photoAdapter2 = new PhotoAdapter2(getActivity(), emptyTitles, emptyImages);
            listView.setAdapter(photoAdapter2);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
            // Both render paths set the same 300 px bottom margin on the list.
            params.setMargins(0, 0, 0, 300);
        } else
            asyncTask.execute();
    return view;
    }
    private void loadrect(){
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    public void load_admob_ad() {
        // A medium-rectangle ad is built in code and placed in the header's ad slot; the slot is
        // made visible only after the article text is shown.
        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        admob_linear_layout.addView(adView);
        loadrect();
        // Every failed load immediately requests a new ad.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                loadrect();
            }
        });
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
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Any stored value other than "medium" or "big" selects the small sizes; with no value
        // set, "medium" applies.
        String textSize = sharedPreferences.getString("pref_ananda_textsize","medium");
        if (textSize.contentEquals("medium")){
            setMediumTextSize();
        }else if (textSize.contentEquals("big")) {
            setBigTextSize();
        }else {
            setSmallerTextSize();
        }
        super.onResume();
    }
    /**
     * Sizes are in sp: headline/body 30/20 for medium, 40/25 for big and 20/15 for small.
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
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;
    TextView textView;
    ImageView imageView;
    String featuredImage;

    @Override
    public void onDestroyView() {
        isDestroyed = true;
        // cancel(true) interrupts a running download, and a cancelled AsyncTask never reaches
        // onPostExecute, so it cannot write into the destroyed view.
        asyncTask.cancel(true);
        adView.destroy();
        super.onDestroyView();
    }
    public class AnandaDetails extends AsyncTask{
        Element postContent;

        @Override
        protected void onPreExecute() {
            // The adapter is set first so that the header, with its progress bar, is visible while
            // the page downloads.
            PhotoAdapter2 photoAdapter2 = new PhotoAdapter2(getActivity(), emptyTitles, emptyImages);
            listView.setAdapter(photoAdapter2);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The network state is only recorded here and is checked in onPostExecute; the
            // download is attempted whatever it says.
            connectivityManager =(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            URL url = null;
            try {
                url = new URL(articleUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // No page to fetch: document stays null, which leads to the retry toast.
                return true;
            }
            try {
                // Download and parse time out after 90000 ms, that is 90 seconds.
                document = Jsoup.parse(url,90000);
                // Takes the src of the first matching img that has one, or an empty string if none
                // does.
                featuredImage = document.getElementsByClass("td-post-featured-image").select("img").attr("src");
                // The ad blocks are removed from the document before the content block is taken,
                // so they never reach the body text.
                document.getElementsByClass("td-featured-image-rec").remove();
                document.getElementsByClass("td-a-rec-id-content_bottom").remove();
                // Only the first "td-post-content" block becomes the body. If the page has none,
                // postContent is null.
                postContent = document.getElementsByClass("td-post-content").first();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }
        @Override
        protected void onPostExecute(Object o) {
            progressBar.setVisibility(View.GONE);
            // document stays null when the URL or the download failed, and postContent when the
            // page has no post-content block; both lead to the retry toast.
            if (networkInfo !=null && networkInfo.isAvailable()) {
                if (document != null && postContent != null) {
                    Spanned spanned = Html.fromHtml(postContent.toString(), new Imageget(), null);
                    textView.setText(spanned);
                    // The block's HTML, not the rendered text, is cached, so a cache hit renders
                    // it again through the same image getter.
                    cacheManager.put(articleUrl + news_detail, postContent.toString());
                    admob_linear_layout.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(featuredImage).into(imageView);
                    cacheManager.put(articleUrl + image_detail, featuredImage);
                    PhotoAdapter2 photoAdapter2 = new PhotoAdapter2(getActivity(), emptyTitles, emptyImages);
                    listView.setAdapter(photoAdapter2);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
                    params.setMargins(0, 0, 0, 300);
                } else {
                    Toast.makeText(getContext(), "Please try letter", Toast.LENGTH_LONG).show();
                }
            }else {
                Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Html.fromHtml calls this once for each img tag; it returns a placeholder at once so the text
     * can be laid out before any image arrives.
     */
    public class Imageget implements Html.ImageGetter{
        @Override
        public Drawable getDrawable(String s) {
            LevelListDrawable drawable = new LevelListDrawable();
            Drawable empty;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                empty = getResources().getDrawable(R.drawable.the_arunachal_times,null);
            }else {
                empty = getResources().getDrawable(R.drawable.the_arunachal_times);
            }
            // Level 0 holds the placeholder, and the bounds take its intrinsic size until the
            // bitmap replaces it.
            drawable.addLevel(0,0,empty);
            drawable.setBounds(0,0,empty.getIntrinsicWidth(),empty.getIntrinsicHeight());
            // Each image starts its own task; the field keeps only the most recent one.
            imagegettertask = new Imageload();
            imagegettertask.execute(s,drawable);
            return drawable;
        }
    }
    class Imageload extends AsyncTask<Object,Void,Bitmap>{
        private LevelListDrawable mdrawble;
        String source;
        @Override
        protected Bitmap doInBackground(Object[] objects) {
            // The arguments must arrive in the order source URL, then target drawable, as Imageget
            // passes them.
            source = (String) objects[0];
            mdrawble = (LevelListDrawable) objects[1];
            try {
                // The view's context stays set after the fragment is detached; getActivity() does
                // not.
                Bitmap bitmap = Picasso.with(textView.getContext()).load(source).get();
                // Width becomes screen width minus 64 px and the height follows it. For example, a
                // 1080 px screen turns a 600x400 image into 1016x677.
                int width = Resources.getSystem().getDisplayMetrics().widthPixels - 64;
                return Bitmap.createScaledBitmap(bitmap,width,Math.max(1, bitmap.getHeight() * width / bitmap.getWidth()),false);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A failed download returns null and leaves the placeholder in place.
            if (bitmap != null) {
                if (!isDestroyed) {
                    Drawable d = new BitmapDrawable(getResources(), bitmap);
                    // The bitmap is added as level 1, the bounds are widened to its scaled size,
                    // and switching the level makes the drawable show it.
                    mdrawble.addLevel(1, 1, d);
                    mdrawble.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    mdrawble.setLevel(1);
                    // Setting the same text again makes the TextView measure it anew, so the
                    // larger image bounds take effect.
                    CharSequence t = textView.getText();
                    textView.setText(t);
                }
            }
        }
    }
}
