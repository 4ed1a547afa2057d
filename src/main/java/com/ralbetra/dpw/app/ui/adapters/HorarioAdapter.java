/*
 * Shows a schedule as a list of Horario entries, one item_horario row each, with type, classroom,
 * instructor, the day of the start and the start and end hours. Date values pass through the
 * DateTimeUtils Spanish formatters and then StringUtils.capitalize, which uppercases only the
 * first character. The caller's list is kept by reference and read on every bind and count.
 */
package com.ralbetra.dpw.app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetra.dpw.app.R;
import com.ralbetra.dpw.app.models.Horario;
import com.ralbetra.dpw.app.utils.DateTimeUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HorarioAdapter extends RecyclerView.Adapter<HorarioAdapter.ViewHolder> {
    private Context context;
    private List<Horario> list;
    private AdapterListener listener;

    public interface AdapterListener {
        void onClickedOp(int groupPosition, int childPosition);
    }

    public HorarioAdapter(Context context, List<Horario> list, AdapterListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_horario, parent, false));
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        Horario item = this.list.get(position);
        holder.itemHorarioType.setText(item.getType());
        holder.itemHorarioClassRoom.setText(item.getClassRoom());
        holder.itemHorarioInstructor.setText(item.getInstructor());
        // The day text comes only from the start value; capitalize leaves null or empty text as it
        // is, and otherwise gives text starting with a lowercase letter a capital first letter.
        holder.itemHorarioDateDay.setText(StringUtils.capitalize(DateTimeUtils.onlyDateSpanish(item.getStart())));
        // capitalize acts on the hour text alone, before the label is prepended, so the label
        // itself is not what gets capitalized.
        holder.itemHorarioDateStart.setText("INICIO : " + StringUtils.capitalize(DateTimeUtils.onlyHourSpanish(item.getStart())));
        // "FIN" is padded with four spaces to the same seven characters as "INICIO ", so in a
        // fixed-width font the two colons sit in the same column.
        holder.itemHorarioDateEnd.setText("FIN    : " + StringUtils.capitalize(DateTimeUtils.onlyHourSpanish(item.getEnd())));
    }

    public int getItemCount() {
        return this.list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView itemHorarioClassRoom;
        public TextView itemHorarioDateDay;
        public TextView itemHorarioDateEnd;
        public TextView itemHorarioDateStart;
        public TextView itemHorarioInstructor;
        public TextView itemHorarioType;

        public ViewHolder(View view) {
            super(view);
            this.itemHorarioType = this.itemView.findViewById(R.id.itemHorarioType);
            this.itemHorarioClassRoom = this.itemView.findViewById(R.id.itemHorarioClassRoom);
            this.itemHorarioInstructor = this.itemView.findViewById(R.id.itemHorarioInstructor);
            this.itemHorarioDateDay = this.itemView.findViewById(R.id.itemHorarioDateDay);
            this.itemHorarioDateStart = this.itemView.findViewById(R.id.itemHorarioDateStart);
            this.itemHorarioDateEnd = this.itemView.findViewById(R.id.itemHorarioDateEnd);
        }
    }
}
