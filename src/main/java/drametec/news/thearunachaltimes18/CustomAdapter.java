/*
 * Turns parallel title and image-URL arrays into list rows of three kinds. The constructor tags
 * each index with a kind: index 0 gets zero, a fixed set of indices gets second, and the rest get
 * first. getItemViewType maps that tag to a row kind. getView inflates the matching layout once
 * per recycled view and caches its child views in a holder. It then binds the title and, for the
 * two kinds that show a picture, loads the image with Glide or Picasso.
 */
package drametec.news.thearunachaltimes18;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter{
    private Activity activity;
    /**
     * Parallel arrays: imgs must be at least as long as titles, since the constructor reads
     * imgs[i] for every index of titles.
     */
    private String[] titles,imgs;
    public static final int first=1,second=2,third=3,fourth=4,zero=0;
    ArrayList<Singlerow> arrayList;

    private LayoutInflater layoutInflater;
    public CustomAdapter(Activity activity,String[] titles,String[] imgs) {
            this.activity=activity;
            this.titles=titles;
            this.imgs=imgs;
        
        arrayList=new ArrayList<Singlerow>();

        // Example: with 10 titles, index 0 becomes zero, index 5 becomes second, and indices 1–4
        // and 6–9 become first. Listed indices past the array length never match.
        for(int i=0;i<this.titles.length;i++){
            if(i==0){
                arrayList.add(new Singlerow(this.titles[i],this.imgs[i],zero));
            }else if(i==5||i==27||i==34||i==38||i==42||i==46||i==50){
                arrayList.add(new Singlerow(this.titles[i],this.imgs[i],second));
            }
            else {
                arrayList.add(new Singlerow(this.titles[i],this.imgs[i],first));
            }
        }

        layoutInflater= (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getViewTypeCount() {
        // Three kinds match the three values getItemViewType can return: zero, first and second.
        return 3;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {

        Singlerow singlerow=arrayList.get(position);

        // Any tag other than zero or first is reported as second.
        if(singlerow.value==zero){
            return CustomAdapter.zero;
        }else if(singlerow.value==first){
            return CustomAdapter.first;
        }else {
            return CustomAdapter.second;
        }
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycling relies on getItemViewType: the list only hands back a convertView inflated for
        // the same kind, so the holder's fields fit the layout.
        if(convertView==null){
            if(getItemViewType(position)==zero){
                convertView=layoutInflater.inflate(R.layout.position0,null);
                holder=new ViewHolder();
                holder.textView= (TextView) convertView.findViewById(R.id.textView);
                holder.imageView= (ImageView) convertView.findViewById(R.id.imageView2);
                convertView.setTag(holder);
            }
            else if(getItemViewType(position)==first){
                convertView=layoutInflater.inflate(R.layout.sangaiexpress_list,null);
                holder=new ViewHolder();
                holder.textView= (TextView) convertView.findViewById(R.id.uttarbanga_list_text);
                holder.imageView= (ImageView) convertView.findViewById(R.id.uttarbanga_list_image);
                convertView.setTag(holder);
            }
            else {
                // The second kind's layout has text only, so holder.imageView stays null; the
                // binding below never touches it for this kind.
                convertView=layoutInflater.inflate(R.layout.position1,null);
                holder=new ViewHolder();
                holder.textView= (TextView) convertView.findViewById(R.id.only_textView_haha);
                convertView.setTag(holder);
            }
        }else
        holder= (ViewHolder) convertView.getTag();

        Singlerow singlerow=arrayList.get(position);
        holder.textView.setText(singlerow.title);
        // The zero kind loads with Glide at the image's own size; the first kind uses Picasso
        // resized to 140x105.
        if(getItemViewType(position)==zero){
        Glide.with(activity).load(singlerow.img).into(holder.imageView);
    }else if(getItemViewType(position)==first){
            Picasso.with(activity).load(singlerow.img).resize(140,105).into(holder.imageView);
        }
        return convertView;
    }
    /**
     * Holds looked-up child views so each recycled row skips findViewById.
     */
    static class ViewHolder{
        TextView textView;
        ImageView imageView;
    }
}
