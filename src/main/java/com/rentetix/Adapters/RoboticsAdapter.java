/*
 * Shows a RecyclerView list that mixes banner ads and MagzinesObject robotics items. The row kind
 * comes from the position alone: a multiple of five is an ad and anything else is an item. So the
 * caller's list must already hold an AdView at each of those positions and an item elsewhere. Rows
 * are inflated in onCreateViewHolder and filled in onBindViewHolder. Item rows react to clicks
 * themselves: one adds to the item's view count in the Realtime Database and opens the link in a
 * Custom Tab, and another shares the link through a chooser.
 */
package com.rentetix.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentetix.CustomObjects.MagzinesObject;
import com.rentetix.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

import java.util.List;

/**
 * Adapter listing robotics items, with a banner ad on every fifth row
 */

public class RoboticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes used by getItemViewType, onCreateViewHolder and onBindViewHolder. For any
     * other code, creation falls back to an item row while binding treats it as an ad.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;
    /**
     * Stored as the caller's own list, not a copy, and mixes AdView and MagzinesObject entries.
     */
    private final List<Object> recyclerViewItems;
    /**
     * Used to start the Custom Tab and the share chooser, and as the Glide context for images.
     */
    private final Context context;

    /**
     * Constructor
     */
    public RoboticsAdapter(Context context, List<Object> recyclerViewItems) {
        this.context = context;
        this.recyclerViewItems = recyclerViewItems;
    }

    @Override
    public int getItemCount() {
        // Ads are counted as rows. Eleven entries give rows 0 to 10, and three of them (0, 5 and
        // 10) are ads.
        return recyclerViewItems.size();
    }

    /**
     * Function to distinguish the view containing the advertisements
     */
    @Override
    public int getItemViewType(int position) {
        // Position 5 gives a remainder of 0 and so a banner, while position 8 gives 3 and so an
        // item. Row 0 is always an ad when the list is not empty.
        return (position % 5 == 0) ? BANNER_AD_VIEW_TYPE: MENU_ITEM_VIEW_TYPE;
    }

    /**
     * Holder for an item row. It finds its child views once per inflated row and listens for
     * clicks on four of them.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout topLayoutVideosEntry;
        private LinearLayout likeVideosEntry;
        private ImageView imageVideosEntry;
        private TextView nameVideosEntry;
        private TextView likeNmbrVideosEntry;
        private TextView likeButtonVideosEntry;
        private ImageView timeVideosEntry;
        private TextView commentsVideosEntry;
        private TextView sourceVideosEntry;
        private TextView authorName;

        MenuItemViewHolder(View view) {
            super(view);
            topLayoutVideosEntry = (LinearLayout) itemView.findViewById(R.id.top_layout_videos_entry);
            imageVideosEntry = (ImageView) itemView.findViewById(R.id.image_videos_entry);
            nameVideosEntry = (TextView) itemView.findViewById(R.id.name_videos_entry);
            likeVideosEntry = (LinearLayout) itemView.findViewById(R.id.like_videos_entry);
            likeNmbrVideosEntry = (TextView) itemView.findViewById(R.id.like_nmbr_videos_entry);
            likeButtonVideosEntry = (TextView) itemView.findViewById(R.id.like_button_videos_entry);
            timeVideosEntry = (ImageView) itemView.findViewById(R.id.time_videos_entry);
            commentsVideosEntry = (TextView) itemView.findViewById(R.id.comments_videos_entry);
            sourceVideosEntry = (TextView) itemView.findViewById(R.id.source_videos_entry);
            authorName = (TextView) itemView.findViewById(R.id.author_name);
            // The top layout and the like layout send clicks here too. onClick has no case for
            // their ids, so a click on them only fetches the item and logs.
            topLayoutVideosEntry.setOnClickListener(this);
            likeVideosEntry.setOnClickListener(this);
            likeButtonVideosEntry.setOnClickListener(this);
            timeVideosEntry.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A click while the row has no position (the list is being refreshed) is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            // The position is taken at click time so the item matches where the row is now. The
            // cast holds because this holder is only bound at positions that are not multiples of
            // five.
            MagzinesObject magzinesObject = (MagzinesObject) recyclerViewItems.get(getAdapterPosition());
            Log.d("click", "Item Clicked");
            switch (v.getId()) {
                case R.id.like_button_videos_entry:
                    // getViews holds the count as text; a value that is not a whole number makes
                    // parseInt throw. The count logged is bumped by one, e.g. "41" is logged
                    // as 42.
                    int views = Integer.parseInt(magzinesObject.getViews()) + 1;
                    Log.d("click", "Item Clicked Product Adapter" + views);
                    FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                    // Counts under the "product/list" node keyed by the item's key; the server
                    // adds one to its own count, so clicks from other clients are kept.
                    DatabaseReference databaseReference = firebaseDatabase.getReference("product/list").child(magzinesObject.getKey()).child("views");
                    databaseReference.setValue(ServerValue.increment(1));
                    Log.d("Data", "Data Updated");

                    // Opens the item's URL in a Custom Tab with the page title shown and the
                    // address bar hidden while scrolling.
                    String url = magzinesObject.getUrl();
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder()
                            .setShowTitle(true);
                    builder.enableUrlBarHiding();
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.launchUrl(context, Uri.parse(url));
                    break;
                case R.id.time_videos_entry:
                    String url2 = magzinesObject.getUrl();
                    // Builds a plain-text ACTION_SEND with a fixed prefix line before the link and
                    // a fixed subject. Wrapping it in createChooser shows the app picker on each
                    // share.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    String shareBody = "Share the Link..\n" + url2;
                    String shareSubject = "Check out AI Today";
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    context.startActivity(Intent.createChooser(shareIntent, "Share via"));
                    break;
            }

        }
    }

    /**
     * View Holder for a banner ad
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        /**
         * Has no view lookups, because its item view is itself the container that receives the
         * AdView in onBindViewHolder.
         */
        AdViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Displaying the ads and robotics items to each row
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        // Any non-item type is bound as an ad, which in practice is every position that is a
        // multiple of five.
        if (viewType != MENU_ITEM_VIEW_TYPE) { //Handling an advertisement
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            AdView adView = (AdView) recyclerViewItems.get(position);
            ViewGroup adCardView = (ViewGroup) adViewHolder.itemView;
            // A recycled holder may still contain the ad from another position, so it is cleared
            // first.
            if (adCardView.getChildCount() > 0) {
                adCardView.removeAllViews();
            }
            // A View can belong to only one parent, and addView throws if the AdView is still
            // inside another container, so it is removed from that parent first.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adCardView.addView(adView);
            // Returning here keeps the item-binding code below from casting an ad holder.
            return;
        }
        MenuItemViewHolder menuItemViewHolder = (MenuItemViewHolder) holder;
        MagzinesObject videoObject = (MagzinesObject) recyclerViewItems.get(position);
        // The author fills the name view, the title fills the view named authorName, and the view
        // count is shown as the item's raw text.
        menuItemViewHolder.nameVideosEntry.setText(videoObject.getAuthor());
        menuItemViewHolder.likeNmbrVideosEntry.setText(videoObject.getViews());
        menuItemViewHolder.sourceVideosEntry.setText(videoObject.getSource());
        menuItemViewHolder.sourceVideosEntry.setText(videoObject.getSource());
        menuItemViewHolder.authorName.setText(videoObject.getTittle());
        // Loads with the adapter's context. Glide replaces an earlier request on the same
        // ImageView, so a recycled row drops the image from its old position.
        Glide.with(context).load(videoObject.getImage())
                .into(menuItemViewHolder.imageVideosEntry);

    }


    /**
     * Function to customize the view according to the view type
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // The item case falls into default, so the book layout is inflated for the item code
            // and for any unknown code. The banner case after default is still reached by its
            // label.
            case MENU_ITEM_VIEW_TYPE:
                // Fall through.
            default:
                View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.book_custom_adapter, parent, false);
                return new MenuItemViewHolder(menuItemLayoutView);

            case BANNER_AD_VIEW_TYPE:
                // The ad container is inflated empty, and the AdView is added to it when the row
                // is bound.
                View bannerLayoutView = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.card_native_express_ad_container,
                        parent, false);
                return new AdViewHolder(bannerLayoutView);
        }
    }
}
