/*
 * Binds calendar entries (WhateverObject) to list_gp rows for a ListView. Each row is inflated
 * once, and its child views are cached in a ViewHolder stored as the view's tag, so recycled rows
 * skip the lookups. Each bind styles the row from its entry: a grey background for past dates, a
 * flag image picked by country name, a green bold counter for entries named in the diretta string
 * resource, and the three winner lines hidden when empty.
 */
package it.zam.tv.formulacalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ListAdapter extends ArrayAdapter<WhateverObject>
{

	/**
	 * The same list handed to the superclass; getView reads rows from it directly.
	 */
	private List<WhateverObject> items;
	private Context mContext;

	/**
	 * Rows can be bound only by adapters built with the three-argument constructor, because this
	 * one sets neither items nor mContext.
	 */
	public ListAdapter(Context context, int textViewResourceId)
	{
		super(context, textViewResourceId);
	}

	public ListAdapter(Context context, int resource, List<WhateverObject> items)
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
			// Inflated without a parent, so layout params on the root of list_gp are not applied.
			v = vi.inflate(R.layout.list_gp, null);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.linea = (LinearLayout) v.findViewById(R.id.linea1);
            viewHolder.linea2 = (LinearLayout) v.findViewById(R.id.linea2);
            viewHolder.linea3 = (LinearLayout) v.findViewById(R.id.linea3);
            viewHolder.linea4 = (LinearLayout) v.findViewById(R.id.linea4);
            viewHolder.immagine =(ImageView) v.findViewById(R.id.img);
            viewHolder.data = (TextView) v.findViewById(R.id.data);
            viewHolder.paese = (TextView) v.findViewById(R.id.paese);
            viewHolder.circuito = (TextView) v.findViewById(R.id.circuito);
            viewHolder.counter = (TextView) v.findViewById(R.id.counter);
            viewHolder.counterin1 = (TextView) v.findViewById(R.id.counterin1);
            viewHolder.counterin2 = (TextView) v.findViewById(R.id.counterin2);
            viewHolder.counterin3 = (TextView) v.findViewById(R.id.counterin3);
            viewHolder.winner1 = (TextView) v.findViewById(R.id.winner1);
            viewHolder.flag1 = (TextView) v.findViewById(R.id.flag1);
            viewHolder.winner2 = (TextView) v.findViewById(R.id.winner2);
            viewHolder.flag2 = (TextView) v.findViewById(R.id.flag2);
            viewHolder.winner3 = (TextView) v.findViewById(R.id.winner3);
            viewHolder.flag3 = (TextView) v.findViewById(R.id.flag3);

            // The holder travels with the view, so a recycled convertView brings its lookups
            // along.
            v.setTag(viewHolder);
		}
		
		WhateverObject p = items.get(position);

		// A null entry leaves a recycled view showing whatever it last displayed.
		if (p != null)
		{
            ViewHolder holder = (ViewHolder) v.getTag();

            String mDrawableName = p.getpaese();
            // The country name becomes a drawable name, e.g. "San Marino" becomes "san_marino";
            // getIdentifier returns 0 when no such drawable exists.
            mDrawableName = mDrawableName.replace(" ", "_").toLowerCase();
            int resID = mContext.getResources().getIdentifier(mDrawableName,
                    "drawable", mContext.getPackageName());
            holder.immagine.setImageResource(resID);

            holder.flag1.setText("" + p.getFlag1());
            holder.flag2.setText("" + p.getFlag2());
            holder.flag3.setText("" + p.getFlag3());

            String diretta = mContext.getString(R.string.diretta);
            // diretta is a comma-separated list of counter values, compared as whole strings, so
            // the entries need exact text with no spaces.
            String[] parts = diretta.split(","); // String array

            long the_day = 0;
            long today = System.currentTimeMillis();

            String data = p.getdata();
            String posizione = "" + p.getcounter();

            // A date that fails to parse leaves the_day at 0, which then counts as past.
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            try {
                Date date = formatter.parse(data);
                the_day = date.getTime();
            }
            catch (ParseException e){}

            // Race dates parse to midnight, so a row already turns grey on race day itself.
            if(the_day < today)
            {
                holder.linea.setBackgroundColor(Color.parseColor("#E0E0E0"));
            }
            else
            {
                holder.linea.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            // Example: with diretta "3,7", counter 7 turns green and bold, while counter 17 stays
            // black because matching is on whole list items. Both branches set colour and typeface
            // so a recycled row never keeps the previous row's style.
            if (Arrays.asList(parts).contains(posizione))
            {
                holder.counter.setTextColor(Color.parseColor("#00CC33"));
                holder.counter.setTypeface(null, Typeface.BOLD);
            }
            else
            {
                holder.counter.setTextColor(Color.parseColor("#000000"));
                holder.counter.setTypeface(null, Typeface.NORMAL);
            }

            holder.counter.setText(""+p.getcounter());
            holder.counterin1.setText(""+p.getcounterin1());
            holder.counterin2.setText(""+p.getcounterin2());
            holder.counterin3.setText(""+p.getcounterin3());
            holder.data.setText(""+p.getdata());
            holder.paese.setText(""+p.getpaese());
            holder.circuito.setText(""+p.getcircuito());
            holder.winner1.setText(""+p.getWinner1());
            holder.winner2.setText(""+p.getWinner2());
            holder.winner3.setText(""+p.getWinner3());

            // The winner getters must return non-null; an empty name hides that line, and each
            // branch sets visibility explicitly so recycled rows are reset.
            if (p.getWinner1().isEmpty()){
                holder.linea2.setVisibility(View.GONE);
            }
            else {
                holder.linea2.setVisibility(View.VISIBLE);
            }

            if (p.getWinner2().isEmpty()){
                holder.linea3.setVisibility(View.GONE);
            }
            else {
                holder.linea3.setVisibility(View.VISIBLE);
            }

            if (p.getWinner3().isEmpty()){
                holder.linea4.setVisibility(View.GONE);
            }
            else {
                holder.linea4.setVisibility(View.VISIBLE);
            }
		}

		return v;

	}

    static class ViewHolder {
        public TextView data;
        public TextView paese;
        public TextView circuito;
        public ImageView immagine;
        public TextView counter;
        public TextView counterin1;
        public TextView counterin2;
        public TextView counterin3;
        public LinearLayout linea;
        public LinearLayout linea2;
        public LinearLayout linea3;
        public LinearLayout linea4;
        public TextView winner1;
        public TextView winner2;
        public TextView winner3;
        public TextView flag1;
        public TextView flag2;
        public TextView flag3;
        public String diretta;
    }

}
