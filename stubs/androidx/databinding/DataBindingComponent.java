// Stands in for androidx.databinding.DataBindingComponent (AndroidX data-binding runtime, not served).
package androidx.databinding;

/** Holder of instance binding adapters; this app declares none. */
public interface DataBindingComponent {
}
