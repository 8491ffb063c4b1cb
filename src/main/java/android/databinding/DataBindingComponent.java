package android.databinding;

/**
 * Written by hand in place of the data-binding compiler's output: the app declares no binding
 * adapters, so the component carries none.
 */
public interface DataBindingComponent {
}
