package androidx.databinding;

/**
 * Component that supplies instance binding adapters. This app's layouts only use static adapters,
 * so it declares no getters.
 */
public interface DataBindingComponent {
}
