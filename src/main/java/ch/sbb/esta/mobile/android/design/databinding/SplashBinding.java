/*
 * Provides typed factories that create a data binding for the splash layout, either by inflating
 * R.layout.splash or by binding a view that is already inflated. The overloads without a component
 * fetch DataBindingUtil's default component and pass it to the deprecated overloads that take one.
 * As a result, every path ends in ViewDataBinding's inflateInternal or bind with the splash layout
 * id.
 */
package ch.sbb.esta.mobile.android.design.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.sbb.esta.mobile.android.design.R;

public abstract class SplashBinding extends ViewDataBinding {
  protected SplashBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static SplashBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot
      ) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SplashBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<SplashBinding>inflateInternal(inflater, R.layout.splash, root, attachToRoot, component);
  }

  public static SplashBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SplashBinding inflate(LayoutInflater inflater, Object component) {
    // Inflates with no parent and never attaches, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<SplashBinding>inflateInternal(inflater, R.layout.splash, null, false, component);
  }

  public static SplashBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SplashBinding bind(View view, Object component) {
    return (SplashBinding)bind(component, view, R.layout.splash);
  }
}
