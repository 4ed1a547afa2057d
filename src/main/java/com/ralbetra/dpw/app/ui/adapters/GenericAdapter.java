/*
 * Lists CertificationGroupPerson entries, one item_certification row each, and passes the tapped
 * row's position to the caller's AdapterListener. Each bind writes the category, the certification
 * title, the created value prefixed with "INICIO " and a fixed "Auditorio 01" label. It then
 * colours a status strip from the confirmation flag. Rows are created in onCreateViewHolder and
 * their views are cached by ViewHolder. The list is the caller's own and is read on every bind and
 * count.
 */
package com.ralbetra.dpw.app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetra.dpw.app.R;
import com.ralbetra.dpw.app.models.CertificationGroupPerson;

import java.util.List;

public class GenericAdapter extends RecyclerView.Adapter<GenericAdapter.ViewHolder> {
    private Context context;
    private List<CertificationGroupPerson> list;
    private AdapterListener listener;

    public interface AdapterListener {
        void onClickedOp(int position);
    }

    public GenericAdapter(Context context, List<CertificationGroupPerson> listData, AdapterListener listener) {
        this.context = context;
        this.list = listData;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_certification, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CertificationGroupPerson item = list.get(position);
        holder.categoryTextView.setText(item.getCertificationCategory());
        holder.titleTextView.setText(item.getCertification());
        // The created value is joined to the label exactly as returned, with no date formatting
        // applied here.
        holder.descriptionTextView.setText("INICIO "+item.getCreated());
        // codeTextView gets the same label on every row, whatever the item holds.
        holder.codeTextView.setText("Auditorio 01");
        // Only a confirmation string equal to "true" ignoring case, such as "TRUE" or "True",
        // gives colorSuccess; "false", an empty string or any other text gives colorTextSecondary.
        holder.viewStateColor.setBackgroundColor(item.getIsConfirmation().equalsIgnoreCase("true") ? context.getResources().getColor(R.color.colorSuccess) : context.getResources().getColor(R.color.colorTextSecondary));
        // Setting the listener again on each bind keeps a recycled row tied to its new position
        // rather than the one it was first bound to.
        applyClickEvents(holder, position);
    }

    /**
     * Aplicando los eventos clic
     **/
    private void applyClickEvents(ViewHolder holder, final int position) {
        holder.lyEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickedOp(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView categoryTextView;
        public TextView titleTextView;
        public TextView descriptionTextView;
        public TextView codeTextView;
        public LinearLayout lyEvent;
        public View viewStateColor;

        public ViewHolder(View view) {
            super(view);
            // View ids do not follow field names: titleTextView uses R.id.name, descriptionTextView
            // uses R.id.fase and codeTextView uses R.id.date.
            this.categoryTextView = this.itemView.findViewById(R.id.category);
            this.titleTextView = this.itemView.findViewById(R.id.name);
            this.descriptionTextView = this.itemView.findViewById(R.id.fase);
            this.codeTextView = this.itemView.findViewById(R.id.date);
            this.lyEvent = this.itemView.findViewById(R.id.lyEvent);
            this.viewStateColor = this.itemView.findViewById(R.id.viewStateColor);
        }
    }
}
