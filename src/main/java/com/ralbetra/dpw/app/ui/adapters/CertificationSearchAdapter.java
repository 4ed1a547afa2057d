/*
 * Binds certification records into read-only search result rows, with no click handling. The
 * side-strip color follows the state code as in the list adapter, except that unknown codes use
 * the fail color. The phase text uses the success color only for "003". Validity start and end are
 * shown in two separate text views, hidden for code "001" and filled with a "No data" placeholder
 * when a date is missing.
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

public class CertificationSearchAdapter extends RecyclerView.Adapter<CertificationSearchAdapter.ViewHolder> {
    private Context context;
    private List<Certification> list;

    public CertificationSearchAdapter(Context context,List<Certification> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public CertificationSearchAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_certification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CertificationSearchAdapter.ViewHolder holder, int position) {
        // getStateCode must be non-null, since every check below calls equalsIgnoreCase on it.
        final Certification certification = list.get(position);
        holder.categoryText.setText(certification.getCertificationGroupCategory());
        holder.nameText.setText(certification.getCertification());
        holder.faseText.setText(certification.getState());
        // Only "003" gets the success color; "001", "002" and any other code get the fail color.
        holder.faseText.setTextColor(certification.getStateCode().equalsIgnoreCase("003") ? context.getResources().getColor(R.color.colorSuccess) : context.getResources().getColor(R.color.colorFail));

        holder.viewStateColor.setBackgroundColor(certification.getStateCode().equalsIgnoreCase("001") ? context.getResources().getColor(R.color.colorTextSecondary) :  certification.getStateCode().equalsIgnoreCase("002") ? context.getResources().getColor(R.color.colorFail) : certification.getStateCode().equalsIgnoreCase("003") ? context.getResources().getColor(R.color.colorSuccess) : context.getResources().getColor(R.color.colorFail));
        // Both validity views hide together for "001" and show for every other code.
        holder.vigenciaStartText.setVisibility(certification.getStateCode().equalsIgnoreCase("001") ? View.GONE : View.VISIBLE);
        // capitalize changes only the first character of the formatted date.
        holder.vigenciaStartText.setText(certification.getStartValidity() == null ? "Inicio: No data" :  "Inicio: " + StringUtils.capitalize(DateTimeUtils.onlyDateYearSpanish(certification.getStartValidity())));
        holder.vigenciaEndText.setVisibility(certification.getStateCode().equalsIgnoreCase("001") ? View.GONE : View.VISIBLE);
        // The end text carries its own " | " separator so the two views read as one line. Each
        // date falls back to "No data" on its own, so a start with no end shows "Inicio: <date> |
        // Fin: No data".
        holder.vigenciaEndText.setText( certification.getEndValidity() == null ? " | Fin: No data"  : " | Fin: "  + StringUtils.capitalize(DateTimeUtils.onlyDateYearSpanish(certification.getEndValidity())) );
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryText;
        public TextView nameText;
        public TextView faseText;
        public TextView vigenciaStartText;
        public TextView vigenciaEndText;
        public TextView dateText;
        public LinearLayout lyEvent;
        public View viewStateColor;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryText = itemView.findViewById(R.id.category);
            nameText = itemView.findViewById(R.id.name);
            faseText = itemView.findViewById(R.id.fase);
            vigenciaStartText = itemView.findViewById(R.id.vigenciaStart);
            vigenciaEndText = itemView.findViewById(R.id.vigenciaEnd);
            dateText = itemView.findViewById(R.id.date);
            lyEvent = itemView.findViewById(R.id.lyEvent);
            viewStateColor = itemView.findViewById(R.id.viewStateColor);
        }
    }
}
