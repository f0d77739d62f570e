/*
 * Shows a list of collections in a RecyclerView. onCreateViewHolder inflates a row, and the row's
 * holder binds its views. onBindViewHolder copies the collection at that position into the holder
 * and fills in the text and image. Tapping a row records that collection's id as selected, redraws
 * every row and hands the collection to the discover view, which opens its detail. The list is
 * kept by reference rather than copied, so the owner can append to it and call
 * notifyDataSetChanged, as DiscoverFragment does.
 */
package com.privilor.passapp.ui.view.navigation.home.discover;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privilor.passapp.R;
import com.privilor.passapp.model.util.Collection;
import com.privilor.passapp.model.util.Photo;
import com.privilor.passapp.ui.view.navigation.home.general.HomeContract;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CollectionAdapter
        extends RecyclerView.Adapter<CollectionAdapter.CollectionViewHolder> {

    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    protected class CollectionViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        @Bind(R.id.row_collection_background_pic)
        ImageView backgroundPic;
        @Bind(R.id.row_collection_collection_name)
        TextView collectionNameText;
        @Bind(R.id.row_collection_collection_description)
        TextView collectionDescriptionText;
        @Bind(R.id.row_collection_collection_number)
        TextView numberOfEventsText;

        // Reassigned on every bind and read by onClick.
        Collection collection;

        public CollectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            setSelectedId(collection.getId());
            // Rebinds every row after the selection has changed.
            notifyDataSetChanged();
            view.showDetail(collection);
        }
    }

    /**
     * Id of the last tapped collection. It is null until a row is clicked, and it is also writable
     * through setSelectedId.
     */
    private String selectedId;

    ArrayList<Collection> collections;
    Context context;
    HomeContract.DiscoverView view;

    public CollectionAdapter(Context context, HomeContract.DiscoverView view,
            ArrayList<Collection> collections) {
        this.context = context;
        this.collections = collections;
        this.view = view;
    }

    @Override
    public CollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot set to false, the RecyclerView attaches the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_collection,
                parent, false);
        CollectionViewHolder holder = new CollectionViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CollectionViewHolder holder, int position) {
        // The position indexes straight into the list, which works because getItemCount reports
        // that same list's size.
        holder.collection = collections.get(position);
        holder.collectionNameText.setText(holder.collection.getName());
        holder.collectionDescriptionText.setText(holder.collection.getDescription());
        holder.numberOfEventsText.setText(holder.collection.getNumberOfEvents());
        Photo photo = holder.collection.getPhoto();
        // A collection with a photo gets a cropped, full-bleed image. One without a photo gets the
        // placeholder shown whole, and any load still pending for the row is cancelled. A photo
        // whose URL is null is still handed to Picasso, which then clears the row's image.
        if (photo != null) {
            Picasso.with(context)
                    .load(photo.getImageURL())
                    .into(holder.backgroundPic);
            holder.backgroundPic.setScaleType(ImageView.ScaleType.CENTER_CROP);

        } else {
            Picasso.with(context).cancelRequest(holder.backgroundPic);
            holder.backgroundPic.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.sesiones_placeholder)
            );
            holder.backgroundPic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    @Override
    public int getItemCount() {
        return collections.size();
    }

    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }
}
