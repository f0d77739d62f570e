/*
 * Looks up the four views of a collection row by id in the source and casts each one into the
 * matching field of the view holder. unbind sets the same four fields back to null, so the holder
 * no longer refers to the row's views.
 */
package com.privilor.passapp.ui.view.navigation.home.discover;

import android.view.View;

import butterknife.ButterKnife;

import com.privilor.passapp.R;

public class CollectionAdapter$CollectionViewHolder$$ViewBinder<T extends CollectionAdapter.CollectionViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with an error if the layout lacks the id. The quoted text names the
    // field in that error, and the same text is passed to castView for a failed cast.
    view = finder.findRequiredView(source, R.id.row_collection_background_pic, "field 'backgroundPic'");
    target.backgroundPic = finder.castView(view, R.id.row_collection_background_pic, "field 'backgroundPic'");
    view = finder.findRequiredView(source, R.id.row_collection_collection_name, "field 'collectionNameText'");
    target.collectionNameText = finder.castView(view, R.id.row_collection_collection_name, "field 'collectionNameText'");
    view = finder.findRequiredView(source, R.id.row_collection_collection_description, "field 'collectionDescriptionText'");
    target.collectionDescriptionText = finder.castView(view, R.id.row_collection_collection_description, "field 'collectionDescriptionText'");
    view = finder.findRequiredView(source, R.id.row_collection_collection_number, "field 'numberOfEventsText'");
    target.numberOfEventsText = finder.castView(view, R.id.row_collection_collection_number, "field 'numberOfEventsText'");
  }

  @Override
  public void unbind(T target) {
    target.backgroundPic = null;
    target.collectionNameText = null;
    target.collectionDescriptionText = null;
    target.numberOfEventsText = null;
  }
}
