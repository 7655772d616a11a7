/*
 * Feeds a RecyclerView from one list that mixes news articles with banner AdViews, with an ad at
 * every fifth position starting at 0. Binding fills the title, body, relative time, source, like
 * count and comment count, shows the image only when a shared preference allows it, and colours
 * the like controls from the local ObjectBox record of liked articles. Tapping a row adds one to
 * the server view count under <newsOrStocks>/articles/<timeEpoch> and opens DetailsActivity.
 * Tapping the like area needs a signed-in Firebase user and an article not yet liked on this
 * device. It then adds one to the server like count and, once that write succeeds, records the
 * like locally and updates the row. dataRefreshed swaps the list and the root path together.
 */
package com.rentetix.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentetix.App;
import com.rentetix.Config;
import com.rentetix.CustomObjects.NewsObject;
import com.rentetix.DatabaseObjects.LikesDbObject;
import com.rentetix.DatabaseObjects.LikesDbObject_;
import com.rentetix.DatabaseObjects.SavedDbObject;
import com.rentetix.DetailsActivity;
import com.rentetix.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int MENU_ITEM_VIEW_TYPE = 0;

    private static final int BANNER_AD_VIEW_TYPE = 1;

    private final Context context;

    /**
     * Not final, because dataRefreshed replaces it. It may be null, and getItemCount then reports
     * zero rows. The ad-position rule from getItemViewType applies to whatever list is current.
     */
    private List<Object> recyclerViewItems;

    private LayoutInflater inflater;
    /**
     * Root path of the Firebase references used on click, and also passed to DetailsActivity.
     * After the two-argument constructor it stays null until dataRefreshed sets it.
     */
    private String newsOrStocks;

    /**
     * Context used to start DetailsActivity, show toasts, read SHARED_PREF and load images with
     * Glide.
     */
    private final Context mContext;

    private BoxStore boxStore;

    /**
     * Holds one LikesDbObject per article liked on this device, matched by likedEpoch against the
     * article's time epoch. Both the like click and binding query it.
     */
    private Box<LikesDbObject> likesDbBox;

    private Box<SavedDbObject> savedDbBox;

    /**
     * Both constructors open their boxes from the application's shared BoxStore, so App must be
     * set up before any adapter is built.
     */
    public NewsAdapter(Context context, List<Object> recyclerViewItems) {
        super();
        this.context = context;
        this.recyclerViewItems = recyclerViewItems;

        mContext = context;
        inflater = LayoutInflater.from(context);

        boxStore = App.getApp().getBoxStore();
        likesDbBox = boxStore.boxFor(LikesDbObject.class);
        savedDbBox = boxStore.boxFor(SavedDbObject.class);
    }

    public NewsAdapter(Context context, List<Object> recyclerViewItems, String newsOrStocks) {
        super();
        this.context = context;
        this.recyclerViewItems = recyclerViewItems;
        this.newsOrStocks = newsOrStocks;

        mContext = context;
        inflater = LayoutInflater.from(context);

        boxStore = App.getApp().getBoxStore();
        likesDbBox = boxStore.boxFor(LikesDbObject.class);
        savedDbBox = boxStore.boxFor(SavedDbObject.class);
    }

    /**
     * Sets the path and the list together, then redraws every row. Row types are recomputed from
     * position, so the new list must follow the same ad layout.
     */
    public void dataRefreshed(List<Object> recyclerViewItems, String newsOrStocks) {
        this.newsOrStocks = newsOrStocks;
        this.recyclerViewItems = recyclerViewItems;
        this.notifyDataSetChanged();
    }

    /**
     * Holds the views of one news row and handles taps on the whole row and on the like area.
     */
    class MenuItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // Views
        private RelativeLayout topSmallNewsItem;
        private TextView titleSmallNewsItem;
        private TextView bodySmallNewsItem;
        private TextView timeSmallNewsItem;
        private TextView sourceSmallNewsItem;
        private TextView likeNmbrSmallNewsItem;
        private TextView likeButtonSmallNewsItem;
        private TextView commentsSmallNewsItem;
        private ImageView imageSmallNewsItem;
        private LinearLayout likeSmallNewsItem;

        public MenuItemViewHolder(View itemView) {
            super(itemView);

            topSmallNewsItem = (RelativeLayout) itemView.findViewById(R.id.top_small_news_item);
            titleSmallNewsItem = (TextView) itemView.findViewById(R.id.title_small_news_item);
            bodySmallNewsItem = (TextView) itemView.findViewById(R.id.body_small_news_item);
            timeSmallNewsItem = (TextView) itemView.findViewById(R.id.time_small_news_item);
            sourceSmallNewsItem = (TextView) itemView.findViewById(R.id.source_small_news_item);
            likeNmbrSmallNewsItem = (TextView) itemView.findViewById(R.id.like_nmbr_small_news_item);
            likeButtonSmallNewsItem = (TextView) itemView.findViewById(R.id.like_button_small_news_item);
            commentsSmallNewsItem = (TextView) itemView.findViewById(R.id.comments_small_news_item);
            imageSmallNewsItem = (ImageView) itemView.findViewById(R.id.image_small_news_item);
            likeSmallNewsItem = (LinearLayout) itemView.findViewById(R.id.like_small_news_item);

            // Only the row body and the like area get this listener; the other views pass their
            // clicks to their parents.
            topSmallNewsItem.setOnClickListener(this);
            likeSmallNewsItem.setOnClickListener(this);

        }



        @Override
        public void onClick(View v) {

            // A click that lands while the row has no position (the list is being refreshed or
            // the row animated out) is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            // The article is read once, before branching. The success callback below then uses
            // this same object even if the position changes while the write is pending.
            final NewsObject newsObject = (NewsObject) recyclerViewItems.get(getAdapterPosition());

            if (v.getId() == R.id.top_small_news_item) {

                // Views are counted under the article's time epoch, which serves as its key. The
                // server adds one to its own count, so views from other clients are kept.
                FirebaseDatabase.getInstance().getReference(newsOrStocks).child("articles").child(newsObject.getTimeEpoch()).child("views").setValue(ServerValue.increment(1));
                // DetailsActivity receives the article as the single_news extra and the root path
                // as news_or_stocks.
                Intent intent = new Intent(mContext, DetailsActivity.class);
                intent.putExtra("single_news", newsObject);
                intent.putExtra("news_or_stocks", newsOrStocks);
                // Needed because mContext may not be an Activity, and starting an activity from a
                // non-Activity context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            } else if (v.getId() == R.id.like_small_news_item) {

                // With no signed-in user, the toast explains why and nothing is written.
                if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                    Toast.makeText(NewsAdapter.this.mContext, "Please login to like this article", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The like goes ahead only when no local record exists for this article's epoch.
                // Otherwise the tap does nothing, so each device adds at most one like per
                // article.
                if (likesDbBox.query().equal(LikesDbObject_.likedEpoch, newsObject.getTimeEpoch()).build().find().size() == 0) {

                    // The success listener runs only when the server write succeeds. If it fails,
                    // no local record is stored and the colours stay as they were, so a later tap
                    // tries again.
                    FirebaseDatabase.getInstance().getReference(newsOrStocks).child("articles").child(newsObject.getTimeEpoch()).child("likes").setValue(ServerValue.increment(1)).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            // Storing the record makes later binds of this article use the liked
                            // colours.
                            likesDbBox.put(new LikesDbObject(newsObject.getTimeEpoch()));
                            // v is the like_small_news_item layout, and findViewById searches v
                            // and its descendants. The count and button views must therefore sit
                            // inside that layout.
                            TextView likeNmbr = (TextView) v.findViewById(R.id.like_nmbr_small_news_item);
                            TextView likeButton = (TextView) v.findViewById(R.id.like_button_small_news_item);
                            likeButton.setBackgroundColor(Color.parseColor("#388E3C"));
                            likeNmbr.setBackgroundColor(Color.parseColor("#1B5E20"));
                            // The article's own count grows too, so a re-bind shows the new
                            // number.
                            newsObject.setLikes("" + (Integer.parseInt(newsObject.getLikes()) + 1));
                            likeNmbr.setText(newsObject.getLikes());
                        }
                    });

                }

            }

        }
    }

    class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // Views
        private RelativeLayout topSmallNewsItem;
        private TextView titleSmallNewsItem;
        private TextView bodySmallNewsItem;
        private TextView timeSmallNewsItem;
        private TextView sourceSmallNewsItem;
        private TextView likeNmbrSmallNewsItem;
        private TextView likeButtonSmallNewsItem;
        private TextView commentsSmallNewsItem;
        private ImageView imageSmallNewsItem;
        private LinearLayout likeSmallNewsItem;

        public NewsViewHolder(View itemView) {
            super(itemView);

            topSmallNewsItem = (RelativeLayout) itemView.findViewById(R.id.top_progress_bar);
            titleSmallNewsItem = (TextView) itemView.findViewById(R.id.title_saved_details);
            bodySmallNewsItem = (TextView) itemView.findViewById(R.id.body_small_news_item);
            timeSmallNewsItem = (TextView) itemView.findViewById(R.id.time_saved_details);
            sourceSmallNewsItem = (TextView) itemView.findViewById(R.id.source_saved_details);
            likeNmbrSmallNewsItem = (TextView) itemView.findViewById(R.id.like_nmbr_news_details);
            likeButtonSmallNewsItem = (TextView) itemView.findViewById(R.id.like_button_news_details);
            commentsSmallNewsItem = (TextView) itemView.findViewById(R.id.comments_small_news_item);
            imageSmallNewsItem = (ImageView) itemView.findViewById(R.id.image_load_switch);
            likeSmallNewsItem = (LinearLayout) itemView.findViewById(R.id.like_nmbr_videos_entry);

            topSmallNewsItem.setOnClickListener(this);
            likeSmallNewsItem.setOnClickListener(this);

        }



        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.top_progress_bar) {

                FirebaseDatabase.getInstance().getReference(newsOrStocks + "/articles/" + ((NewsObject) recyclerViewItems.get(getAdapterPosition())).getTimeEpoch() + "/views").setValue(Integer.parseInt(((NewsObject) recyclerViewItems.get(getAdapterPosition())).getViews()) + 1);
                Intent intent = new Intent(mContext, DetailsActivity.class);
                intent.putExtra("single_news", ((Parcelable) recyclerViewItems.get(getAdapterPosition())));
                intent.putExtra("news_or_stocks", newsOrStocks);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            } else if (v.getId() == R.id.like_nmbr_videos_entry) {

                if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                    Toast.makeText(NewsAdapter.this.mContext, "Please login to like this article", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (likesDbBox.query().equal(LikesDbObject_.likedEpoch, ((NewsObject) recyclerViewItems.get(getAdapterPosition())).getTimeEpoch()).build().find().size() == 0) {

                    FirebaseDatabase.getInstance().getReference(newsOrStocks + "/articles/" + ((NewsObject) recyclerViewItems.get(getAdapterPosition())).getTimeEpoch() + "/likes").setValue(Integer.parseInt(((NewsObject) recyclerViewItems.get(getAdapterPosition())).getLikes()) + 1).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            likesDbBox.put(new LikesDbObject(((NewsObject) recyclerViewItems.get(getAdapterPosition())).getTimeEpoch()));
                            TextView likeNmbr = (TextView) v.findViewById(R.id.like_nmbr_news_details);
                            TextView likeButton = (TextView) v.findViewById(R.id.like_button_news_details);
                            likeButton.setBackgroundColor(Color.parseColor("#388E3C"));
                            likeNmbr.setBackgroundColor(Color.parseColor("#1B5E20"));
                            likeNmbr.setText("" + (Integer.parseInt(((NewsObject) recyclerViewItems.get(getAdapterPosition())).getLikes()) + 1));
                        }
                    });

                }

            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 5 and 10 give the ad type, and 1–4 and 6–9 give the news type. The list
        // must place its AdViews at exactly these indexes.
        return (position % 5 == 0) ? BANNER_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives and
        // filled later through dataRefreshed.
        if (recyclerViewItems != null)
            return recyclerViewItems.size();
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // To get holder type based on the position
        int viewType = getItemViewType(position);

        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:

                final MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
                // Only news rows reach this case, so the item here is a NewsObject, given the list
                // layout rule.
                NewsObject menuItem = (NewsObject) recyclerViewItems.get(position);

                // Images show only when the preference is set, and the default is off. A recycled
                // holder that hid its image shows it again once images are enabled.
                if (mContext.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE).getBoolean("isImageEnabled", false)) {
                    menuItemHolder.imageSmallNewsItem.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(menuItem.getImage()).into(menuItemHolder.imageSmallNewsItem);
                } else
                    menuItemHolder.imageSmallNewsItem.setVisibility(View.GONE);

                menuItemHolder.titleSmallNewsItem.setText(menuItem.getTitle());
                menuItemHolder.bodySmallNewsItem.setText(menuItem.getBody());
                // The time view shows Config.convEpochToDuration's text for the article's epoch.
                menuItemHolder.timeSmallNewsItem.setText(Config.convEpochToDuration(menuItem.getTimeEpoch()));
                menuItemHolder.sourceSmallNewsItem.setText(menuItem.getSource());
                menuItemHolder.likeNmbrSmallNewsItem.setText(menuItem.getLikes());
                // A null or empty comments list shows "0"; otherwise the list size is shown, so
                // three comments give "3".
                if (menuItem.getCommentsObjectList() != null && menuItem.getCommentsObjectList().size() != 0)
                    menuItemHolder.commentsSmallNewsItem.setText(menuItem.getCommentsObjectList().size() + "");
                else
                    menuItemHolder.commentsSmallNewsItem.setText("0");

                // Highlights rows already liked on this device; any other row gets news_entry's
                // colours back, so a recycled holder does not keep the liked colours.
                if (likesDbBox.query().equal(LikesDbObject_.likedEpoch, menuItem.getTimeEpoch()).build().find().size() != 0) {
                    menuItemHolder.likeButtonSmallNewsItem.setBackgroundColor(Color.parseColor("#388E3C"));
                    menuItemHolder.likeNmbrSmallNewsItem.setBackgroundColor(Color.parseColor("#1B5E20"));
                } else {
                    menuItemHolder.likeButtonSmallNewsItem.setBackgroundColor(Color.parseColor("#757575"));
                    menuItemHolder.likeNmbrSmallNewsItem.setBackgroundColor(Color.parseColor("#424242"));
                }

                break;


            case BANNER_AD_VIEW_TYPE:
                // fall through
            default:
                AdViewHolder adHolder = (AdViewHolder) holder;
                // An item at an ad position must be an AdView, or this cast throws.
                AdView adView = (AdView) recyclerViewItems.get(position);
                ViewGroup adCardView = (ViewGroup) adHolder.itemView;
                // The AdViewHolder recycled by the RecyclerView may be a different
                // instance than the one used previously for this position. Clear the
                // AdViewHolder of any subviews in case it has a different
                // AdView associated with it, and make sure the AdView for this position doesn't
                // already have a parent of a different recycled AdViewHolder.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                // Add the banner ad to the ad view.
                adCardView.addView(adView);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {

            case MENU_ITEM_VIEW_TYPE:

                // The news_entry layout must contain every id the holder looks up, including the
                // row and like containers that get click listeners.
                View view2 = inflater.inflate(R.layout.news_entry, parent, false);
                viewHolder = new MenuItemViewHolder(view2);
                break;

            case BANNER_AD_VIEW_TYPE:
                // fall through
            default:
                // Every view type other than the news type gets the ad container, which
                // onBindViewHolder fills with the position's AdView.
                View bannerLayoutView = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.card_native_express_ad_container,
                        parent, false);
                viewHolder = new AdViewHolder(bannerLayoutView);
        }
        return viewHolder;
    }


}
