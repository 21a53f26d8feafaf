/*
 * Shows a searchable list of every tag and turns a picked tag into a result request. bind caches
 * the views, loads the tags sorted by time into allTags, and installs an item click handler. show
 * refills the list and hooks the toolbar search view, whose text changes filter allTags into
 * searchTags and push that list to the adapter. The adapter's positions index searchTags, so
 * searchTags must always be the list the adapter was last given.
 */
package com.samsung.android.app.velvoza.hashtag.tagboard.ui;

import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.hashtag.engine.taggedcontentManager.TaggedContentManager;
import com.samsung.android.app.velvoza.hashtag.engine.tagmanager.TagData;
import com.samsung.android.app.velvoza.hashtag.engine.tagmanager.TagManager;
import com.samsung.android.app.velvoza.hashtag.tagboard.adapter.TagListAdapter;
import com.samsung.android.app.velvoza.settings.ui.Constants;
import com.samsung.android.app.velvoza.utils.DeviceMethods;
import com.samsung.android.app.velvoza.utils.SAUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchUi implements UiInterface {
    String TAG = SearchUi.class.getSimpleName();
    Context context;
    LinearLayout searchUi;
    RecyclerView tagsUi;
    SearchView searchView;
    UiController uiController;
    Toolbar toolbar;
    TagListAdapter adapter;
    /**
     * Unfiltered tag list that every query filters, reloaded in bind and in updateContentUi.
     */
    List<TagData> allTags = new ArrayList<>();
    TagManager tagManager;
    TaggedContentManager taggedContentManager;
    /**
     * The list the adapter currently shows; click positions are looked up here.
     */
    List<TagData> searchTags = new ArrayList<>();

    @Override
    public void bind(View parent, final TagManager tagManager, TaggedContentManager taggedContentManager, final UiController controller) {
        context = parent.getContext();
        searchUi = (LinearLayout) parent.findViewById(R.id.search_ui);
        tagsUi = (RecyclerView) parent.findViewById(R.id.search_list_view);
        toolbar = (Toolbar) parent.findViewById(R.id.toolbar);
        this.tagManager = tagManager;
        this.taggedContentManager = taggedContentManager;

        DeviceMethods.setRoundedCorners(TAG, context, tagsUi);

        uiController = controller;

        // The adapter is created after this, so the first real fill comes from updateContentUi in
        // show.
        allTags = tagManager.getTagList("", Constants.TagSortType.Time, 0);

        adapter = new TagListAdapter(context);
        tagsUi.setLayoutManager(new LinearLayoutManager(context));
        tagsUi.setAdapter(adapter);

        adapter.setOnItemClickListener( new TagListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The mode becomes RESULT before the collapse below, so the collapse listener sees
                // RESULT and does not reset the mode to INIT.
                uiController.setMode(MODE.RESULT);
                // Records INIT as the return mode for the result screen.
                controller.setReturnMode(MODE.INIT);
                uiController.search(searchTags.get(position).getTagName());
                uiController.requestResult(searchTags.get(position));
                uiController.updateUi();
                toolbar.getMenu().findItem(R.id.tag_board_search).collapseActionView();
                SAUtils.sendEventLog("2506");
            }
        });
    }

    @Override
    public void show() {
        // The guard keeps repeat show calls from reloading, logging again or re-adding listeners
        // while the panel is already visible.
        if (searchUi.getVisibility() != View.VISIBLE) {
            // Reset to the full list before the panel appears, so a filter from an earlier visit
            // is not shown.
            updateContentUi();
            searchUi.setVisibility(View.VISIBLE);
            SAUtils.sendScreenLog("254");
            SAUtils.sendEventLog("2502", "4");

            searchView = (SearchView) toolbar.getMenu().findItem(R.id.tag_board_search).getActionView();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Each change filters allTags, not the previous result, so deleting characters
                    // widens the list again; typing "ca" then deleting back to "c" shows every tag
                    // containing "c".
                    searchTags = getTagList(s.toString());
                    updateTagList(searchTags);
                    return false;
                }
            });

            MenuItem searchItem = toolbar.getMenu().findItem(R.id.tag_board_search);
            MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem menuItem) {
                    return true; // Return true to expand action view.
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                    // A tag pick has already set RESULT, which is kept; closing the search any
                    // other way returns to INIT.
                    if (uiController.getMode() != MODE.RESULT)
                        uiController.setMode(MODE.INIT);
                    return true; // Return true to collapse action view.
                }
            });
        }
    }

    @Override
    public void hide() {
        // Only visibility changes; the adapter and the listeners stay in place.
        if (searchUi.getVisibility() == View.VISIBLE)
            searchUi.setVisibility(View.GONE);
    }

    @Override
    public void updateContentUi() {
        allTags = tagManager.getTagList("", Constants.TagSortType.Time, 0);
        // Both fields now point to the same list, so an unfiltered click indexes the full list.
        searchTags = allTags;
        adapter.setTagList(allTags);
    }

    @Override
    public void backPressed() {
        // Collapsing runs the collapse listener first; INIT is then set on the next line even if
        // the mode was RESULT.
        toolbar.getMenu().findItem(R.id.tag_board_search).collapseActionView();
        uiController.setMode(MODE.INIT);
    }

    private void updateTagList(List<TagData> tags) {
        adapter.setTagList(tags);
    }

    /**
     * Builds a new list in allTags order, keeping tags whose uppercased name contains the
     * uppercased filter; "cat" matches "MyCat" because "MYCAT" contains "CAT".
     */
    private List<TagData> getTagList(String titleFilter) {
        List<TagData> tags = new ArrayList<>();

        // Find the tags which contain the search text, ignoring case.
        for( TagData tag: allTags ) {
            if( tag.getTagName().toUpperCase().contains(titleFilter.toUpperCase())  )
                tags.add(tag);
        }

        return tags;
    }
}
