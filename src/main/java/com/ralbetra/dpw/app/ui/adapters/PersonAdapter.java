/*
 * Lists Person records, one item_person row each, with name, validity period, a status colour
 * strip and stall, and hands the tapped Person object to a PersonSearchAdapterListener. Unlike the
 * position-based adapters, this one sets its click handler once per holder, in the holder's
 * constructor. The handler looks up the row's current adapter position at tap time, so recycled
 * rows need no new listener on each bind. The caller's list is held by reference and read on each
 * bind, count and click.
 */
package com.ralbetra.dpw.app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetra.dpw.app.R;
import com.ralbetra.dpw.app.models.Person;
import com.ralbetra.dpw.app.utils.DateTimeUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.MyViewHolder> {
    private Context context;
    private PersonSearchAdapterListener listener;
    private List<Person> list;

    public interface PersonSearchAdapterListener {
        void onPersonSelected(Person person);
    }

    public PersonAdapter(Context context, List<Person> personList, PersonSearchAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.list = personList;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating from parent.getContext() uses the RecyclerView's own context; the stored
        // context is used here only to resolve colours.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person, parent, false));
    }

    public void onBindViewHolder(MyViewHolder holder, int position) {
        Person person = this.list.get(position);
        holder.name.setText(person.getFullName());
        holder.date.setText(person.getStartValidity() == null ? "-" : StringUtils.capitalize("Inicio: " + DateTimeUtils.onlyDateYearSpanish(person.getStartValidity()) + " | Fin: " + DateTimeUtils.onlyDateYearSpanish(person.getEndValidity())));
        // State picks the strip colour by case-insensitive match: "EN PROGRESO" gives
        // colorTextSecondary, "VIGENTE" colorSuccess and "VENCIDO" colorFail; any other value, for
        // example "vigente " with a trailing space, falls through to colorAccent.
        holder.viewStateColor.setBackgroundColor(person.getState().equalsIgnoreCase("EN PROGRESO") ? this.context.getResources().getColor(R.color.colorTextSecondary) : person.getState().equalsIgnoreCase("VIGENTE") ? this.context.getResources().getColor(R.color.colorSuccess) : person.getState().equalsIgnoreCase("VENCIDO") ? this.context.getResources().getColor(R.color.colorFail) : this.context.getResources().getColor(R.color.colorAccent));
        holder.stall.setText("PUESTO: " + person.getStall());
    }

    public int getItemCount() {
        return this.list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView date;
        public TextView name;
        public TextView stall;
        private View viewStateColor;

        public MyViewHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.name);
            this.date = view.findViewById(R.id.date);
            this.stall = view.findViewById(R.id.stall);
            this.viewStateColor = view.findViewById(R.id.viewStateColor);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // getAdapterPosition is read when the row is tapped, so the Person passed on
                    // matches what the row shows, even after notified inserts or removals above
                    // it.
                    listener.onPersonSelected(list.get(getAdapterPosition()));
                }
            });
        }
    }
}
