/*
 * Abstract binding for the activity_payment_complete layout that holds the body text, receipt
 * button and toolbar views plus the bound PaymentCompleteViewModel. Every static inflate and bind
 * method passes that layout id to ViewDataBinding, which creates the concrete binding. The
 * overloads without a component argument use DataBindingUtil's default component.
 */
package com.lanbedex.cseselfservicelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.payments.PaymentCompleteViewModel;

public abstract class ActivityPaymentCompleteBinding extends ViewDataBinding {
  @NonNull
  public final TextView activityPaymentCompleteBody;

  @NonNull
  public final Button activityPaymentCompleteReceipt;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Read through getViewModel; only the subclass's setViewModel writes it, and it is null until
   * that method is called.
   */
  @Bindable
  protected PaymentCompleteViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable values the subclass watches.
   */
  protected ActivityPaymentCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView activityPaymentCompleteBody, Button activityPaymentCompleteReceipt, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityPaymentCompleteBody = activityPaymentCompleteBody;
    this.activityPaymentCompleteReceipt = activityPaymentCompleteReceipt;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable PaymentCompleteViewModel viewModel);

  @Nullable
  public PaymentCompleteViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * When attachToRoot is true the inflated view is added to root; root may be null.
   */
  @NonNull
  public static ActivityPaymentCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPaymentCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPaymentCompleteBinding>inflateInternal(inflater, R.layout.activity_payment_complete, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPaymentCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the root view itself.
   */
  @NonNull
  @Deprecated
  public static ActivityPaymentCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPaymentCompleteBinding>inflateInternal(inflater, R.layout.activity_payment_complete, null, false, component);
  }

  @NonNull
  public static ActivityPaymentCompleteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of the base bind for this layout id, so the view must have been inflated from
   * activity_payment_complete.
   */
  @Deprecated
  @NonNull
  public static ActivityPaymentCompleteBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPaymentCompleteBinding)bind(component, view, R.layout.activity_payment_complete);
  }
}
