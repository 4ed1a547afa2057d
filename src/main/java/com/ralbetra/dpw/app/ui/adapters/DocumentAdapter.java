/*
 * Shows a list of Document items in a RecyclerView, one item_document row each, and reports row
 * taps to the caller by position. The adapter keeps the caller's list by reference and reads it on
 * every bind and count, so the caller must notify the adapter after changing that list.
 * onCreateViewHolder inflates a row and ViewHolder looks up its views once. onBindViewHolder then
 * fills the three text views and attaches a click listener for that position.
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
import com.ralbetra.dpw.app.models.Document;

import java.util.List;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.ViewHolder> {
    private Context context;
    private List<Document> list;
    private AdapterListener listener;

    public interface AdapterListener {
        void onClicked(int position);
    }

    public DocumentAdapter(Context context, List<Document> listData, AdapterListener listener) {
        this.context = context;
        this.list = listData;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflating with attachToRoot false applies the parent's layout params but leaves adding
        // the row to RecyclerView.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_document, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Document item = list.get(position);
        holder.documentCategory.setText(item.getDocumentCategory());
        holder.documentName.setText(item.getTitle());
        holder.documentDescription.setText(item.getDescription());
        // The listener is replaced on each bind, so a recycled row reports the position it now
        // shows rather than the one it showed before.
        applyClickEvents(holder, position);
    }

    /**
     * Aplicando los eventos clic
     **/
    private void applyClickEvents(ViewHolder holder, final int position) {
        holder.lyEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, so the caller indexes the same
                // list it passed in to find the tapped Document.
                listener.onClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView documentCategory;
        public TextView documentName;
        public TextView documentDescription;
        public LinearLayout lyEvent;
        public View viewStateColor;

        public ViewHolder(View view) {
            super(view);
            this.documentCategory = this.itemView.findViewById(R.id.documentCategory);
            this.documentName = this.itemView.findViewById(R.id.documentName);
            this.documentDescription = this.itemView.findViewById(R.id.documentDescription);
            this.lyEvent = this.itemView.findViewById(R.id.lyEvent);
            this.viewStateColor = this.itemView.findViewById(R.id.viewStateColor);
        }
    }
}
