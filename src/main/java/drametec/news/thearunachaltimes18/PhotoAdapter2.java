/*
 * Lists rows of title plus image. The constructor zips two parallel arrays into Singlerows2.
 * getView inflates the zero_list layout only when no view is offered for recycling, keeps the
 * views in a ViewHolder stored in the tag, sets the title, and has Picasso load the image at
 * 140x105 with no placeholder.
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

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PhotoAdapter2 extends BaseAdapter {
    private Activity activity;
    private LayoutInflater layoutInflater;
    private String[] titles,imgs;
    ArrayList<Singlerows2> arrayList;


    public PhotoAdapter2(Activity activity, String[] titlearray, String[] imgarray) {
        this.activity = activity;
        titles=titlearray;
        imgs=imgarray;
        arrayList=new ArrayList<>();

        // imgarray must be at least as long as titlearray, or this throws
        // ArrayIndexOutOfBoundsException.
        for(int i=0;i<titles.length;i++){
            Singlerows2 singlerows2=new Singlerows2(titles[i],imgs[i]);
            arrayList.add(singlerows2);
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
        // Positions serve as item IDs.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        Singlerows2 singlerows2;
        if (view == null) {
            view =layoutInflater.inflate(R.layout.zero_list,null);
            holder=new ViewHolder();
            holder.textView=(TextView)view.findViewById(R.id.No_uttarbanga_list_text);
            holder.imageView=(ImageView)view.findViewById(R.id.No_uttarbanga_list_image);
            view.setTag(holder);
        }
        else {
            holder=(ViewHolder)view.getTag();
        }
        singlerows2=arrayList.get(i);
        holder.textView.setText(singlerows2.title);
        // Picasso cancels any earlier request for this ImageView, so a recycled row receives only
        // its own image.
        Picasso.with(activity).load(singlerows2.img).resize(140,105).into(holder.imageView);
        return view;
    }

    static class ViewHolder{
        TextView textView;
        ImageView imageView;
    }
}
