/*
 * Shows category tiles, each with an image and a name, for several screens. A whichSection string
 * chooses the destination, and for the news section a whichTab string does too. Tapping a tile's
 * card starts the matching search or list activity and passes the tile's name as the "category"
 * extra. Some branches also send "bottom_tab" with the value "stocks". An unrecognised section
 * makes a tap do nothing.
 */
package com.rentetix.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentetix.BooksSearch;
import com.rentetix.CommunityListActivity;
import com.rentetix.CustomObjects.CategoriesListObject;
import com.rentetix.MagezineSearch;
import com.rentetix.NewsListActivity;
import com.rentetix.ProductsSearch;
import com.rentetix.R;
import com.rentetix.RoboSearch;
import com.rentetix.VideoSearchListActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CategoriesListAdapter extends RecyclerView.Adapter<CategoriesListAdapter.CategoriesListViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private List<CategoriesListObject> data = new ArrayList<>();
    /**
     * whichTab is set only by the four-argument constructor and stays null with the three-argument
     * one.
     */
    private String whichSection,whichTab,myTab;

    /**
     * Leaves whichTab null, so this constructor must not be used for "news_section", where
     * whichTab is dereferenced on click.
     */
    public CategoriesListAdapter(Context context, List<CategoriesListObject> data, String whichSection){
        this.mContext=context;
        this.data=data;
        this.whichSection=whichSection;
        inflater = LayoutInflater.from(context);
    }
    public CategoriesListAdapter(Context context, List<CategoriesListObject> data, String whichSection,String whichTab){
        this.mContext=context;
        this.data=data;
        this.whichSection=whichSection;
        this.whichTab=whichTab;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public CategoriesListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= inflater.inflate(R.layout.categories_labels_entry,parent,false);
        return new CategoriesListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoriesListViewHolder holder, int position) {

        //Load images
        Glide.with(mContext).load(data.get(position).getImgUrl()).into(holder.imageCategoriesLabelsEntry);

        //Load other data
        holder.textCategoriesLabelsEntry.setText(data.get(position).getTextCategories());
    }

    class CategoriesListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private CardView cardCategoriesLabelsEntry;
        private ImageView imageCategoriesLabelsEntry;
        private TextView textCategoriesLabelsEntry;

        public CategoriesListViewHolder(View itemview){
            super(itemview);

            cardCategoriesLabelsEntry = (CardView)itemview.findViewById(R.id.card_categories_labels_entry);
            imageCategoriesLabelsEntry = (ImageView) itemview.findViewById(R.id.image_categories_labels_entry);
            textCategoriesLabelsEntry = (TextView) itemview.findViewById(R.id.text_categories_labels_entry);

            // Only the card view listens for taps.
            cardCategoriesLabelsEntry.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A click while the row has no position (the list is being refreshed) is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            Log.d("Framgent","Fragment\t"+whichTab+"\t fragment "+whichSection);
            switch (view.getId()){
                case R.id.card_categories_labels_entry:{
                    Intent intent;
                    Log.d("Framgent","Fragment\t"+whichTab);
                    // Sections are matched by exact string. For example, "magezine_frag" opens
                    // MagezineSearch with the tile's category and bottom_tab "stocks".
                    if (whichSection.equals("book_frag")){
                        intent=new Intent(mContext,BooksSearch.class);
                        intent.putExtra("category",data.get(getAdapterPosition()).getTextCategories());
                        intent.putExtra("bottom_tab","stocks");
                    }else if (whichSection.equals("magezine_frag")){
                        intent=new Intent(mContext, MagezineSearch.class);
                        intent.putExtra("category",data.get(getAdapterPosition()).getTextCategories());
                        intent.putExtra("bottom_tab","stocks");
                    }else if (whichSection.equals("robo_frag")){
                        intent=new Intent(mContext, RoboSearch.class);
                        intent.putExtra("category",data.get(getAdapterPosition()).getTextCategories());
                        intent.putExtra("bottom_tab","stocks");
                }else if (whichSection.equals("product_frag")){
                    intent=new Intent(mContext, ProductsSearch.class);
                    intent.putExtra("category",data.get(getAdapterPosition()).getTextCategories());
                    intent.putExtra("bottom_tab","stocks");
                }else if (whichSection.equals("video_tab")){
                        intent=new Intent(mContext, VideoSearchListActivity.class);
                        intent.putExtra("category",data.get(getAdapterPosition()).getTextCategories());
                } else if (whichSection.equals("news_section")) {
                    // Here whichTab must not be null, or equals throws NullPointerException.
                    // "headlines_tab" opens NewsListActivity, and any other tab opens
                    // VideoSearchListActivity.
                    if (whichTab.equals("headlines_tab")){
                        intent=new Intent(mContext, NewsListActivity.class);
                    }else {
                        intent=new Intent(mContext, VideoSearchListActivity.class);
                    }
                    intent.putExtra("category",data.get(getAdapterPosition()).getTextCategories());
                } else if (whichSection.equals("stocks_section")) {

                    intent=new Intent(mContext, NewsListActivity.class);
                    intent.putExtra("category",data.get(getAdapterPosition()).getTextCategories());
                    intent.putExtra("bottom_tab","stocks");
                } else if (whichSection.equals("community_frag")) {
                    intent=new Intent(mContext, CommunityListActivity.class);
                    intent.putExtra("category",data.get(getAdapterPosition()).getTextCategories());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    // An unknown section returns before any intent is started.
                    return;
                }
                    // setFlags replaces any flags set earlier. NEW_TASK is what lets startActivity
                    // work when mContext is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }break;
            }
        }
    }

}
