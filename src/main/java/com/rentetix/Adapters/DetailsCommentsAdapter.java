/*
 * Shows the comments on an item as rows with the commenter's picture, user name and comment text.
 * Comments can be appended one at a time through updateData or replaced as a whole through
 * updateFullData. Both calls redraw every row.
 */
package com.rentetix.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentetix.CustomObjects.CommentsObject;
import com.rentetix.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.List;

public class DetailsCommentsAdapter extends RecyclerView.Adapter<DetailsCommentsAdapter.DetailsCommentsViewHolder>{
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * This default empty list cannot be modified; the constructor always replaces it with the
     * caller's list.
     */
    private List<CommentsObject> data = Collections.emptyList();

    public DetailsCommentsAdapter(Context context, List<CommentsObject> data){
        this.mContext=context;
        this.data=data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public DetailsCommentsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= inflater.inflate(R.layout.comments_entry,parent,false);
        return new DetailsCommentsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailsCommentsViewHolder holder, int position) {

        //Load images
        Glide.with(mContext).load(data.get(position).getDpImage()).into(holder.displayPicCommentsEntry);

        //Load other data
        holder.usernameCommentsEntry.setText(data.get(position).getUsername());
        holder.commentCommentsEntry.setText(data.get(position).getComment());
    }

    class DetailsCommentsViewHolder extends RecyclerView.ViewHolder{
        private CircleImageView displayPicCommentsEntry;
        private TextView usernameCommentsEntry,commentCommentsEntry;
        public DetailsCommentsViewHolder(View itemview){
            super(itemview);

            displayPicCommentsEntry = (CircleImageView)itemview.findViewById(R.id.display_pic_comments_entry);
            usernameCommentsEntry = (TextView)itemview.findViewById(R.id.username_comments_entry);
            commentCommentsEntry = (TextView)itemview.findViewById(R.id.comment_comments_entry);
        }
    }

    /**
     * Adds to the list the adapter holds, which is the caller's own list object. That list must
     * therefore support add: an immutable list, such as Collections.emptyList(), throws
     * UnsupportedOperationException.
     */
    public void updateData(CommentsObject com){
        data.add(com);
        notifyDataSetChanged();
    }
    /**
     * Stores the new list reference itself; later updateData calls add to this list.
     */
    public void updateFullData(List<CommentsObject> com){
        data=com;
        notifyDataSetChanged();
    }
}
