// Stands in for androidx.databinding.DataBindingComponent, the interface the data binding compiler
// generates for each app (the runtime library refers to it but does not ship it). No layout of
// this app declares an instance binding adapter, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
