/*
 * Supplies list rows: the constructor joins four parallel string arrays into Singlerows objects.
 * getView fills a uttarbanga_list row with a title, a line below it, a date, and an image loaded
 * by Picasso. Rows are recycled through a ViewHolder kept in each view's tag, so findViewById runs
 * only when a row is first inflated.
 */
package digitalread18.news.thearunachaltimes18;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {

    private Activity activity;

    private String[] titles, imgs, belowtxts, datetxts;
    ArrayList<Singlerows> arrayList;

    private LayoutInflater layoutInflater;

    /**
     * belowtxts, datetxts and imgs must each be at least as long as titles, since index i is read
     * from all four; a shorter array throws ArrayIndexOutOfBoundsException. The length of titles
     * sets the row count.
     */
    public PhotoAdapter(Activity activity, String[] titles, String[] belowtxts, String[] datetxts, String[] imgs) {
        this.activity = activity;

        this.titles = titles;
        this.belowtxts = belowtxts;
        this.datetxts = datetxts;
        this.imgs = imgs;

        arrayList = new ArrayList<>();
        for (int i = 0; i < this.titles.length; i++) {
            /** this is where we add our data to ArrayList */
            arrayList.add(new Singlerows(this.titles[i], this.belowtxts[i], this.datetxts[i], this.imgs[i]));
        }

        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if(convertView==null){
            // Inflated with a null parent, so the layout params on the row's root are not applied
            // relative to the list.
            convertView=layoutInflater.inflate(R.layout.uttarbanga_list, null);
            holder=new ViewHolder();

            holder.textView=(TextView)convertView.findViewById(R.id.uttarbanga_list_text001);
            holder.imageView=(ImageView)convertView.findViewById(R.id.uttarbanga_list_image001);
            holder.belowtext=(TextView)convertView.findViewById(R.id.uttarbanga_list_belowtext);
            holder.date=(TextView)convertView.findViewById(R.id.uttarbanga_list_date);

            convertView.setTag(holder);

        }else {
            holder=(ViewHolder)convertView.getTag();
        }

        Singlerows singlerows=arrayList.get(position);
        holder.textView.setText(singlerows.title);
        holder.belowtext.setText(singlerows.belowtxt);
        holder.date.setText(singlerows.datetxt);


        Drawable placeholder ;

        // The getDrawable overload that takes a theme exists only from Lollipop on; older versions
        // fall back to the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            placeholder = activity.getResources().getDrawable(R.drawable.the_arunachal_times, null);
        else
            placeholder = activity.getResources().getDrawable(R.drawable.the_arunachal_times);

        // Picasso cancels any earlier request aimed at a recycled ImageView when into is called,
        // so a row does not end up with another row's image. The image is resized to 140x105
        // pixels, and the placeholder shows until it arrives.
        Picasso
                .with(activity)
                .load(singlerows.img)
                .placeholder(placeholder)
                .resize(140,105)
                .into(holder.imageView);

        return convertView;
    }

    /**
     * Caches one row's four child views so recycled rows skip the lookups.
     */
    static class ViewHolder{

        TextView textView,belowtext,date;
        ImageView imageView;
    }

}
