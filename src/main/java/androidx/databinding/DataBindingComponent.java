package androidx.databinding;

/**
 * The app's layouts use no instance binding adapters, so the component has no getters.
 */
public interface DataBindingComponent {
}
