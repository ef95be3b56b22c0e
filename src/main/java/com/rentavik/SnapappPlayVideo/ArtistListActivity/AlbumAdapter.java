/*
 * Shows albums as expandable groups whose children are tracks, and keeps a multi-select state
 * across them. Group and child rows are bound from AlbumGroup and Track, and each tap, long tap or
 * option tap is passed to whichever listener the host registered. The group list, the selection
 * map, the check-mode flag and the animation flag are static, so every instance shares them and
 * the latest constructor call sets their values. The host turns check mode on with setCheckMode,
 * then changes the selection through the toggle and select-all methods; the toggle methods then
 * rebind every row through notifyDataSetChanged.
 */
package com.rentavik.SnapappPlayVideo.ArtistListActivity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavik.SnapappPlayVideo.ApplicationContextProvider;
import com.rentavik.SnapappPlayVideo.R;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AlbumAdapter extends ExpandableRecyclerViewAdapter<AlbumCategoryViewHolder, AlbumViewHolder> {

    ItemClickListener itemClickListener;
    ItemLongClickListener itemLongClickListener;
    OptionClickListener optionClickListener;
    GroupLongClickListener groupLongClickListener;
    /**
     * Starts as an immutable empty list, so getTotalCount and setAllSelected see zero albums
     * before any adapter is built; the constructor replaces it with the list it was given.
     */
    static List<AlbumGroup> groups = Collections.emptyList();
    /**
     * Maps each selected track id to its file path; because the key is the id, selecting a track
     * twice keeps one entry.
     */
    public static final HashMap<String, String> selectedItems = new HashMap<>();
    private static boolean checkMode = false;
    private static boolean animationEnabled = true;

    /**
     * Resets check mode on every new adapter and reads the animation switch from the app's private
     * preferences, using enabled when the key is absent. The unchecked cast expects callers to
     * pass AlbumGroup instances.
     */
    public AlbumAdapter(List<? extends ExpandableGroup> groups) {
        super(groups);
        AlbumAdapter.groups = (List<AlbumGroup>) groups;
        checkMode = false;
        animationEnabled = ApplicationContextProvider.getContext().getSharedPreferences("com.McDevelopers.sonaplayer", Context.MODE_PRIVATE).getBoolean("isAnimEnabled", true);
    }

    public void animateView(final RecyclerView.ViewHolder holder) {
        // A new animation is loaded on each bind and attached to the row view, not started
        // directly.
        final Animation animation = AnimationUtils.loadAnimation(ApplicationContextProvider.getContext(), R.anim.anticipate_overshoot_interpolator);
        holder.itemView.setAnimation(animation);
    }

    String getSelectionSummary() {
        // With 3 selected tracks across albums of 4 and 5 tracks, this gives "3 / 9".
        return selectedItems.size() + " / " + getTotalCount();
    }

    HashMap<String, String> getSelectedItems() {
        return selectedItems;
    }

    int getTotalCount() {
        // Counts tracks through getItems, the list the superclass holds; with no albums the loop
        // is skipped and 0 is returned.
        int itemCount = 0;
        for (int i = 0; i < groups.size(); i++) {
            itemCount += groups.get(i).getItems().size();
        }
        Log.d("TotalAlbumCount", "getTotalCount: " + itemCount);
        return itemCount;
    }

    int getSelectedCount() {
        return selectedItems.size();
    }


    @Override
    public void onBindChildViewHolder(AlbumViewHolder holder, final int groupPosition, final ExpandableGroup group, final int childPosition) {
        // childPosition indexes the group's own item list, so it is the track's position within
        // its album, not within the whole adapter.
        final Track track = (Track) ((AlbumGroup) group).getItems().get(childPosition);
        holder.setTitle(track.getDisplayTitle());
        holder.setAlbumArt(track.getPath(), checkMode);
        holder.showCheckBox(checkMode);
        // Checked state is only written in check mode; outside it showCheckBox hides the box, so
        // its state is left as it was.
        if (checkMode) {
            if (selectedItems.containsKey(track.getId())) {
                holder.setChecked(true);
            } else {
                holder.setChecked(false);
            }
        }
        // Listeners are recreated on each bind so they capture the current group and child
        // position of the recycled row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(group, childPosition);
                }
            }
        });

        holder.itemView.setLongClickable(true);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(group, childPosition);
                }
                // Returning false reports the long press as not consumed by this listener.
                return false;
            }
        });


        ImageButton optionButton = holder.itemView.findViewById(R.id.option_button);
        optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionClickListener.onOptionClick(group, childPosition);
            }
        });
    }

    @Override
    public void onBindGroupViewHolder(AlbumCategoryViewHolder holder, final int groupPosition, final ExpandableGroup item) {
        AlbumGroup group = (AlbumGroup) item;
        holder.setGroup(item);
        holder.setDetails(group.getCover(), checkMode, group.getSubtitle());
        // Group rows animate only when the preference allows it and check mode is off, so rows
        // stay still while the user is selecting.
        if (animationEnabled&&!checkMode)
            animateView(holder);
        holder.itemView.setLongClickable(true);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The position is read from the holder when the press happens, not from the bound
                // groupPosition, so it matches the row's current place in the list; a collapsed
                // album is expanded before the listener runs.
                if (!isGroupExpanded(holder.getAdapterPosition()))
                    toggleGroup(holder.getAdapterPosition());
                if (groupLongClickListener != null) {
                    groupLongClickListener.onGroupLongClick(item, holder.getAdapterPosition());
                }
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    @Override
    public AlbumViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.album_view, viewGroup, false);
        return new AlbumViewHolder(v);
    }

    @Override
    public AlbumCategoryViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_category_view, parent, false);
        return new AlbumCategoryViewHolder(v);
    }

    void setCheckMode(boolean mode) {
        // Clearing the selection here means every switch of mode, on or off, starts with nothing
        // selected; no refresh is issued, so visible rows keep their old checkbox state until they
        // are rebound.
        checkMode = mode;
        selectedItems.clear();
        Log.d("SettingNewCheckFlag", "itemStateArrayCleared ");
    }

    void setAllSelected(boolean isAllSelected) {
        if (isAllSelected) {
            // Clearing first and then adding every track's id and path leaves all tracks selected,
            // with duplicate ids collapsing into one entry.
            selectedItems.clear();
            for (AlbumGroup albumGroup : groups) {
                List<Track> list = albumGroup.getSongs();
                for (Track track : list) {
                    String id = track.getId();
                    String path = track.getPath();
                    selectedItems.put(id, path);
                    Log.d("MarkAll", "AlbumData: " + path);
                }
                notifyDataSetChanged();
            }
        } else {
            selectedItems.clear();
            notifyDataSetChanged();
        }
    }

    void toggleItemSelection(ExpandableGroup group, int childIndex) {
        // getSongs is read here while binding uses getItems; both come from the same list the
        // group was built with.
        final List<Track> list = ((AlbumGroup) group).getSongs();
        final String id = list.get(childIndex).getId();
        // A second call with the same child undoes the first: an unselected id is added with its
        // path, and the next call removes it.
        if (selectedItems.containsKey(id)) {
            selectedItems.remove(id);
        } else {
            selectedItems.put(id, list.get(childIndex).getPath());
            Log.d("MarkReflected", list.get(childIndex).getDisplayTitle());
        }
        notifyDataSetChanged();
    }

    // Deselects the whole group if every track is already selected, otherwise selects all of it
    void toggleGroupSelection(ExpandableGroup group) {
        final List<Track> list = ((AlbumGroup) group).getSongs();
        // The first pass stops at the first unselected track; an empty album leaves containsAll
        // true, and the removal pass then does nothing.
        boolean containsAll = true;
        Iterator<Track> it = list.iterator();
        while (it.hasNext()) {
            String id = it.next().getId();
            if (!selectedItems.containsKey(id)) {
                containsAll = false;
                break;
            }
        }
        // A new iterator is needed because the first pass may have used up the old one in part or
        // in full.
        it = list.iterator();
        if (containsAll) {
            while (it.hasNext()) {
                final String id = it.next().getId();
                selectedItems.remove(id);
            }
        } else {
            while (it.hasNext()) {
                final Track track = it.next();
                final String id = track.getId();
                selectedItems.put(id, track.getPath());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Listeners may be set at any time; bound rows read these fields only when tapped, so a later
     * setter still takes effect for rows already shown.
     */
    public void setGroupLongClickListener(GroupLongClickListener groupLongClickListener) {
        this.groupLongClickListener = groupLongClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setOptionClickListener(OptionClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    /**
     * Each callback receives the album group and either its adapter position or the track's index
     * within that album.
     */
    interface GroupLongClickListener {
        void onGroupLongClick(ExpandableGroup group, int groupPosition);
    }

    interface ItemLongClickListener {
        void onItemLongClick(ExpandableGroup group, int childIndex);
    }

    interface ItemClickListener {
        void onItemClick(ExpandableGroup group, int childIndex);
    }

    interface OptionClickListener {
        void onOptionClick(ExpandableGroup group, int childIndex);
    }

}
