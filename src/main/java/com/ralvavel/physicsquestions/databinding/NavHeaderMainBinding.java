/*
 * Holds typed references to the navigation header's logo, inner layout and two text views, built
 * by inflating nav_header_main or by binding a view that is already inflated. inflate always
 * inflates without attaching and adds the root to the parent itself only when asked. bind then
 * looks up each required child by id and throws with the name of the first id it cannot find.
 */
package com.ralvavel.physicsquestions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvavel.physicsquestions.R;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final LinearLayout menuHeaderView;

  @NonNull
  public final TextView textAppName;

  @NonNull
  public final TextView textAppUrl;

  private NavHeaderMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageLogo,
      @NonNull LinearLayout menuHeaderView, @NonNull TextView textAppName,
      @NonNull TextView textAppUrl) {
    this.rootView = rootView;
    this.imageLogo = imageLogo;
    this.menuHeaderView = menuHeaderView;
    this.textAppName = textAppName;
    this.textAppUrl = textAppUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the returned view is the layout root rather than
    // the parent; the next lines attach it only on request.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error. id keeps the last id
    // tried, so the message names the first missing view; for example, a missing textAppName
    // reports the resource name of R.id.textAppName.
    missingId: {
      id = R.id.imageLogo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.menuHeaderView;
      LinearLayout menuHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (menuHeaderView == null) {
        break missingId;
      }

      id = R.id.textAppName;
      TextView textAppName = ViewBindings.findChildViewById(rootView, id);
      if (textAppName == null) {
        break missingId;
      }

      id = R.id.textAppUrl;
      TextView textAppUrl = ViewBindings.findChildViewById(rootView, id);
      if (textAppUrl == null) {
        break missingId;
      }

      // The root view is cast directly, so it must itself be the ConstraintLayout.
      return new NavHeaderMainBinding((ConstraintLayout) rootView, imageLogo, menuHeaderView,
          textAppName, textAppUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
