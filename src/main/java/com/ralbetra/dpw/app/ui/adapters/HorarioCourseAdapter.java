/*
 * Lists CourseHorario time slots, one item_course_horario row each, showing the classroom, the day
 * of the start and the start and end hours. Dates are formatted the same way as in the Horario
 * rows: a DateTimeUtils Spanish formatter first, then StringUtils.capitalize. No listener is
 * taken, so this adapter attaches no click handling to its rows. The caller's list is kept by
 * reference and read on each bind and count.
 */
package com.ralbetra.dpw.app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetra.dpw.app.R;
import com.ralbetra.dpw.app.models.CourseHorario;
import com.ralbetra.dpw.app.utils.DateTimeUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HorarioCourseAdapter extends RecyclerView.Adapter<HorarioCourseAdapter.ViewHolder> {
    private Context context;
    private List<CourseHorario> list;

    public HorarioCourseAdapter(Context context, List<CourseHorario> list) {
        this.context = context;
        this.list = list;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating through this.context rather than parent.getContext() gives the row the theme
        // of the context passed in at construction.
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_course_horario, parent, false));
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        CourseHorario item = this.list.get(position);
        holder.itemHorarioClassRoom.setText(item.getClassRoom());
        // The day shown is derived from the start only, so a slot that ends on another day still
        // shows a single date.
        holder.itemHorarioDateDay.setText(StringUtils.capitalize(DateTimeUtils.onlyDateSpanish(item.getStart())));
        holder.itemHorarioDateStart.setText("INICIO : " + StringUtils.capitalize(DateTimeUtils.onlyHourSpanish(item.getStart())));
        // The end hour is formatted without a date, and the padded label keeps its colon under the
        // one in the INICIO line in a fixed-width font.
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

        public ViewHolder(View view) {
            super(view);
            this.itemHorarioClassRoom = this.itemView.findViewById(R.id.itemHorarioClassRoom);
            this.itemHorarioDateDay = this.itemView.findViewById(R.id.itemHorarioDateDay);
            this.itemHorarioDateStart = this.itemView.findViewById(R.id.itemHorarioDateStart);
            this.itemHorarioDateEnd = this.itemView.findViewById(R.id.itemHorarioDateEnd);
        }
    }
}
