/*
 * Binds course records into list rows, taking colors and visibility from each course's state text
 * and confirmation flag. The state is compared, ignoring case, with "EN PROGRESO" and "VIGENTE".
 * The first gets the secondary text color, the second the success color, and anything else the
 * fail color, for both the side strip and the phase label. Each row's detail, confirm and
 * reschedule controls report to the listener with the row position and operation numbers 1, 2 and
 * 3.
 */
package com.ralbetra.dpw.app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetra.dpw.app.R;
import com.ralbetra.dpw.app.models.Course;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {
    private Context context;
    private List<Course> list;
    /**
     * Called directly from every click, so it must not be null.
     */
    private CourseAdapter.AdapterListener listener;

    public interface AdapterListener{
        void onClickedOp(int position,int dataOperation);
    }

    public CourseAdapter(Context context, List<Course> list, CourseAdapter.AdapterListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CourseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_course, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseAdapter.ViewHolder holder, int position) {
        // getIsRequired, getIsConfirmation and getState must be non-null; the comment is the only
        // field checked for null.
        final Course course = list.get(position);

        holder.testTitleTextView.setText(course.getGroupName());
        // The label stays visible but empty when the flag is not "true" in any case.
        holder.requerido.setText(course.getIsRequired().equalsIgnoreCase("true") ? "OBLIGATORIO " : "");
        // A null comment both clears the text and hides the view, so a recycled row never keeps a
        // previous course's comment.
        holder.description.setText(course.getComment() != null ? course.getComment() : "");
        holder.description.setVisibility(course.getComment() == null ? View.GONE : View.VISIBLE);
        holder.stateTextView.setBackgroundColor(course.getIsConfirmation().equalsIgnoreCase("true") ? context.getResources().getColor(R.color.colorSuccess) : context.getResources().getColor(R.color.colorFail));
        holder.stateTextView.setText(course.getIsConfirmation().equalsIgnoreCase("true") ? "Confirmado" : "Por Confirmar");
        // The badge shows only while the state is "EN PROGRESO", while the options block hides
        // only for "VIGENTE"; any other state shows options but no badge.
        holder.stateTextView.setVisibility(course.getState().equalsIgnoreCase("EN PROGRESO") ? View.VISIBLE : View.GONE);
        holder.lyOptions.setVisibility(course.getState().equalsIgnoreCase("VIGENTE") ? View.GONE : View.VISIBLE);
        holder.viewStateColor.setBackgroundColor(course.getState().equalsIgnoreCase("EN PROGRESO") ? context.getResources().getColor(R.color.colorTextSecondary) :  course.getState().equalsIgnoreCase("VIGENTE") ? context.getResources().getColor(R.color.colorSuccess) : context.getResources().getColor(R.color.colorFail));
        holder.fase.setText(course.getState());
        // Example: state "vigente" matches "VIGENTE" ignoring case and gets the success color,
        // while any unlisted state falls to the fail color.
        holder.fase.setTextColor(course.getState().equalsIgnoreCase("EN PROGRESO") ? context.getResources().getColor(R.color.colorTextSecondary) : course.getState().equalsIgnoreCase("VIGENTE") ? context.getResources().getColor(R.color.colorSuccess) : context.getResources().getColor(R.color.colorFail));
        holder.viewStateColor.setBackgroundColor(course.getState().equalsIgnoreCase("EN PROGRESO") ? context.getResources().getColor(R.color.colorTextSecondary) :  course.getState().equalsIgnoreCase("VIGENTE") ? context.getResources().getColor(R.color.colorSuccess) : context.getResources().getColor(R.color.colorFail));

        // Confirm is hidden once the flag reads "true" in any case.
        holder.confirmar.setVisibility(course.getIsConfirmation().equalsIgnoreCase("true") ? View.GONE : View.VISIBLE);
        applyClickEvents(holder, position);
    }

    /**
     * Each click passes the position captured at bind time, not the holder's current adapter
     * position.
     */
    private void applyClickEvents(CourseAdapter.ViewHolder holder, final int position) {
        holder.detalle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickedOp(position, 1);
            }
        });
        holder.confirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickedOp(position, 2);
            }
        });
        holder.reprogramar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickedOp(position, 3);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView testTitleTextView;
        public TextView fase;
        public TextView stateTextView;
        public TextView requerido;
        public TextView description;
        public LinearLayout lyEvent;
        public LinearLayout lyOptions;
        public View viewStateColor;
        public TextView detalle ;
        public TextView confirmar ;
        public TextView reprogramar ;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            testTitleTextView = itemView.findViewById(R.id.testTitleTextView);
            fase = itemView.findViewById(R.id.fase);
            stateTextView = itemView.findViewById(R.id.stateTextView);
            requerido = itemView.findViewById(R.id.requerido);
            description = itemView.findViewById(R.id.description);
            lyEvent = itemView.findViewById(R.id.lyEvent);
            lyOptions = itemView.findViewById(R.id.lyOptions);
            viewStateColor = itemView.findViewById(R.id.viewStateColor);
            detalle = itemView.findViewById(R.id.detalle);
            confirmar = itemView.findViewById(R.id.confirmar);
            reprogramar = itemView.findViewById(R.id.reprogramar);

        }
    }
}
