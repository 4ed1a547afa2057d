/*
 * Binds certification records into list rows, turning each record's state code and confirmation
 * flag into colors, labels and visible controls. Codes "001", "002" and "003" each get their own
 * color for the side strip and phase text, and any other code falls back to the accent color. The
 * options block and confirmation badge appear only for "001". Taps on a row's detail, confirm and
 * reschedule controls reach the listener as the row position plus an operation number. The adapter
 * keeps the caller's list reference, so item count and rows follow that list.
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
import com.ralbetra.dpw.app.models.Certification;
import com.ralbetra.dpw.app.utils.DateTimeUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CertificationAdapter extends RecyclerView.Adapter<CertificationAdapter.ViewHolder> {
    private Context context;
    private List<Certification> list;
    /**
     * Receives every row action and must be non-null, since each click calls it directly.
     */
    private CertificationAdapter.AdapterListener listener;

    public interface AdapterListener{
        /**
         * dataOperation is 1 for detail, 2 for confirm and 3 for reschedule.
         */
        void onClickedOp(int position,int dataOperation);
    }

    public CertificationAdapter(Context context, List<Certification> list,CertificationAdapter.AdapterListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CertificationAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_certification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CertificationAdapter.ViewHolder holder, int position) {
        // getStateCode and getIsConfirmation must return non-null strings, because each is
        // compared by calling equalsIgnoreCase on it.
        final Certification certification = list.get(position);

        holder.categoryText.setText(certification.getCertificationGroupCategory());
        holder.nameText.setText(certification.getCertification());
        holder.faseText.setText(certification.getState());
        // The flag is a string matched against "true" ignoring case, so "TRUE" counts as confirmed
        // and any other text, including "false", as pending.
        holder.stateText.setBackgroundColor(certification.getIsConfirmation().equalsIgnoreCase("true") ? context.getResources().getColor(R.color.colorSuccess) : context.getResources().getColor(R.color.colorFail));
        holder.stateText.setText(certification.getIsConfirmation().equalsIgnoreCase("true") ? "Confirmado" : "Por Confirmar");
        holder.stateText.setVisibility(certification.getStateCode().equalsIgnoreCase("001") ? View.VISIBLE : View.GONE);
        holder.lyOptions.setVisibility(certification.getStateCode().equalsIgnoreCase("001") ? View.VISIBLE : View.GONE);
        // Only the start date is checked for null. When it is present, both dates are formatted as
        // "Inicio: <start> | Fin: <end>"; otherwise the row shows "-".
        holder.dateText.setText(certification.getStartValidity() == null ? "-" : StringUtils.capitalize("Inicio: " + DateTimeUtils.onlyDateYearSpanish(certification.getStartValidity()) + " | Fin: " + DateTimeUtils.onlyDateYearSpanish(certification.getEndValidity())));
        // Example: code "002" gives the fail color, "003" the success color and "004" the accent
        // color; the phase text below uses the same mapping.
        holder.viewStateColor.setBackgroundColor(certification.getStateCode().equalsIgnoreCase("001") ? context.getResources().getColor(R.color.colorTextSecondary) :  certification.getStateCode().equalsIgnoreCase("002") ? context.getResources().getColor(R.color.colorFail) : certification.getStateCode().equalsIgnoreCase("003") ? context.getResources().getColor(R.color.colorSuccess) : context.getResources().getColor(R.color.colorAccent));
        holder.faseText.setTextColor(certification.getStateCode().equalsIgnoreCase("001") ? context.getResources().getColor(R.color.colorTextSecondary) : certification.getStateCode().equalsIgnoreCase("002") ? context.getResources().getColor(R.color.colorFail) : certification.getStateCode().equalsIgnoreCase("003") ? context.getResources().getColor(R.color.colorSuccess) : context.getResources().getColor(R.color.colorAccent));

        // Rows with code "003" hide the detail control, and confirmed rows hide the confirm
        // control below.
        holder.detalle.setVisibility(certification.getStateCode().equalsIgnoreCase("003") ? View.GONE : View.VISIBLE);
        applyClickEvents(holder, position);

        holder.confirmar.setVisibility(certification.getIsConfirmation().equalsIgnoreCase("true") ? View.GONE : View.VISIBLE);
        applyClickEvents(holder, position);
    }

    /**
     * Listeners are replaced on each bind, so a recycled holder reports the position of the item
     * it last showed.
     */
    private void applyClickEvents(CertificationAdapter.ViewHolder holder, final int position) {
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
        public TextView categoryText;
        public TextView nameText;
        public TextView faseText;
        public TextView dateText;
        public TextView stateText;
        public LinearLayout lyEvent;
        public View viewStateColor;
        public LinearLayout lyOptions;
        public TextView detalle ;
        public TextView confirmar ;
        public TextView reprogramar ;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryText = itemView.findViewById(R.id.category);
            nameText = itemView.findViewById(R.id.name);
            faseText = itemView.findViewById(R.id.fase);
            dateText = itemView.findViewById(R.id.date);
            stateText = itemView.findViewById(R.id.stateTextView);
            lyEvent = itemView.findViewById(R.id.lyEvent);
            viewStateColor = itemView.findViewById(R.id.viewStateColor);
            lyOptions = itemView.findViewById(R.id.lyOptions);
            detalle = itemView.findViewById(R.id.detalle);
            confirmar = itemView.findViewById(R.id.confirmar);
            reprogramar = itemView.findViewById(R.id.reprogramar);

        }
    }
}
