/*
 * Shows one RecyclerView of book rows and banner ads mixed in a single Object list. The row type
 * comes from the position alone: positions 0, 5, 10 and so on are ads, and all others are books. A
 * book row shows author, view count, source, title and cover image. Tapping its like button asks
 * Firebase to add one to that book's view count and then opens the book URL in a Custom Tab.
 * Tapping the time icon opens a share chooser with the link.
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

import com.rentetix.CustomObjects.BooksObject;
import com.rentetix.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

import java.util.List;

public class BooksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    // A menu item view type.
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    // The banner ad view type.
    private static final int BANNER_AD_VIEW_TYPE = 1;

    // The Context in which this Adapter exists.
    private final Context context;

    // A list of RecyclerView items: menu items and banner ads, ordered in the sequence in which
    // these items will be displayed.
    private final List<Object> recyclerViewItems;

    public BooksAdapter(Context context, List<Object> recyclerViewItems) {
        this.context = context;
        this.recyclerViewItems = recyclerViewItems;
    }

    // The AdViewHolder class.
    public class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemCount() {
        return recyclerViewItems.size();
    }

    /**
     * The element itself is never checked, so the list must hold an AdView at every index
     * divisible by 5 and a BooksObject everywhere else. For example, index 10 is bound as an ad
     * and index 11 as a book. Any other layout makes the casts in onBindViewHolder throw
     * ClassCastException.
     */
    @Override
    public int getItemViewType(int position) {
        // Every fifth position, starting at 0, is a banner ad.
        if (position % 5 == 0) {
            return BANNER_AD_VIEW_TYPE;
        } else {
            return MENU_ITEM_VIEW_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                // fall through
            default:
                // The default label shares this branch, so any unknown view type is also bound as
                // a book row.
                MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
                BooksObject booksObject = (BooksObject) recyclerViewItems.get(position);
                // The author goes into nameVideosEntry and the title into authorName. getViews is
                // shown as text here and parsed as an integer on click.
                menuItemHolder.nameVideosEntry.setText(booksObject.getAuthor());

                menuItemHolder.likeNmbrVideosEntry.setText(booksObject.getViews());
                menuItemHolder.sourceVideosEntry.setText(booksObject.getSource());
                menuItemHolder.sourceVideosEntry.setText(booksObject.getSource());
                menuItemHolder.authorName.setText(booksObject.getTittle());
                Glide.with(context).load(booksObject.getImage()).into(menuItemHolder.imageVideosEntry);

                break;
            case BANNER_AD_VIEW_TYPE:
                AdViewHolder bannerHolder = (AdViewHolder) holder;
                AdView adView = (AdView) recyclerViewItems.get(position);
                // A recycled ad holder may still contain an earlier AdView. Clearing the card
                // first, and detaching this AdView from any previous parent, stops addView from
                // failing because the child already has a parent.
                ViewGroup adCardView = (ViewGroup) bannerHolder.itemView;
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

        // Java matches case labels by value, not by order, so the banner type still reaches its
        // own case even though default comes first.
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                // Fall through.
            default:
                View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.book_custom_adapter, parent, false);
                return new MenuItemViewHolder(menuItemLayoutView);
            case BANNER_AD_VIEW_TYPE:
                View bannerLayoutView = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.card_native_express_ad_container,
                        parent, false);
                return new AdViewHolder(bannerLayoutView);
        }
    }
    public class MenuItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MenuItemViewHolder(View itemview) {
            super(itemview);
            // Field initializers run after super() and before the rest of the constructor body.
            // That means these view fields are already found when the listeners are attached.
            topLayoutVideosEntry.setOnClickListener(this);
            likeVideosEntry.setOnClickListener(this);
            likeButtonVideosEntry.setOnClickListener(this);
            timeVideosEntry.setOnClickListener(this);
        }
        /**
         * Each field is looked up from itemView, which super(itemview) has just set.
         */
        private LinearLayout topLayoutVideosEntry = (LinearLayout) itemView.findViewById(R.id.top_layout_videos_entry);
        private ImageView imageVideosEntry = (ImageView) itemView.findViewById(R.id.image_videos_entry);
        private TextView nameVideosEntry = (TextView) itemView.findViewById(R.id.name_videos_entry);
        private LinearLayout likeVideosEntry=(LinearLayout)itemView.findViewById(R.id.like_videos_entry);
        private TextView likeNmbrVideosEntry=(TextView)itemView.findViewById(R.id.like_nmbr_videos_entry);
        private TextView likeButtonVideosEntry=(TextView)itemView.findViewById(R.id.like_button_videos_entry);
        private ImageView timeVideosEntry=(ImageView) itemView.findViewById(R.id.time_videos_entry);
        private TextView commentsVideosEntry=(TextView) itemView.findViewById(R.id.comments_videos_entry);
        private TextView sourceVideosEntry=(TextView) itemView.findViewById(R.id.source_videos_entry);
        private TextView authorName=(TextView) itemView.findViewById(R.id.author_name);

        @Override
        public void onClick(View view) {
            // A click while the row has no position (the list is being refreshed) is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            // Ad rows never get a click listener, so only book rows reach this cast.
            BooksObject booksObject = (BooksObject) recyclerViewItems.get(getAdapterPosition());
            Log.d("click","Item Clicked");
            // The top layout and the like layout also send clicks here, but with no matching case
            // they only produce the log line.
            switch (view.getId()) {

                case R.id.like_button_videos_entry:

                    // parseInt throws NumberFormatException if the views text is not a whole
                    // number, and that happens before the server update is sent.
                    int views =Integer.parseInt(booksObject.getViews());
                    views++;
                    Log.d("click","Item Clicked Product Adapter"+views);
                    // The server adds one to its own count, so views from other clients are kept.
                    FirebaseDatabase.getInstance().getReference("library/books").child(booksObject.getKey()).child("views").setValue(ServerValue.increment(1));
                    Log.d("Data","Data Updated");
                    String url = booksObject.getUrl();

                    // The tab shows the page title and hides the URL bar while the user scrolls.
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder().setShowTitle(true);
                    builder.enableUrlBarHiding();
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.launchUrl(context, Uri.parse(url));
                    break;
                case R.id.time_videos_entry:

                    String ShareUrl = booksObject.getUrl(); //pass string which you wants to share
                    Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);
                    myIntent.setType("text/plain");
                    // The shared text is a fixed prefix, a newline, and then the book URL.
                    String shareBody = "Share the Link..\n"+ShareUrl ;
                    String shareSub = "Check out AI Today";
                    myIntent.putExtra(Intent.EXTRA_SUBJECT,shareSub);
                    myIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    // createChooser makes the app picker appear on every share, even if the user
                    // has set a default.
                    context.startActivity(Intent.createChooser(myIntent, "Share via"));

                    break;
            }
        }
    }
}
