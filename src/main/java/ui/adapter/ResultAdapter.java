package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.ratiocalculator.R;

import app.util.RatioData;

/**
 * Lists the rows held by the shared RatioData instance and keeps no list of its own, so callers
 * call notifyDataSetChanged after changing those results.
 */
public class ResultAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    public ResultAdapter(Context context) {
        // Cache the LayoutInflate to avoid asking for a new one each time.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return RatioData.getInstance().getResultCount();
    }

    @Override
    public Object getItem(int position) {
        return RatioData.getInstance().getResult(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever the result list is rebuilt.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {
            // Inflated without a parent, so layout parameters on the row's root element are not
            // applied.
            convertView = inflater.inflate(R.layout.list_component, null);

            // Creates a ViewHolder and store references to the children views
            // we want to bind data to.
            holder = new ViewHolder();
            holder.r1 = (TextView) convertView.findViewById(R.id.tvlist_ra);
            holder.r2 = (TextView) convertView.findViewById(R.id.tvlist_rb);
            holder.ratio = (TextView) convertView.findViewById(R.id.tvlist_freq);
            holder.delta = (TextView) convertView.findViewById(R.id.tvlist_dc);

            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        holder.r1.setText(RatioData.getInstance().getResult(position).r1Text);
        holder.r2.setText(RatioData.getInstance().getResult(position).r2Text);
        holder.delta.setText(RatioData.getInstance().getResult(position).deltaText);
        holder.ratio.setText(RatioData.getInstance().getResult(position).ratioText);

        return convertView;
    }

    static class ViewHolder {
        TextView r1;
        TextView r2;
        TextView ratio;
        TextView delta;
    }
}
