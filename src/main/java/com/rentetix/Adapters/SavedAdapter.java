/*
 * Lists SavedDbObject records, showing each one's title, content and source. The time view is
 * hidden on every bind. Tapping a row's layout opens SavedDetailsActivity with the same three
 * fields plus the epoch, so the epoch travels to the details screen even though the list never
 * shows it.
 */
package com.rentetix.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentetix.DatabaseObjects.SavedDbObject;
import com.rentetix.R;
import com.rentetix.SavedDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class SavedAdapter extends RecyclerView.Adapter<SavedAdapter.SavedViewHolder> {

    /**
     * Created once from the constructor's context and reused for every inflated row.
     */
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * The empty list set here is replaced in the constructor by the caller's list, which the
     * adapter reads directly without copying.
     */
    private List<SavedDbObject> data = new ArrayList<>();

    public SavedAdapter(Context context,List<SavedDbObject> list){
        this.mContext = context;
        this.data = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final SavedViewHolder holder, int position) {
        holder.titleSaved.setText(data.get(position).getTitle());
        holder.bodySaved.setText(data.get(position).getContent());
        holder.sourceSaved.setText(data.get(position).getSource());
        // Hidden on each bind rather than once in the holder. time_saved is never given text
        // anywhere in this adapter.
        holder.timeSaved.setVisibility(View.GONE);

    }

    @NonNull
    @Override
    public SavedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.saved_entry,parent,false);
        SavedViewHolder myViewHolder = new SavedViewHolder(view);
        return myViewHolder;
    }

    /**
     * Holder that looks up its text views once per inflated row and uses the row layout as its
     * single click target.
     */
    class SavedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleSaved;
        private TextView bodySaved;
        private TextView sourceSaved;
        private TextView timeSaved;
        private RelativeLayout layoutSaved;

        public SavedViewHolder(View itemView) {
            super(itemView);

            titleSaved = (TextView) itemView.findViewById(R.id.title_saved);
            bodySaved = (TextView) itemView.findViewById(R.id.body_saved);
            sourceSaved = (TextView) itemView.findViewById(R.id.source_saved);
            timeSaved = (TextView) itemView.findViewById(R.id.time_saved);
            layoutSaved = (RelativeLayout) itemView.findViewById(R.id.layout_saved);
            layoutSaved.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {
            // A click while the row has no position (the list is being refreshed) is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            switch (v.getId()){
                case R.id.layout_saved:
                    Intent intent = new Intent(mContext, SavedDetailsActivity.class);
                    // The extras mirror the bound fields, with the content sent under the key
                    // "body". All values come from the entry at the row's position at click time.
                    intent.putExtra("title",data.get(getAdapterPosition()).getTitle());
                    intent.putExtra("body",data.get(getAdapterPosition()).getContent());
                    intent.putExtra("source",data.get(getAdapterPosition()).getSource());
                    intent.putExtra("epoch",data.get(getAdapterPosition()).getEpoch());

                    mContext.startActivity(intent);
                    break;
            }
        }
    }
}
