/*
 * Feeds a RecyclerView from one list that mixes magazine entries with banner AdViews, with an ad
 * at every fifth position starting at 0. Each entry row shows the author, title, view count,
 * source and a cover image loaded with Glide. The entry row's like button adds one to
 * library/magazine/<key>/views on the server and then opens the magazine's URL in a Custom Tab.
 * Its share icon sends the URL through a share chooser. The holders read their item from the same
 * list the adapter binds from, using the row's current adapter position, so the list must not
 * change shape between a bind and a click.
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
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

import java.util.List;

public class MagzinesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final int MENU_ITEM_VIEW_TYPE = 0;

    private static final int BANNER_AD_VIEW_TYPE = 1;

    /**
     * Used to load images with Glide, to launch the Custom Tab and to start the share chooser.
     */
    private final Context context;

    /**
     * Items at positions 0, 5, 10, … must be AdView instances and every other item a
     * MagzinesObject, because binding and clicks cast by position. The reference is stored as
     * given, so later changes to the caller's list show up here.
     */
    private final List<Object> recyclerViewItems;

    public MagzinesAdapter(Context context, List<Object> recyclerViewItems) {
        super();
        this.context = context;
        this.recyclerViewItems = recyclerViewItems;
    }

    /**
     * Holds the views of one magazine row and handles its clicks itself, so the click code can
     * look up the row's item by adapter position.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private LinearLayout topLayoutVideosEntry;
        private ImageView imageVideosEntry;
        private TextView nameVideosEntry;
        private LinearLayout likeVideosEntry;
        private TextView likeNmbrVideosEntry;
        private TextView likeButtonVideosEntry;
        private ImageView timeVideosEntry;
        private TextView commentsVideosEntry;
        private TextView sourceVideosEntry;
        private TextView authorName;

        MenuItemViewHolder(View view) {
            super(view);

            topLayoutVideosEntry = (LinearLayout)itemView.findViewById(R.id.top_layout_videos_entry);
            imageVideosEntry = (ImageView) itemView.findViewById(R.id.image_videos_entry);
            nameVideosEntry = (TextView) itemView.findViewById(R.id.name_videos_entry);
            likeVideosEntry = (LinearLayout)itemView.findViewById(R.id.like_videos_entry);
            likeNmbrVideosEntry = (TextView) itemView.findViewById(R.id.like_nmbr_videos_entry);
            likeButtonVideosEntry = (TextView) itemView.findViewById(R.id.like_button_videos_entry) ;
            timeVideosEntry = (ImageView) itemView.findViewById(R.id.time_videos_entry);
            commentsVideosEntry = (TextView) itemView.findViewById(R.id.comments_videos_entry);
            sourceVideosEntry = (TextView) itemView.findViewById(R.id.source_videos_entry);
            authorName = (TextView) itemView.findViewById(R.id.author_name);

            // Four views report to onClick, but the switch acts only on the like button and the
            // share icon; clicks on the other two only reach the log line.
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
            Log.d("click", "Item Clicked");

            switch (v.getId()){

                case R.id.like_button_videos_entry:

                    // Only entry rows have this holder, so the item at this position is a
                    // MagzinesObject, given the list layout rule above.
                    MagzinesObject magzinesObject = (MagzinesObject) recyclerViewItems.get(getAdapterPosition());
                    // getViews() must be a numeric string, or parseInt throws before the server
                    // write and the Custom Tab run. For example, "41" gives 42, and that value is
                    // only logged.
                    int views = Integer.parseInt(magzinesObject.getViews()) +1;
                    Log.d("click", "Item Clicked Product Adapter" + views);
                    // The server adds one to its own count, so clicks from other clients are
                    // kept. The list item itself keeps its old count.
                    FirebaseDatabase.getInstance().getReference("library/magazine").child(magzinesObject.getKey()).child("views").setValue(ServerValue.increment(1));
                    Log.d("Data","Data Updated");

                            // The tab opens as soon as the write is issued, without waiting for it
                            // to finish. It shows the page title and hides its URL bar as the page
                            // scrolls.
                            String url = magzinesObject.getUrl();
                            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder().setShowTitle(true);
                            builder.enableUrlBarHiding();
                            CustomTabsIntent customTabsIntent= builder.build();
                            customTabsIntent.launchUrl(context, Uri.parse(url));
                    break;

                case R.id.time_videos_entry:
                    // The share icon reads the same row item as the like button, again by current
                    // adapter position.
                    MagzinesObject sharedMagzinesObject = (MagzinesObject) recyclerViewItems.get(getAdapterPosition());
                    String url1 = sharedMagzinesObject.getUrl();


                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // The shared text is a fixed prompt, a newline, and then the item's URL; the
                    // subject line is fixed.
                    String shareBodyText = "Share the Link.."+"\n" + url1;
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check out AI Today");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
                    // The chooser asks which app to use on each share, rather than reusing a
                    // default.
                    context.startActivity(Intent.createChooser(shareIntent, "Share via"));

                    break;

            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 5 and 10 give the ad type, and 1–4 and 6–9 give the entry type. The list
        // must place its AdViews at exactly these indexes.
        return (position % 5 == 0) ? BANNER_AD_VIEW_TYPE:MENU_ITEM_VIEW_TYPE;
    }

    public class AdViewHolder extends RecyclerView.ViewHolder
    {
        AdViewHolder(View view) {
            super(view);
        }
    }


    @Override
    public int getItemCount() {
        // No null check here, so the list given to the constructor must not be null.
        return recyclerViewItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // To get holder type based on the position
        int viewType = getItemViewType(position);

        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:

                final MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
                // The name view gets the author and the author_name view gets the title, as
                // assigned below.
                MagzinesObject menuItem = (MagzinesObject) recyclerViewItems.get(position);

                menuItemHolder.nameVideosEntry.setText(menuItem.getAuthor());
                menuItemHolder.likeNmbrVideosEntry.setText(menuItem.getViews());
                menuItemHolder.sourceVideosEntry.setText(menuItem.getSource());
                menuItemHolder.authorName.setText(menuItem.getTittle());
                // Glide loads asynchronously into the view. A new load on a recycled holder
                // replaces the earlier request for that ImageView.
                Glide.with(context).load(menuItem.getImage()).into(menuItemHolder.imageVideosEntry);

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

                // Inflated with attachToRoot false because the RecyclerView attaches rows itself;
                // parent is passed only so the layout params resolve.
                View view2 = inflater.inflate(R.layout.book_custom_adapter, parent, false);
                viewHolder = new MenuItemViewHolder(view2);
                break;

            case BANNER_AD_VIEW_TYPE:
                // fall through
            default:
                // Every view type other than the entry type gets the ad container, which
                // onBindViewHolder fills with the position's AdView.
                View bannerLayoutView = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.card_native_express_ad_container,
                        parent, false);
                viewHolder = new AdViewHolder(bannerLayoutView);
        }
        return viewHolder;
    }

}
