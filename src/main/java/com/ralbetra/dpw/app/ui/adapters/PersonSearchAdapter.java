/*
 * Shows PersonSearch results, one item_person_search row each with the name and a "PUESTO: " stall
 * line, and returns the tapped result object to the caller's listener. Clicks are wired once in
 * each MyViewHolder and resolve the item from the row's adapter position when the row is tapped.
 * The list is the caller's own and is read directly on every bind, count and click.
 */
package com.ralbetra.dpw.app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetra.dpw.app.R;
import com.ralbetra.dpw.app.models.PersonSearch;

import java.util.List;

public class PersonSearchAdapter extends RecyclerView.Adapter<PersonSearchAdapter.MyViewHolder> {
    private Context context;
    private PersonSearchAdapterListener listener;
    private List<PersonSearch> list;

    public interface PersonSearchAdapterListener {
        void onPersonSelected(PersonSearch personSearch);
    }

    public PersonSearchAdapter(Context context, List<PersonSearch> personSearches, PersonSearchAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.list = personSearches;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_search, parent, false));
    }

    public void onBindViewHolder(MyViewHolder holder, int position) {
        PersonSearch personSearch = this.list.get(position);
        holder.name.setText(personSearch.getName());
        // The stall value is joined to the label as it is, so a null stall shows as "PUESTO:
        // null".
        holder.stall.setText("PUESTO: " + personSearch.getStall());
    }

    public int getItemCount() {
        return this.list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView stall;

        public MyViewHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.name);
            this.stall = view.findViewById(R.id.stall);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Resolving the item at tap time, rather than capturing the bind position,
                    // keeps the reported result in step with what a recycled row currently shows.
                    listener.onPersonSelected(list.get(getAdapterPosition()));
                }
            });
        }
    }
}
