/*
 * The start screen that switches among five bottom sections and sends the action bar's search,
 * categories, image switch and saved items to other screens. Sections post BottomWhichEvent and
 * SearchWhichEvent, and the last event of each type is kept in a field that replaces the whole
 * previous value. search() and the categories item read those two fields to choose the target
 * activity and its extras. The activity stays registered on the event bus from onCreate to
 * onDestroy, so events keep arriving while it is in the background.
 */
package com.rentetix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.rentetix.BottomFragments.CommunityFragment;
import com.rentetix.BottomFragments.LibraryTabFragment;
import com.rentetix.BottomFragments.NewsFragment;
import com.rentetix.BottomFragments.ProductTabFragment;
import com.rentetix.EventBusObjects.BottomWhichEvent;
import com.rentetix.EventBusObjects.SearchWhichEvent;
import com.rentetix.ViewPagerFragments.HeadlinesFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The start screen: five bottom sections, and an action bar whose search and categories follow
 * the section and tab that last reported themselves through BottomWhichEvent and SearchWhichEvent.
 */
public class HomeActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Defaults match the news section, which onCreate shows first, so search and categories work
     * before any section has posted an event.
     */
    private BottomWhichEvent bottomWhichEvent = new BottomWhichEvent(true, false, false);
    private SearchWhichEvent searchWhichEvent = new SearchWhichEvent(true, false, false, false, false, false, false, false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Registered here and unregistered in onDestroy; these two calls must stay paired to avoid
        // a double registration or a leaked subscriber.
        EventBus.getDefault().register(this);

        BottomNavigationView bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(this);
        // On recreation the fragment manager restores the shown section itself, so a new one is
        // added only on first creation.
        if (savedInstanceState == null) {
            showFragment(new NewsFragment());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Each event replaces the whole stored state; flags are never merged with earlier events.
     */
    @Subscribe
    public void onBottomWhichEvent(BottomWhichEvent event) {
        bottomWhichEvent = event;
    }

    @Subscribe
    public void onSearchWhichEvent(SearchWhichEvent event) {
        searchWhichEvent = event;
    }

    /**
     * The stocks section reuses HeadlinesFragment with which_bottom=stocks; any id not listed,
     * including the news item, falls to the default and shows NewsFragment. Returning true marks
     * the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_stocks:
                Bundle stocksBundle = new Bundle();
                stocksBundle.putString("which_bottom", "stocks");
                HeadlinesFragment headlinesFragment = new HeadlinesFragment();
                headlinesFragment.setArguments(stocksBundle);
                showFragment(headlinesFragment);
                break;
            case R.id.nav_community:
                showFragment(new CommunityFragment());
                break;
            case R.id.nav_library:
                showFragment(new LibraryTabFragment());
                break;
            case R.id.nav_products:
                showFragment(new ProductTabFragment());
                break;
            default:
                showFragment(new NewsFragment());
        }
        return true;
    }

    /**
     * The section is shown outside a pager, so it is told here that it is the visible one.
     */
    private void showFragment(Fragment fragment) {
        fragment.setUserVisibleHint(true);
        // replace removes whatever section was in home_container, so only one section is shown at
        // a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        // The switch shows the stored choice, which is false when nothing has been stored yet, so
        // images start off.
        menu.findItem(R.id.image_load_switch).setChecked(getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE).getBoolean("isImageEnabled", false));
        SearchView searchView = (SearchView) menu.findItem(R.id.search_item).getActionView();
        // Search starts only on submit; returning false from text changes leaves the SearchView's
        // default handling alone.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return true;
    }

    /**
     * The flags are tested in a fixed order and the first one that is set wins; if none is set,
     * the query goes to CommunityListActivity. For example, headlines with the stocks section
     * opens NewsListActivity with bottom_tab=stocks, and NewsListActivity then reads
     * stocks/articles.
     */
    private void search(String query) {
        Intent intent;
        if (searchWhichEvent.isHeadlinesSearch()) {
            intent = new Intent(this, NewsListActivity.class);
            if (bottomWhichEvent.isStocks()) {
                intent.putExtra("bottom_tab", "stocks");
            }
        } else if (searchWhichEvent.isVideoSearch()) {
            intent = new Intent(this, VideoSearchListActivity.class);
        } else if (searchWhichEvent.isBookSearch()) {
            intent = new Intent(this, BooksSearch.class);
        } else if (searchWhichEvent.isMagezineSearch()) {
            intent = new Intent(this, MagezineSearch.class);
        } else if (searchWhichEvent.isProductSearch()) {
            intent = new Intent(this, ProductsSearch.class);
        } else if (searchWhichEvent.isRoboSearch()) {
            intent = new Intent(this, RoboSearch.class);
        } else {
            intent = new Intent(this, CommunityListActivity.class);
        }
        // Every target gets the query under the same extra name.
        intent.putExtra("search_query", query);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.categories_item:
                Intent intent = new Intent(this, CategoriesListActivity.class);
                // Headlines outside the stocks section means the news section, which also sends
                // which_tab; in the stocks section only which_frag is sent.
                if (searchWhichEvent.isHeadlinesSearch() && !bottomWhichEvent.isStocks()) {
                    intent.putExtra("which_frag", "news_frag");
                    intent.putExtra("which_tab", "headlines_tab");
                } else if (searchWhichEvent.isHeadlinesSearch()) {
                    intent.putExtra("which_frag", "stocks_frag");
                } else if (searchWhichEvent.isVideoSearch()) {
                    intent.putExtra("which_frag", "video_tab");
                } else if (searchWhichEvent.isBookSearch()) {
                    intent.putExtra("which_frag", "book_frag");
                } else if (searchWhichEvent.isMagezineSearch()) {
                    intent.putExtra("which_frag", "magezine_frag");
                } else if (searchWhichEvent.isProductSearch()) {
                    intent.putExtra("which_frag", "product_frag");
                } else if (searchWhichEvent.isRoboSearch()) {
                    intent.putExtra("which_frag", "robo_frag");
                } else {
                    intent.putExtra("which_frag", "community_frag");
                }
                startActivity(intent);
                return true;

            case R.id.image_load_switch:
                // Read by the adapters and DetailsActivity when they bind an image.
                item.setChecked(!item.isChecked());
                // Stores the state after toggling, so the saved value matches the checkmark now
                // shown.
                getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE).edit().putBoolean("isImageEnabled", item.isChecked()).apply();
                return true;

            case R.id.saved_item:
                startActivity(new Intent(this, SavedActivity.class));
                return true;
        }
        // Items not handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
