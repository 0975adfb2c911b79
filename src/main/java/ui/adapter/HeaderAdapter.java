package ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.ratiocalculator.R;

import app.util.RatioData;

/**
 * Draws the fixed bold column titles above the results list. Every row gets the same labels
 * whatever its position.
 */
public class HeaderAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    public HeaderAdapter(Context context) {
        // Cache the LayoutInflate to avoid asking for a new one each time.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The number of header rows equals the value getVersion returns on the shared RatioData
        // instance.
        return RatioData.getInstance().getVersion();
    }

    @Override
    public Object getItem(int position) {

        RatioData.getInstance().getExtra(position);

        // Header rows carry no data item, so callers always get null here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        HeaderViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {
            // The header layout uses the same view ids as the result rows, so these titles line up
            // with the ResultAdapter columns.
            convertView = inflater.inflate(R.layout.list_component_header, null);

            // Creates a ViewHolder and store references to the children views
            // we want to bind data to.
            holder = new HeaderViewHolder();
            holder.r1 = (TextView) convertView.findViewById(R.id.tvlist_ra);
            holder.r2 = (TextView) convertView.findViewById(R.id.tvlist_rb);
            holder.delta = (TextView) convertView.findViewById(R.id.tvlist_dc);
            holder.ratio = (TextView) convertView.findViewById(R.id.tvlist_freq);

            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        holder.r1.setText("R1");
        holder.r2.setText("R2");
        holder.delta.setText("Δ");
        holder.ratio.setText("Ratio");

        // Bold is set on every bind, reused views included; a null typeface keeps the default
        // family in bold.
        holder.r1.setTypeface(null, Typeface.BOLD);
        holder.r2.setTypeface(null, Typeface.BOLD);
        holder.ratio.setTypeface(null, Typeface.BOLD);
        holder.delta.setTypeface(null, Typeface.BOLD);

        return convertView;
    }

    static class HeaderViewHolder {
        TextView r1;
        TextView r2;
        TextView ratio;
        TextView delta;
    }
}
