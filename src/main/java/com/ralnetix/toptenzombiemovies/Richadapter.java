/*
 * Puts each title string into a row inflated from layout_row, with its text in R.id.name, and
 * makes the row clickable. A click turns the row's position into a product id and passes it to the
 * hosting MainActivity through OnClickPurchase. The row count equals the list size, but only
 * positions 0 to 9 have a product id.
 */
package com.ralnetix.toptenzombiemovies;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;

import java.util.List;

public class Richadapter extends RecyclerView.Adapter<Richadapter.RichHolder> {
    List<String> richList;
    MainActivity activity;
    OnClickPurchase clickPurchase;
    BillingProcessor bp;


    /**
     * The activity must be a MainActivity; any other Activity makes the cast throw
     * ClassCastException.
     */
    public Richadapter(List<String> richList, Activity activity) {
        this.richList = richList;
        this.activity = (MainActivity) activity;

    }

    @Override
    public RichHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RichHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RichHolder holder, final int position) {

        // Assigned on every bind, so clickPurchase is set before any row listener can fire.
        clickPurchase = activity;

        holder.textView.setText(richList.get(position));
        // A recycled holder gets a new listener here, replacing the old one, so a tap always uses
        // the position from the latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position n sends "h" followed by n + 1; for example, the third row, at position
                // 2, sends "h3". Positions above 9 match no case and do nothing.
                switch (position) {
                    case 0:
                        clickPurchase.onPurchase("h1");
                        break;
                    case 1:
                        clickPurchase.onPurchase("h2");
                        break;
                    case 2:
                        clickPurchase.onPurchase("h3");
                        break;
                    case 3:
                        clickPurchase.onPurchase("h4");
                        break;
                    case 4:
                        clickPurchase.onPurchase("h5");
                        break;
                    case 5:
                        clickPurchase.onPurchase("h6");
                        break;
                    case 6:
                        clickPurchase.onPurchase("h7");
                        break;
                    case 7:
                        clickPurchase.onPurchase("h8");
                        break;
                    case 8:
                        clickPurchase.onPurchase("h9");
                        break;
                    case 9:
                        clickPurchase.onPurchase("h10");
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return richList.size();
    }

    /**
     * Looks up the TextView once per inflated row, so binding does not search the view tree again.
     */
    public class RichHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public RichHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.name);

        }
    }
}
