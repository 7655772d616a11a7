/*
 * Shows a scrolling list that mixes video entries with banner ads, where every fifth position is
 * an ad and the rest are videos. Binding loads each video's thumbnail, fills its text and colours
 * the like button by whether a matching like record exists in the local ObjectBox store. Tapping a
 * row opens VideoDetailActivity with the video's fields as extras. Tapping like, when a user is
 * signed in and no local record exists, has Firebase Realtime Database add one to the stored
 * count; on success it saves a local record and turns the row green. The local store is the shared
 * state: bind reads it, and the like path reads it and writes it.
 */
package com.rentetix.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentetix.App;
import com.rentetix.CustomObjects.VideosObject;
import com.rentetix.DatabaseObjects.LikesDbObject;
import com.rentetix.DatabaseObjects.LikesDbObject_;
import com.rentetix.R;
import com.rentetix.VideoDetailActivity;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    /**
     * The two view types: onCreateViewHolder picks a layout by them, and onBindViewHolder casts
     * the holder and the list item to match.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;
    private final Context mContext;
    private LayoutInflater inflater;
    /**
     * Holds VideosObject and AdView items together. The constructor replaces this empty list with
     * the caller's own list object, so later changes to that list show up here.
     */
    private List<Object> data = new ArrayList<>();
    /**
     * Liked videos recorded on this device, matched by likedEpoch against a video's time epoch;
     * every bind and every like click queries it.
     */
    private Box<LikesDbObject> likesDbBox;
    private BoxStore boxStore;

    public VideosAdapter(Context context, List<Object> data) {
        mContext = context;
        this.data=data;
        inflater = LayoutInflater.from(context);
        boxStore = App.getApp().getBoxStore();
        likesDbBox = boxStore.boxFor(LikesDbObject.class);


    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the view shows no rows.
        if (data != null)
            return data.size();
        else
            return 0;
    }
    @Override
    public int getItemViewType(int position) {
        // The type comes from the position alone: positions 0, 5 and 10 are banners, while 1 to 4
        // and 6 to 9 are videos. A list of 12 items must therefore hold an AdView at 0, 5 and 10,
        // or the casts in onBindViewHolder throw ClassCastException.
        return (position % 5 == 0) ? BANNER_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }


    /**
     * A ViewHolder for a banner {@link AdView} with empty content.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        /**
         * Keeps only the inflated container; onBindViewHolder puts the AdView into it on each
         * bind.
         */
        AdViewHolder(View view) {
            super(view);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Uses the same position rule as getItemViewType, so the holder here is always the kind
        // onCreateViewHolder built for that type.
        switch (getItemViewType(position)) {
            case MENU_ITEM_VIEW_TYPE:
                VideosObject videosObject = (VideosObject) data.get(position);
                MenuItemViewHolder menuHolder = (MenuItemViewHolder) holder;



                // The thumbnail URL is built from the video id; an id "abc" gives
                // .../vi/abc/0.jpg.
                Glide.with(mContext)
                        .load("https://img.youtube.com/vi/"+videosObject.getVideoId()+"/0.jpg")
                        .into(menuHolder.imageVideosEntry);

                menuHolder.nameVideosEntry.setText(videosObject.getVideoName());
               // Likes are kept as a decimal string: setText shows it as it is, and the like path
               // parses it with Integer.parseInt.
               menuHolder.likeNmbrVideosEntry.setText(videosObject.getLikes());
               menuHolder.sourceVideosEntry.setText(videosObject.getSource());

               // Shows the size of the comment list; a null or empty list both show "0", and three
               // comments show "3".
               if (videosObject.getCommentsObjectList()!=null && videosObject.getCommentsObjectList().size()!=0){
                   menuHolder.commentsVideosEntry.setText(""+videosObject.getCommentsObjectList().size());

               }else {
                   menuHolder.commentsVideosEntry.setText("0");
               }

                // Any local record with this video's epoch means it was already liked here, so the
                // row is drawn in the liked greens.
                if (likesDbBox.query().equal(LikesDbObject_.likedEpoch,videosObject.getTimeEpoch()).build().find().size()!=0){

                    menuHolder.likeButtonVideosEntry.setBackgroundColor(Color.parseColor("#388E3C"));
                    menuHolder.likeNmbrVideosEntry.setBackgroundColor(Color.parseColor("#1B5E20"));
                }else {
                    // A video not liked gets videos_entry's colours back, so a recycled holder
                    // does not keep the liked colours.
                    menuHolder.likeButtonVideosEntry.setBackgroundColor(Color.parseColor("#757575"));
                    menuHolder.likeNmbrVideosEntry.setBackgroundColor(Color.parseColor("#424242"));
                }

                break;
            case BANNER_AD_VIEW_TYPE:
                // fall through
            default:
                // The item at a banner position must be an AdView.
                AdViewHolder bannerHolder = (AdViewHolder) holder;
                AdView adView = (AdView) data.get(position);
                ViewGroup adCardView = (ViewGroup) bannerHolder.itemView;
                // Empties the recycled container so it never holds an ad from an earlier position
                // next to the new one.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                // A view can have only one parent, and addView throws IllegalStateException if the
                // AdView is still inside another container, so it is detached first.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                // Add the banner ad to the ad view.
                adCardView.addView(adView);

        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Determine the view type for the current position.
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                // attachToRoot is false because RecyclerView adds the row itself.
                View viewMenuItem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.videos_entry, parent, false);
                return new MenuItemViewHolder(viewMenuItem);
            // Any type other than the menu type gets the ad container.
            default:
                View bannerLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.card_native_express_ad_container, parent, false);
                return new AdViewHolder(bannerLayoutView);
        }

    }


    /**
     * Looks up the row's views once. The row body and the like area share one click handler, which
     * tells them apart by view id.
     */
    class MenuItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private LinearLayout topLayoutVideosEntry;
        private ImageView imageVideosEntry;
        private TextView nameVideosEntry,likeNmbrVideosEntry,timeVideosEntry,commentsVideosEntry,sourceVideosEntry,likeButtonVideosEntry;
        private LinearLayout likeVideosEntry;


        public MenuItemViewHolder(View itemView) {
            super(itemView);

            topLayoutVideosEntry = (LinearLayout)itemView.findViewById(R.id.top_layout_videos_entry);
            imageVideosEntry = (ImageView) itemView.findViewById(R.id.image_videos_entry);
            nameVideosEntry = (TextView) itemView.findViewById(R.id.name_videos_entry);
            likeVideosEntry = (LinearLayout) itemView.findViewById(R.id.like_videos_entry);
            likeNmbrVideosEntry = (TextView) itemView.findViewById(R.id.like_nmbr_videos_entry);
            likeButtonVideosEntry=(TextView)itemView.findViewById(R.id.like_button_videos_entry);
            timeVideosEntry = (TextView) itemView.findViewById(R.id.time_videos_entry);
            commentsVideosEntry = (TextView) itemView.findViewById(R.id.comments_videos_entry);
            sourceVideosEntry=(TextView)itemView.findViewById(R.id.source_videos_entry);


            topLayoutVideosEntry.setOnClickListener(this);
            likeVideosEntry.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reads the item at the holder's current adapter position so that a click after items
            // move still maps to the right video; a click while the row has no position is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            // Casting to VideosObject holds because only menu rows have these listeners, and they
            // sit at positions that are not multiples of five.
            final VideosObject videosObject =  (VideosObject) data.get(getAdapterPosition());
            switch (view.getId()){
                case R.id.top_layout_videos_entry:
                    Intent intent = new Intent(mContext,VideoDetailActivity.class);
                    intent.putExtra("video_id",videosObject.getVideoId());
                    intent.putExtra("video_name",videosObject.getVideoName());
                    intent.putExtra("video_likes",videosObject.getLikes());
                    intent.putExtra("video_source",videosObject.getSource());
                    intent.putExtra("video_time_epoch",videosObject.getTimeEpoch());
                    Bundle bundle = new Bundle();
                    // The cast needs the comment list object to be Serializable, or it throws
                    // ClassCastException; a null list passes through.
                    bundle.putSerializable("video_comments_list", (Serializable) videosObject.getCommentsObjectList());
                    intent.putExtra("video_comments_bundle",bundle);
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK, and mContext may be such a context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    break;

                case R.id.like_videos_entry:


                    // Signed-out users get only a toast; nothing is written to the server or to
                    // the local store.
                    if (FirebaseAuth.getInstance().getCurrentUser() == null){
                        Toast.makeText(mContext, "Please login to like this article", Toast.LENGTH_SHORT).show();
                    }else {

                        // If a local record already exists, the click does nothing, so this device
                        // counts at most one like per video.
                        if (likesDbBox.query().equal(LikesDbObject_.likedEpoch,videosObject.getTimeEpoch()).build().find().size()==0){
                            // The server adds one to its own count, so likes from other users
                            // since loading are kept.
                            FirebaseDatabase.getInstance().getReference("news/videos/"+videosObject.getTimeEpoch()+"/likes").setValue(ServerValue.increment(1)).addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    // The local record is written only after the server accepts
                                    // the increment, so a failed write leaves the video still
                                    // likeable.
                                    likesDbBox.put(new LikesDbObject(videosObject.getTimeEpoch()));

                                    // These lookups search the clicked like layout and its
                                    // children, so the count and button views must sit inside
                                    // like_videos_entry.
                                    TextView textView = view.findViewById(R.id.like_nmbr_videos_entry);
                                    TextView likeButton = view.findViewById(R.id.like_button_videos_entry);

                                    likeButton.setBackgroundColor(Color.parseColor("#388E3C"));
                                    textView.setBackgroundColor(Color.parseColor("#1B5E20"));
                                    // The video's own count grows too, so a re-bind shows the
                                    // new number.
                                    videosObject.setLikes(""+(Integer.parseInt(videosObject.getLikes())+1));
                                    textView.setText(videosObject.getLikes());

                                }
                            });


                        }

                    }




                    break;


            }
        }
    }


    /**
     * A second row holder wired to the detail-style ids such as top_layout_questions_entry and
     * like_video_detail. Each time it needs the video it reads data.get(getAdapterPosition())
     * again, with no check for NO_POSITION.
     */
    class VideosViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
                private LinearLayout topLayoutVideosEntry;
                private ImageView imageVideosEntry;
        private TextView nameVideosEntry,likeNmbrVideosEntry,timeVideosEntry,commentsVideosEntry,sourceVideosEntry,likeButtonVideosEntry;
        private LinearLayout likeVideosEntry;




        public VideosViewHolder(View itemView) {
            super(itemView);

            topLayoutVideosEntry = (LinearLayout)itemView.findViewById(R.id.top_layout_questions_entry);
            imageVideosEntry = (ImageView) itemView.findViewById(R.id.image_small_news_item);
            nameVideosEntry = (TextView) itemView.findViewById(R.id.name_vid_detail);
            likeVideosEntry = (LinearLayout) itemView.findViewById(R.id.like_video_detail);
            likeNmbrVideosEntry = (TextView) itemView.findViewById(R.id.like_nmbr_video_detail);
            likeButtonVideosEntry=(TextView)itemView.findViewById(R.id.like_button_video_detail);
            timeVideosEntry = (TextView) itemView.findViewById(R.id.time_video_detail);
            commentsVideosEntry = (TextView) itemView.findViewById(R.id.comments_videos_entry);
            sourceVideosEntry=(TextView)itemView.findViewById(R.id.source_video_detail);


                    topLayoutVideosEntry.setOnClickListener(this);
            likeVideosEntry.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Dispatches on the ids looked up in the constructor; any other id is ignored.
            switch (view.getId()){
                case R.id.top_layout_questions_entry:
                    Intent intent = new Intent(mContext,VideoDetailActivity.class);
                    intent.putExtra("video_id",((VideosObject)data.get(getAdapterPosition())).getVideoId());
                    intent.putExtra("video_name",((VideosObject)data.get(getAdapterPosition())).getVideoName());
                    intent.putExtra("video_likes",((VideosObject)data.get(getAdapterPosition())).getLikes());
                    intent.putExtra("video_source",((VideosObject)data.get(getAdapterPosition())).getSource());
                    intent.putExtra("video_time_epoch",((VideosObject)data.get(getAdapterPosition())).getTimeEpoch());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("video_comments_list", (Serializable) ((VideosObject)data.get(getAdapterPosition())).getCommentsObjectList());
                    intent.putExtra("video_comments_bundle",bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    break;

                case R.id.like_video_detail:


                    if (FirebaseAuth.getInstance().getCurrentUser() == null){
                        Toast.makeText(mContext, "Please login to like this article", Toast.LENGTH_SHORT).show();
                    }else {

                        if (likesDbBox.query().equal(LikesDbObject_.likedEpoch,((VideosObject) data.get(getAdapterPosition())).getTimeEpoch()).build().find().size()==0){
                            // Writes an absolute number, the loaded count plus one: a video loaded
                            // with "12" sets the server value to 13, whatever the server held at
                            // that moment.
                            FirebaseDatabase.getInstance().getReference("news/videos/"+((VideosObject) data.get(getAdapterPosition())).getTimeEpoch()+"/likes").setValue(Integer.parseInt(((VideosObject) data.get(getAdapterPosition())).getLikes())+1).addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    // The position is read again when the callback runs, so the
                                    // record uses whatever item the holder shows at that time.
                                    likesDbBox.put(new LikesDbObject(((VideosObject) data.get(getAdapterPosition())).getTimeEpoch()));

                                    TextView textView = view.findViewById(R.id.like_nmbr_video_detail);
                                    TextView likeButton = view.findViewById(R.id.like_button_video_detail);

                                    likeButton.setBackgroundColor(Color.parseColor("#388E3C"));
                                    textView.setBackgroundColor(Color.parseColor("#1B5E20"));
                                    // The label shows the loaded count plus one, while the list
                                    // item's own likes string stays as it was.
                                    textView.setText(""+(Integer.parseInt(((VideosObject) data.get(getAdapterPosition())).getLikes())+1));

                                }
                            });


                        }

                    }




                    break;


            }
        }
    }




}
