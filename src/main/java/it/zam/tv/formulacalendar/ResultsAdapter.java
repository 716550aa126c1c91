/*
 * Binds ResultsObject rows to the list_results layout and caches child views in a ViewHolder tag
 * on each inflated row so recycled rows reuse them. Row backgrounds alternate by position number,
 * and the flag image is found by turning the flag name into a drawable name.
 */
package it.zam.tv.formulacalendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ResultsAdapter extends ArrayAdapter<ResultsObject>
{

	private List<ResultsObject> items;
	private Context mContext;

	/**
	 * Rows can be bound only by adapters built with the three-argument constructor, because this
	 * one sets neither items nor mContext.
	 */
	public ResultsAdapter(Context context, int textViewResourceId)
	{
		super(context, textViewResourceId);
	}

	public ResultsAdapter(Context context, int resource, List<ResultsObject> items)
	{
		super(context, resource, items);
		mContext = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;

		if (v == null)
		{
			LayoutInflater vi;
			vi = LayoutInflater.from(getContext());
			v = vi.inflate(R.layout.list_results, null);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.linea = (LinearLayout) v.findViewById(R.id.linea);
            viewHolder.counter = (TextView) v.findViewById(R.id.counter);
            viewHolder.winner = (TextView) v.findViewById(R.id.winner);
            viewHolder.flag = (ImageView) v.findViewById(R.id.flag);
            viewHolder.moto = (TextView) v.findViewById(R.id.moto);
            viewHolder.punti = (TextView) v.findViewById(R.id.punti);

            v.setTag(viewHolder);
		}
		
		ResultsObject p = items.get(position);

		// A null entry leaves a recycled view showing its previous content.
		if (p != null)
		{
            ViewHolder holder = (ViewHolder) v.getTag();

            int counter = p.getcounter();

            // Counters start at 1, so positions 1 and 3 get white and positions 2 and 4 get grey.
            if (counter % 2 == 0)
            {
                holder.linea.setBackgroundColor(Color.parseColor("#E0E0E0"));
            }
            else
            {
                holder.linea.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            // Example: "Great Britain" becomes "great_britain" before the drawable lookup.
            String flagDrawableName = p.getFlag().replace(" ", "_").toLowerCase();
            int flagID = mContext.getResources().getIdentifier(flagDrawableName, "drawable", mContext.getPackageName());
            holder.flag.setImageResource(flagID);
            holder.counter.setText(""+p.getcounter());
            // Concatenating with an empty string turns a null field into the text "null".
            holder.winner.setText(""+p.getWinner());
            holder.moto.setText(""+p.getMoto());
            holder.punti.setText(""+p.getPunti());
		}

		return v;

	}

    static class ViewHolder {
        public LinearLayout linea;
        public TextView counter;
        public TextView winner;
        public ImageView flag;
        public TextView moto;
        public TextView punti;
    }

}
