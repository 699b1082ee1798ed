package androidx.databinding;

/**
 * Written by data binding's annotation processor in a normal build; the app has no binding
 * adapters that need a component, so it is empty.
 */
public interface DataBindingComponent {
}
