/*
 * Adapts article data for a list. The constructor zips four parallel arrays (titles, summary
 * lines, dates and image URLs) into Singlerows indexed by position. getView reuses row views
 * through a ViewHolder kept in the view's tag, fills in the three texts, and has Picasso load the
 * image at 140x105 with the app logo as placeholder.
 */
package drametec.news.thearunachaltimes18;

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
    private LayoutInflater layoutInflater;
    private String[] titles,belowtxts,datetxts,imgs;
    ArrayList<Singlerows> arrayList;


    public PhotoAdapter(Activity activity, String[] titlearray,String[] belowtxtarray,String[] datetxtarray, String[] imgarray) {
        this.activity = activity;
        titles=titlearray;
        belowtxts=belowtxtarray;
        datetxts=datetxtarray;
        imgs=imgarray;
        arrayList=new ArrayList<>();

        // The loop runs over titles, so the other three arrays must be at least as long. A shorter
        // one throws ArrayIndexOutOfBoundsException here, and extra entries are ignored.
        for(int i=0;i<titles.length;i++){
            Singlerows singlerows=new Singlerows(titles[i],belowtxts[i],datetxts[i],imgs[i]);
            arrayList.add(singlerows);
        }
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the ID, so IDs follow the order of the rows rather than the
        // articles themselves.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        Singlerows singlerows;
        // A view is inflated only when none is offered for recycling; a recycled view already
        // carries its holder in the tag.
        if (view == null) {
            view =layoutInflater.inflate(R.layout.uttarbanga_list,null);
            holder=new ViewHolder();
            holder.textView=(TextView)view.findViewById(R.id.uttarbanga_list_text001);
            holder.imageView=(ImageView)view.findViewById(R.id.uttarbanga_list_image001);
            holder.belowtext=(TextView)view.findViewById(R.id.uttarbanga_list_belowtext);
            holder.date=(TextView)view.findViewById(R.id.uttarbanga_list_date);
            view.setTag(holder);
        }
        else {
            holder=(ViewHolder)view.getTag();
        }
        singlerows=arrayList.get(i);
        holder.textView.setText(singlerows.title);
        holder.belowtext.setText(singlerows.belowtxt);
        holder.date.setText(singlerows.datetxt);
        Drawable placeHolderDrawables = null;
        // The two-argument getDrawable with a theme exists from API 21; older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            placeHolderDrawables = activity.getResources().getDrawable(R.drawable.the_arunachal_times, null);
        } else {
            placeHolderDrawables = activity.getResources().getDrawable(R.drawable.the_arunachal_times);
        }
        // Picasso cancels any earlier request for the same ImageView, so a recycled row does not
        // later receive the previous row's image.
        Picasso.with(activity).load(singlerows.img).placeholder(placeHolderDrawables).resize(140,105).into(holder.imageView);
        return view;
    }

    static class ViewHolder{
        TextView textView,belowtext,date;
        ImageView imageView;
    }
}
