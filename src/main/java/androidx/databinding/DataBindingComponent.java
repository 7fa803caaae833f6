package androidx.databinding;

/**
 * Written by the data binding compiler into the app that uses data binding. No binding adapter
 * here is an instance method, so it has no getters.
 */
public interface DataBindingComponent {
}
