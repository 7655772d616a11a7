/*
 * Lists questions, with each row showing the asker's picture, username and question text from a
 * QnAnsObject. Tapping a row's layout starts AnswersActivity. It passes that question's key,
 * username, image, epoch and question as intent extras, read from the entry at the row's current
 * position.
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

import com.rentetix.AnswersActivity;
import com.rentetix.CustomObjects.QnAnsObject;
import com.rentetix.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class QnAnsAdapter extends RecyclerView.Adapter<QnAnsAdapter.QnAnsViewHolder> {

    /**
     * Created once from the constructor's context and reused for every row that is inflated.
     */
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * The empty list set here is replaced in the constructor by the caller's list, which the
     * adapter then reads directly without copying.
     */
    private List<QnAnsObject> data = new ArrayList<>();

    public QnAnsAdapter(Context context, List<QnAnsObject> list) {
        this.mContext = context;
        this.data = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final QnAnsViewHolder holder, int position) {
        // Glide puts the profile picture into the circular image view. Loading into the same view
        // replaces any request left over from the row's previous position.
        Glide.with(mContext).load(data.get(position).getDpImage()).into(holder.displayPicQuestionsEntry);
        holder.usernameQuestionsEntry.setText(data.get(position).getUsername());
        holder.questionQuestionsEntry.setText(data.get(position).getQuestion());
    }

    @NonNull
    @Override
    public QnAnsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.questions_entry, parent, false);
        QnAnsViewHolder myViewHolder = new QnAnsViewHolder(view);
        return myViewHolder;
    }


    /**
     * Row holder that looks up its views once per inflated row and uses the whole questions layout
     * as its single click target.
     */
    class QnAnsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CircleImageView displayPicQuestionsEntry;
        private TextView usernameQuestionsEntry;
        private TextView questionQuestionsEntry;
        private RelativeLayout questionsLayout;

        public QnAnsViewHolder(View itemView) {
            super(itemView);

            questionsLayout = (RelativeLayout) itemView.findViewById(R.id.questions_layout);
            displayPicQuestionsEntry = (CircleImageView) itemView.findViewById(R.id.display_pic_questions_entry);
            usernameQuestionsEntry = (TextView) itemView.findViewById(R.id.username_questions_entry);
            questionQuestionsEntry = (TextView) itemView.findViewById(R.id.question_questions_entry);

            questionsLayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // A click while the row has no position (the list is being refreshed) is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            switch (v.getId()) {
                case R.id.questions_layout:
                    // Every extra is read from the list at the row's position at click time, so
                    // all five describe the entry the row currently shows.
                    Intent intent = new Intent(mContext, AnswersActivity.class);
                    intent.putExtra("key", data.get(getAdapterPosition()).getKey());
                    intent.putExtra("username",data.get(getAdapterPosition()).getUsername());
                    intent.putExtra("image",data.get(getAdapterPosition()).getDpImage());
                    intent.putExtra("epoch",data.get(getAdapterPosition()).getEpoch());
                    intent.putExtra("question",data.get(getAdapterPosition()).getQuestion());

                    mContext.startActivity(intent);
                    break;
            }
        }
    }
}
