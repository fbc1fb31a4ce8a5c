/*
 * Builds two-field rows: the constructor pairs titles[i] with imgs[i] into Singlerows2 objects.
 * getView binds each pair into a zero_list row, inflating only when no recycled view is passed in
 * and otherwise reusing the ViewHolder stored in the view's tag.
 */
package digitalread18.news.thearunachaltimes18;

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

    private String[] titles, imgs;

    ArrayList<Singlerows2> arrayList;

    private LayoutInflater layoutInflater;

    /**
     * imgs must be at least as long as titles, or the loop throws ArrayIndexOutOfBoundsException;
     * the length of titles sets the row count.
     */
    public PhotoAdapter2(Activity activity, String[] titles, String[] imgs) {
        this.activity = activity;

        this.titles = titles;

        this.imgs = imgs;

        arrayList = new ArrayList<>();
        for (int i = 0; i < this.titles.length; i++) {
            /** this is where we add our data to ArrayList */
            arrayList.add(new Singlerows2(this.titles[i], this.imgs[i]));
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if(convertView==null){
            // A null parent means the row root's layout params are not applied relative to the
            // list.
            convertView=layoutInflater.inflate(R.layout.zero_list, null);
            holder=new ViewHolder();

            holder.textView=(TextView)convertView.findViewById(R.id.No_uttarbanga_list_text);
            holder.imageView=(ImageView)convertView.findViewById(R.id.No_uttarbanga_list_image);

            convertView.setTag(holder);

        }else {
            holder=(ViewHolder)convertView.getTag();
        }

        Singlerows2 singlerows2=arrayList.get(position);
        holder.textView.setText(singlerows2.title);

        // Unlike PhotoAdapter, no placeholder is given; the image is resized to 140x105 pixels
        // before display.
        Picasso
                .with(activity)
                .load(singlerows2.img)
                .resize(140,105)
                .into(holder.imageView);

        return convertView;
    }

    static class ViewHolder{

        TextView textView;
        ImageView imageView;
    }

}
