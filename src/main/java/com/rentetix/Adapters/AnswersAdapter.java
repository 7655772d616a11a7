/*
 * Shows the answers to one question as RecyclerView rows, each with the author's picture, user
 * name, answer text and vote and comment counts. The question key and question text are the same
 * for every row; they are only passed on when a row is tapped. A tap on a row's inner clickable
 * layout opens DetailAnswerActivity with the question key, that row's answer key and the question
 * text. updateData swaps in a new list and redraws.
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

import com.rentetix.CustomObjects.AnswersObject;
import com.rentetix.DetailAnswerActivity;
import com.rentetix.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AnswersAdapter extends RecyclerView.Adapter<AnswersAdapter.AnswersViewHolder>{
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The constructor and updateData store the caller's list reference, so the adapter and the
     * caller share one list object.
     */
    private List<AnswersObject> data = new ArrayList<>();
    private String quesKey,question;

    public AnswersAdapter(Context context, List<AnswersObject> data, String quesKey, String question){
        this.mContext=context;
        this.data=data;
        this.quesKey=quesKey;
        this.question=question;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public AnswersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view= inflater.inflate(R.layout.answers_entry,parent,false);
        return new AnswersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AnswersViewHolder holder, int position) {

        //Load images
        Glide.with(mContext).load(data.get(position).getDpImage()).into(holder.displayPicAnsEntry);

        //Load other data
        holder.usernameAnsEntry.setText(data.get(position).getUsername());
        // The answer text is shown in the view named questionAnsEntry.
        holder.questionAnsEntry.setText(data.get(position).getAnswer());

        // Each count is joined with a fixed label, so an upvote count of 3 shows as "3 upvotes".
        holder.upvotesAnsEntry.setText(data.get(position).getUpvotes()+" upvotes");
        holder.downvotesAnsEntry.setText(data.get(position).getDownvotes()+" downvotes");
        holder.commentsAnsEntry.setText(data.get(position).getCommentsSize()+" comments");
    }

    class AnswersViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private RelativeLayout answersLayout,clickableAnsEntry;
        private CircleImageView displayPicAnsEntry;
        private TextView usernameAnsEntry,questionAnsEntry,upvotesAnsEntry,downvotesAnsEntry,commentsAnsEntry;

        public AnswersViewHolder(View itemview){
            super(itemview);

            answersLayout = (RelativeLayout)itemview.findViewById(R.id.answers_layout);
            clickableAnsEntry = (RelativeLayout)itemview.findViewById(R.id.clickable_ans_entry);
            displayPicAnsEntry = (CircleImageView)itemview.findViewById(R.id.display_pic_ans_entry);
            usernameAnsEntry = (TextView)itemview.findViewById(R.id.username_ans_entry);
            questionAnsEntry = (TextView)itemview.findViewById(R.id.question_ans_entry);

            upvotesAnsEntry = (TextView)itemview.findViewById(R.id.upvotes_ans_entry);
            downvotesAnsEntry = (TextView)itemview.findViewById(R.id.downvotes_ans_entry);
            commentsAnsEntry = (TextView)itemview.findViewById(R.id.comments_ans_entry);


            // Only the inner clickable layout gets the listener, so taps elsewhere on the row do
            // nothing.
            clickableAnsEntry.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A click while the row has no position (the list is being refreshed) is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            switch (view.getId()){
                case R.id.clickable_ans_entry:{
                    Intent intent=new Intent(mContext,DetailAnswerActivity.class);
                    intent.putExtra("ques_key",quesKey);
                    // The position is read when the tap happens, so the answer key comes from the
                    // list currently held, even after updateData.
                    intent.putExtra("ans_key",data.get(getAdapterPosition()).getKey());
                    intent.putExtra("question",question);

                    // This flag lets startActivity work when mContext is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }break;
            }
        }
    }

    /**
     * Replaces the whole list and rebinds every row, with no per-item change events.
     */
    public void updateData(List<AnswersObject> ans){
        data=ans;
        notifyDataSetChanged();
    }
}
