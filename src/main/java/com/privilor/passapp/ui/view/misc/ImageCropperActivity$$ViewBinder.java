/*
 * Binds ImageCropperActivity's root layout and crop view to its fields, and wires the OK and
 * Cancel buttons to onOkButtonClick and onCancelButtonClick. The click listeners are ButterKnife
 * DebouncingOnClickListener instances, which ignore a click that follows another one before the
 * main thread has run again. Unbinding clears only the two fields; the button listeners stay
 * attached to their views.
 */
package com.privilor.passapp.ui.view.misc;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privilor.passapp.R;

public class ImageCropperActivity$$ViewBinder<T extends com.privilor.passapp.ui.view.misc.ImageCropperActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_image_cropper_main, "field 'mainLayout'");
    target.mainLayout = view;
    view = finder.findRequiredView(source, R.id.activity_image_cropper_crop_image_view, "field 'cropImageView'");
    target.cropImageView = finder.castView(view, R.id.activity_image_cropper_crop_image_view, "field 'cropImageView'");
    view = finder.findRequiredView(source, R.id.activity_image_cropper_ok_button, "method 'onOkButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOkButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_image_cropper_cancel_button, "method 'onCancelButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelButtonClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mainLayout = null;
    target.cropImageView = null;
  }
}
