// Stands in for the interface the data-binding compiler generates into every app that uses data
// binding (androidx.databinding.DataBindingComponent; the runtime AAR only refers to it). The app
// has no instance binding adapters, so it declares no getters.
package androidx.databinding;

public interface DataBindingComponent {
}
